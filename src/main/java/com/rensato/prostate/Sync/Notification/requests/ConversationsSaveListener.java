/*
 * Persists a fetched ConversationList as Gson JSON in the conversations SharedPreferences file
 * under the remote-JSON key, then broadcasts a conversations-synced action. A null list leaves the
 * stored JSON untouched, but the broadcast still goes out. A failed request neither writes nor
 * broadcasts.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.rensato.prostate.R;
import com.rensato.prostate.model.ConversationList;
import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class ConversationsSaveListener implements RequestListener<ConversationList> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public ConversationsSaveListener(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestSuccess(ConversationList conversations) {

        if(conversations != null) {
            Gson gson = new Gson();
            String conversationsString = gson.toJson(conversations);

            SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.conversations_shared_pref), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(context.getString(R.string.conversations_shared_pref_json_remote), conversationsString);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so receivers of the broadcast below already read the new value.
            editor.apply();
        }

        Intent intent = new Intent("hs.scc.com.hs.NotificationSyncService.ACTION_CONVERSATIONS_SYNCED");
        context.sendBroadcast(intent);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {

    }
}
