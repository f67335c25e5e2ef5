/*
 * Runs a started service that keeps app data in step with a server through one shared static
 * SpiceManager, pairing each request with a listener that handles its result. onCreate starts the
 * SpiceManager, registers a SyncActionReceiver for the app's sync actions and connectivity
 * changes, and starts SyncLoopThread. That thread reloads reminders once, then on each pass
 * requests the session; when online and logged in, it also requests reminders, conversations, core
 * structures and responses. It then waits until signalled or until eight hours pass. onDestroy
 * ends the loop, stops requests and unregisters the receiver.
 */
package com.rensato.prostate.Sync.Notification;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.CookieSyncManager;

import androidx.core.app.NotificationCompat;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.CardsSyncScheduler;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.ReminderAlarmReceiver;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.StorylineSyncScheduler;
import com.rensato.prostate.Sync.Notification.requests.BaseUrlRequest;
import com.rensato.prostate.Sync.Notification.requests.CalendarRequest;
import com.rensato.prostate.Sync.Notification.requests.CalendarResponseListener;
import com.rensato.prostate.Sync.Notification.requests.ConversationsSaveListener;
import com.rensato.prostate.Sync.Notification.requests.CoreStructuresListener;
import com.rensato.prostate.Sync.Notification.requests.CoreStructuresRequest;
import com.rensato.prostate.Sync.Notification.requests.ReminderSyncListener;
import com.rensato.prostate.Sync.Notification.requests.SessionRequest;
import com.rensato.prostate.Sync.Notification.requests.SessionSetListener;
import com.rensato.prostate.Sync.Notification.requests.SettingsRequest;
import com.rensato.prostate.Sync.Notification.requests.UserInfoRequest;
import com.rensato.prostate.Ui.Storylines.settings.StorylineSettings;
import com.rensato.prostate.model.Session;
import com.octo.android.robospice.Jackson2GoogleHttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NotificationSyncService extends Service {
    /**
     * Static, and handed to the schedulers and listeners that need it. onCreate starts it and
     * onDestroy calls shouldStop, which ties its work to this service's lifetime.
     */
    public static final SpiceManager spiceManager =
            new SpiceManager(Jackson2GoogleHttpClientSpiceService.class);
    public static final ReminderAlarmReceiver reminderAlarmReceiver =
            new ReminderAlarmReceiver();

    /**
     * Bound to the main looper, so tasks posted here, such as the receiver's delayed wakeup after
     * logout, run on the main thread whichever thread posts them.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean connected = true;
    public static boolean firstConnectivity = true;

    private Handler handler;

    /**
     * A missing active network counts as offline, and the answer is stored in connected before it
     * is returned, so every connectivity check also refreshes that static flag.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        connected = networkInfo != null && networkInfo.isConnected();
        return connected;
    }

    /**
     * Does nothing when no account of that type exists. Otherwise it requests a sync of the
     * provider for the first account only, with the manual and expedited flags so the sync runs
     * right away.
     */
    public static void requestAccountSync(Context context) {
        AccountManager mAccountManager = (AccountManager) context.getSystemService(
                Context.ACCOUNT_SERVICE);
        Account[] accounts = mAccountManager.getAccountsByType("wellnessjournal.example");
        if (accounts.length > 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(accounts[0], "com.rensato.prostate.provider", bundle);
        }
    }

    final boolean isLoggedIn() {
        Session session = MainApplication.getInstance().getSession();
        return session != null && session.getUser() != null;
    }

    /**
     * The loop waits on this condition and signalWakeup signals it; both must hold the lock, as a
     * ReentrantLock condition requires.
     */
    final Lock lock = new ReentrantLock();
    final Condition condition = lock.newCondition();

    class SyncLoopThread extends Thread {
        // wakes the loop so it syncs again right away
        public void signalWakeup() {
            try {
                lock.lock();
                condition.signal();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void run() {
            reminderAlarmReceiver.reloadReminders(NotificationSyncService.this);
            // Each pass requests the session even when offline or logged out, while the other four
            // requests need both a connection and a logged-in user.
            while (!stopped) {
                syncSession();
                // if we're logged in, request sync
                if (isConnected(NotificationSyncService.this) &&
                        NotificationSyncService.this.isLoggedIn()) {
                    syncReminders();
                    syncConversations();
                    syncCoreStructures();
                    syncResponses();
                }
                try {
                    lock.lock();
                    // 28800000 ms is 8 hours (28800 s / 3600), the longest the loop sleeps;
                    // signalWakeup or an interrupt ends the wait sooner.
                    condition.await(28800000,
                            TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // onDestroy interrupts the thread while it waits, which lands here and ends
                    // the loop.
                    stopped = true;
                } finally {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Sends a base URL request only when online and MainApplication allows syncing. A
     * RuntimeException while building the request drops this attempt, and the response goes to
     * RetrySyncListener.
     */
    final void retrySync() {
        if (isConnected(NotificationSyncService.this) && MainApplication.getInstance().canSync()) {
            BaseUrlRequest request;
            try {
                request = new BaseUrlRequest();
            } catch (RuntimeException e) {
                return;
            }
            spiceManager.execute(request, "json", -1L, new RetrySyncListener(this));
        }
    }

    /**
     * Starts out paused. onStartCommand sets it from the start intent, and the pause and resume
     * broadcasts change it. While it is true, the receiver skips broadcasts marked as retries.
     */
    boolean retryPaused = true;
    private boolean stopped = false;

    /**
     * Covers every action SyncActionReceiver compares against, plus the system connectivity
     * broadcast; an action missing here never reaches the receiver.
     */
    private static IntentFilter createActionFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("SESSION_SET");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_REMINDERS");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_CONVERSATIONS");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_SESSION");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_CORE_STRUCTURES");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_RESPONSES");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_SESSION_SYNCED");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_LOGGED_OUT");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_PAUSE_RETRY");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_RESUME_RETRY");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNC");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNC_CANCEL");
        filter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_CARDS_SYNC");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return filter;
    }

    private final BroadcastReceiver actionReceiver = new SyncActionReceiver(this);
    SyncLoopThread syncThread = new SyncLoopThread();

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A Handler built with no arguments binds to the calling thread's looper, and onCreate
        // runs on the main thread, so delayed retries run there.
        handler = new Handler();
        isConnected(this);
        CookieSyncManager.createInstance(this);
        // Started before the receiver is registered and before the thread starts, because both may
        // call spiceManager.execute as soon as they run.
        spiceManager.start(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, createActionFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Only senders holding this signature permission, that is this app and the system,
            // reach the receiver.
            registerReceiver(actionReceiver, createActionFilter(),
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        syncThread.start();
    }

    final void syncCards() {
        if (isConnected(NotificationSyncService.this)) {
            CardsSyncScheduler.runCardsSync(getBaseContext(), NotificationSyncService.spiceManager);
        }
    }

    final void scheduleRetry() {
        // After 5000 ms (five seconds), the handler runs a DelayedSyncTask, which calls retrySync
        // on this service.
        handler.postDelayed(new DelayedSyncTask(this), 5000);
    }

    public void cancelStorylineSync(Intent intent) {
        StorylineSyncScheduler.cancelSyncFromIntent(intent);
    }

    public void syncConversations() {
        if (isConnected(NotificationSyncService.this)) {
            SettingsRequest request = new SettingsRequest();
            spiceManager.execute(request, "json", -1L,
                    new ConversationsSaveListener(NotificationSyncService.this));
        }
    }

    public void syncStoryline(Intent intent) {
        if (isConnected(NotificationSyncService.this)) {
            StorylineSyncScheduler.scheduleSync(getBaseContext(), intent, spiceManager);
        }
    }

    /**
     * Unlike the other sync methods, this one sends its request without checking connectivity;
     * SessionSetListener receives the result.
     */
    public void syncSession() {
        SessionRequest request = new SessionRequest();
        spiceManager.execute(request, "json", -1L, new SessionSetListener(NotificationSyncService.this));
    }

    public void syncCoreStructures() {
        if (isConnected(NotificationSyncService.this)) {
            CoreStructuresRequest request = new CoreStructuresRequest();
            spiceManager.execute(request, "json", -1L, new CoreStructuresListener(NotificationSyncService.this));
        }
    }

    public void syncReminders() {
        if (isConnected(NotificationSyncService.this)) {
            UserInfoRequest request = new UserInfoRequest();
            spiceManager.execute(request, "json", -1L, new ReminderSyncListener(this));
        }
    }

    public void syncResponses() {
        if (isConnected(NotificationSyncService.this)) {
            int storylineLength = StorylineSettings.getDayCount(getApplicationContext());
            // request responses from storylineLength days back up to the start of today
            DateTime startOfNextStoryline = DateTime.now(TimeZone.getDefault()).getStartOfDay();
            // Example: a day count of 7, with today starting at 00:00 on the 10th, gives a range
            // from 00:00 on the 3rd to 00:00 on the 10th. The earlier date is the first
            // CalendarRequest argument.
            DateTime lastDayOfNextStoryline = startOfNextStoryline.minus(0, 0, storylineLength,
                    0, 0, 0, 0, DateTime.DayOverflow.Spillover);
            CalendarRequest request = new CalendarRequest(lastDayOfNextStoryline,
                    startOfNextStoryline);
            NotificationSyncService.spiceManager.execute(request, new CalendarResponseListener(NotificationSyncService.this, null));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopped is set before the interrupt, so the loop ends whether it is waiting or in the
        // middle of a pass; the interrupt wakes a waiting loop at once.
        stopped = true;
        syncThread.interrupt();
        spiceManager.shouldStop();
        stopForeground(true);
        unregisterReceiver(actionReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default onStartCommand result is sticky, so the system may restart the service with
        // a null intent; a null intent is treated as having no extras.
        Bundle extras = intent == null ? null : intent.getExtras();
        // Retries stay paused unless the start intent carries RETRY_AT_START set to true. For
        // example, an intent with that extra set to true leaves retryPaused false.
        retryPaused = extras == null ? true : !extras.getBoolean("hs.scc.com.hs.NotificationSyncService.RETRY_AT_START", false);

        // From Android 8, a service started with startForegroundService, as the boot receiver
        // does, must call startForeground within a short time limit. The low-importance channel
        // and minimum-priority notification keep it unobtrusive.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_service";
            String channelName = "My Background Service";
            NotificationChannel chan = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .build();

            startForeground(101, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
