package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rensato.prostate.R;
import com.rensato.prostate.model.Choice;

/**
 * Stores the fetched menu as a string in shared preferences and broadcasts
 * action_menu_extra_loaded.
 */
public class MenuSaveListener implements com.octo.android.robospice.e.b.c_2<Choice[]> {

    private Context context;

    public MenuSaveListener(Context context) {
        this.context = context;
    }

    /**
     * Empty, so a failed fetch leaves the stored menu unchanged and sends no broadcast.
     */
    @Override
    public void a(com.octo.android.robospice.c.a.e_2 spiceException) {

    }

    @Override
    public void a(Choice[] result) {

        d.i.c.o gson = new d.i.c.o();
        String menuString = gson.a(result);

        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.menu_shared_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(context.getString(R.string.menu_shared_pref_json), menuString);
        editor.apply();

        String actionResponse = context.getString(R.string.action_menu_extra_loaded);
        Intent intent = new Intent(actionResponse);
        context.sendBroadcast(intent);

    }

}
