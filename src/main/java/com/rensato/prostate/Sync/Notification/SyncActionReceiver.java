/*
 * Dispatches each broadcast the service registered for to one service action. A single else-if
 * chain means at most one branch runs. Sync actions run only when a user is logged in and the
 * broadcast is not a retry arriving while retries are paused; the session sync needs only the
 * retry check. Other branches handle a finished session sync, logout cleanup, pausing and resuming
 * retries, and connectivity changes, mostly by waking the service's loop.
 */
package com.rensato.prostate.Sync.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.ReminderMetadataStore;
import com.rensato.prostate.Ui.Cards.CardUtils;
import com.rensato.prostate.model.Session;

class SyncActionReceiver extends BroadcastReceiver {
    final NotificationSyncService service;

    SyncActionReceiver(NotificationSyncService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // A missing extras bundle or a missing RETRY extra counts as not a retry.
        boolean retry = extras != null &&
                extras.getBoolean("hs.scc.com.hs.NotificationSyncService.RETRY", false);
        boolean isLoggedIn = service.isLoggedIn();

        // retry broadcasts are ignored while retries are paused
        boolean notRetry = !retry || !service.retryPaused;
        // Example: RETRY true with retryPaused true makes notRetry false, so every gated branch is
        // skipped. With retryPaused false, the same broadcast proceeds if a user is logged in.
        boolean loggedIn = notRetry && isLoggedIn;
        if ((action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_CARDS_SYNC")) && loggedIn) {
            service.syncCards();
        } else if ((action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNC")) && loggedIn) {
            service.syncStoryline(intent);
        } else if ((action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNC_CANCEL")) && loggedIn) {
            service.cancelStorylineSync(intent);
        } else if ((action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_REMINDERS")) && loggedIn) {
            service.syncReminders();
        } else if ((action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_CONVERSATIONS")) && loggedIn) {
            service.syncConversations();
        } else if ((action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_SESSION")) && notRetry) {
            service.syncSession();
        } else if ((action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_CORE_STRUCTURES")) && loggedIn) {
            service.syncCoreStructures();
        } else if ((action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_RESPONSES")) && loggedIn) {
            service.syncResponses();
        } else if (action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_SESSION_SYNCED")) {
            // The session is read again here rather than using isLoggedIn from above. When a user
            // is present, it schedules the healthy-moment alarm and a retry five seconds later.
            Session session =
                    ((MainApplication) service.getApplication()).getSession();
            if (session != null && session.getUser() != null) {
                NotificationSyncService.reminderAlarmReceiver.scheduleHealthyMoment(context);
                service.scheduleRetry();
            }
        } else if (action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_LOGGED_OUT")) {
            // log out/stop
            NotificationSyncService.reminderAlarmReceiver.cancelAllReminders(context);
            ReminderMetadataStore.clearMetadata(context);
            CardUtils.clearPreferences(context);
            // Posts a wakeup 30000 ms (30 seconds) later on the main handler. By then the session
            // has been cleared, so that pass finds no user and sends only the session request.
            NotificationSyncService.mainHandler.postDelayed(new SyncSignalTask(this), 30000);
            service.getContentResolver().
                    call(ContentUris2.baseUri,
                            "HSContentProvider.clearAll", null, null); // clear the database
            MainApplication.getInstance().saveSession(null);
            // clear and flush cookies
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            // flush exists only from API 21, so older systems skip it.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            }
        } else if (action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_PAUSE_RETRY")) {
            service.retryPaused = true;
        } else if (action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_RESUME_RETRY")) {
            service.retryPaused = false;
            // Resuming also wakes the loop for an immediate pass.
            service.syncThread.signalWakeup();
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NotificationSyncService.isConnected(context)) {
                // Protect against the first broadcast, which occurs on startup and
                // is not a change.
                if (!NotificationSyncService.firstConnectivity) {
                    service.syncThread.signalWakeup();
                }
                // make the OS consider our sync adapter for internet content sync
                NotificationSyncService.requestAccountSync(context);
            } else {
                // Going offline only sends this broadcast; the loop is not woken.
                Intent intentOffline = new Intent();
                intentOffline.setAction("hs.scc.com.hs.NotificationSyncService.ACTION_CONNECTIVITY_OFFLINE");
                context.sendBroadcast(intentOffline);
            }
            // Cleared after every connectivity broadcast, online or not, so only the first one is
            // kept from waking the loop.
            NotificationSyncService.firstConnectivity = false;
        }
    }
}
