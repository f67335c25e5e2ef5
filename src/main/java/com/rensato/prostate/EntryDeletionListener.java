/*
 * Reports the outcome of a background request that returns a Long: on failure it shows a short
 * toast, and on success it broadcasts the storyline-synced-page action so listeners can refresh.
 */
package com.rensato.prostate;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class EntryDeletionListener implements RequestListener<Long> {
    final Context context;

    EntryDeletionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(context, "Entry deletion failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(Long aLong) {
        // The returned Long is ignored; only the fact of success matters.
        context.sendBroadcast(new Intent(
                "hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE"));
    }
}
