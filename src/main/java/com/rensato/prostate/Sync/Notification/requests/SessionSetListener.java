/*
 * Saves a fetched Session only when it has a user. The Session is serialized back to JSON, stored
 * through MainApplication.saveSession and announced with a SESSION_SET broadcast carrying a true
 * extra. A null result, a session without a user and a failed request all end without saving or
 * broadcasting; the last two pass through onSessionFailure, which has an empty body.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.Session;
import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class SessionSetListener implements RequestListener<Session> {

    private Context context;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SessionSetListener(Context context) {
        this.context = context;
    }

    private void onSessionFailure() {
    }

    @Override
    public void onRequestSuccess(Session result) {

        if(result != null) {
            Gson gson = new Gson();
            String sessionString = null;

            sessionString = gson.toJson(result);

            // A user is required because BaseUrlRequest later reads the saved session's user id.
            if(sessionString != null && result.getUser() != null) {
                MainApplication.getInstance().saveSession(sessionString);
                // The action and the extra share the name SESSION_SET, and receivers must use
                // both.
                Intent i = new Intent("SESSION_SET");
                i.putExtra("SESSION_SET", true);
                context.sendBroadcast(i);

            } else {
                onSessionFailure();
            }

        }
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        onSessionFailure();
    }

}
