/*
 * Saves a fetched StringArrayHolder as JSON in the theme SharedPreferences, then releases an
 * optional latch and broadcasts the theme-loaded action. The one-argument constructor leaves the
 * latch null for callers that do not wait. A failed request stores nothing and sends no broadcast.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.FlaggedCountDownLatch;
import com.rensato.prostate.model.StringArrayHolder;
import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.concurrent.CountDownLatch;

public class ThemeSyncListener implements RequestListener<StringArrayHolder> {

    private final CountDownLatch latch;
    private Context context;

    public ThemeSyncListener(Context context) {
        this.context = context;
        latch = null;
    }

    public ThemeSyncListener(Context context, CountDownLatch latch) {
        this.context = context;
        this.latch = latch;
    }

    @Override
    public void onRequestSuccess(StringArrayHolder result) {

        if(result != null) {
            Gson gson = new Gson();
            String themeString = gson.toJson(result);

            SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.theme_shared_pref), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(context.getString(R.string.theme_shared_pref_json), themeString);
            // apply() updates the in-memory preferences at once, so a thread released by the latch
            // below already reads the new theme.
            editor.apply();
        }

        // Counted down even when result is null, so a waiter is released on an empty reply. A
        // failure only releases a FlaggedCountDownLatch.
        if(latch != null) {
            latch.countDown();
        }

        String actionResponse = context.getString(R.string.action_theme_loaded);
        Intent intent = new Intent(actionResponse);
        context.sendBroadcast(intent);

    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // instanceof is false for null, so the constructor without a latch needs no separate
        // check.
        if (latch instanceof FlaggedCountDownLatch) {
            ((FlaggedCountDownLatch) latch).fail();
        }
    }

}
