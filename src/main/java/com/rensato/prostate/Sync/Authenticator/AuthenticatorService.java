package com.rensato.prostate.Sync.Authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service whose only job is handing the stub authenticator's binder to the account
 * framework.
 */
public class AuthenticatorService extends Service{

    // Instance field that stores the authenticator object
    private StubAccountAuthenticator authenticator;
    @Override
    public IBinder onBind(Intent intent) {
        // The platform runs onCreate before onBind, so the authenticator is already set here.
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        // Create a new authenticator object
        authenticator = new StubAccountAuthenticator(this);
    }
}
