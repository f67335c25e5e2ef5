package com.rensato.prostate.Sync.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.MainApplication;

public class NotificationBootReceiver extends BroadcastReceiver {

    private void startSyncService(Context context, Intent inputIntent) {
        Intent serviceIntent = new Intent(context, NotificationSyncService.class);
        // From Android 8 a receiver may not start a background service; the service calls
        // startForeground there, as it does when the app starts it.
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // this is a BOOT_COMPLETED broadcast
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            startSyncService(context, intent);
        }

        // this is a PACKAGE_REPLACED broadcast
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            Uri uri = intent.getData();
            // only react when our own package was replaced
            if (uri.toString().equals(uri.getScheme() + ":" +
                    MainApplication.getInstance().getPackageName())) {
                startSyncService(context, intent);
            }
        }
    }
}
