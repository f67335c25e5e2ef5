/*
 * Shows the splash layout, makes sure the sync account exists, and after a fixed delay hands off
 * to the main activity through SplashLaunchTask. On each start, it passes the data URI of the
 * current intent to RNBranchModule.initSession.
 */
package com.rensato.prostate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import io.branch.rnbranch.RNBranchModule;

public class SplashActivity extends AppCompatActivity {
    /**
     * Returns the same account object whether or not it was added. addAccountExplicitly returns
     * false when the account already exists, so the account is marked syncable for the provider
     * authority only when it is first created. A SecurityException is swallowed and the account is
     * still returned.
     */
    public static Account ensureSyncAccount(Context context) {
        final String appNameForLogging = "Wellness Journal";
        final String DOMAIN = "wellnessjournal.example";
        Account newAccount = new Account(appNameForLogging + " Account", DOMAIN);
        AccountManager accountManager =
                (AccountManager) context.getSystemService(ACCOUNT_SERVICE);
        if (null != accountManager) {
            try {
                boolean success =
                        accountManager.addAccountExplicitly(newAccount, null, null);
                if (success) {
                    ContentResolver.setIsSyncable(
                            newAccount, "com.rensato.prostate.provider", 1);
                }
            } catch (SecurityException ignore) {
            }
        }
        return newAccount;
    }

    private static int splashDelayMs = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);

        ensureSyncAccount(this);
        new Handler().postDelayed(new SplashLaunchTask(this), splashDelayMs);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent lets onStart and the launch task see the newest intent
        // instead of the one that first created the activity.
        this.setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RNBranchModule.initSession(getIntent().getData(), this);
    }
}
