/*
 * Stores a fetched Choice array as JSON in the menu SharedPreferences, then broadcasts the action
 * named by R.string.action_menu_extra_loaded. There is no null check, so a null result is written
 * as Gson's "null" text and replaces the saved menu.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rensato.prostate.R;
import com.rensato.prostate.model.Choice;
import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class MenuSaveListener implements RequestListener<Choice[]> {

    private Context context;

    public MenuSaveListener(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {

    }

    @Override
    public void onRequestSuccess(Choice[] result) {

        Gson gson = new Gson();
        String menuString = gson.toJson(result);

        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.menu_shared_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(context.getString(R.string.menu_shared_pref_json), menuString);
        editor.apply();

        // The action name comes from a string resource, so receivers must register for that same
        // resource value.
        String actionResponse = context.getString(R.string.action_menu_extra_loaded);
        Intent intent = new Intent(actionResponse);
        context.sendBroadcast(intent);

    }

}
