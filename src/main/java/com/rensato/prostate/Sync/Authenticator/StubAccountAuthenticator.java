package com.rensato.prostate.Sync.Authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * Authenticator with no real accounts or credentials behind it. Every operation either returns
 * null or throws UnsupportedOperationException; none touches the response object.
 */
public class StubAccountAuthenticator extends AbstractAccountAuthenticator {
    // Simple constructor
    public StubAccountAuthenticator(Context context){
        // Only the context is kept, by the base class; this class holds no state of its own.
        super(context);
    }

    // Editing properties is not supported
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse r, String s) {
        throw new UnsupportedOperationException();
    }

    // Don't add additional accounts
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse r, String s, String s2, String[] strings,
                             Bundle bundle) {
        // Returns null rather than throwing, so account-adding requests get neither a Bundle nor
        // an exception.
        return null;
    }

    // Ignore attempts to confirm credentials
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse r, Account account,
                                     Bundle bundle) {
        // Same null result as addAccount, so credential checks do not fail with an exception.
        return null;
    }

    // Getting an authentication token is not supported
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse r, Account account, String s,
                               Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    // Getting a label for the auth token is not supported
    @Override
    public String getAuthTokenLabel(String s) {
        throw new UnsupportedOperationException();
    }

    // Updating user credentials is not supported
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse r, Account account, String s,
                                    Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    // Checking features of the account is not supported
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse r, Account account, String[] strings) {
        throw new UnsupportedOperationException();
    }
}
