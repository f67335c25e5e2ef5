package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rensato.prostate.R;
import com.rensato.prostate.model.StringArrayHolder;

import java.util.concurrent.CountDownLatch;

/**
 * Stores a fetched theme in shared preferences and broadcasts the theme-loaded action. An optional
 * latch lets a waiting caller proceed.
 */
public class ThemeSyncListener implements com.octo.android.robospice.e.b.c_2<StringArrayHolder> {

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
    public void a(StringArrayHolder result) {

        if(result != null) {
            d.i.c.o gson = new d.i.c.o();
            String themeString = gson.a(result);

            SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.theme_shared_pref), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(context.getString(R.string.theme_shared_pref_json), themeString);
            editor.apply();
        }

        // Counted down even when result is null, so a waiter is released on an empty reply. The
        // failure callback never counts it down.
        if(latch != null) {
            latch.countDown();
        }

        String actionResponse = context.getString(R.string.action_theme_loaded);
        Intent intent = new Intent(actionResponse);
        context.sendBroadcast(intent);

    }

    @Override
    public void a(com.octo.android.robospice.c.a.e_2 spiceException) {

    }

}
