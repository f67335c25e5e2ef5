package com.rensato.prostate.Sync;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import com.octo.android.robospice.Jackson2GoogleHttpClientSpiceService;
import com.rensato.prostate.MainApplication;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app pointed at the stand-in server on loopback through its server setting, with a logged-in
 * user's cookies and robospice's service bound; waits run the main looper and its clock.
 */
public final class SyncTestRig {
    public final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    public final StubServer server;
    private ServiceController<NotificationSyncService> syncService;
    private Intent syncServiceStart;

    public SyncTestRig() throws IOException {
        server = StubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.prefs_server_target_key), server.baseUrl()).commit();
        app.onCreate();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            syncServiceStart = started;
        }
        for (String cookie : server.login("{\"id\":7,\"name\":\"Ann\",\"age\":61}")) {
            CookieManager.getInstance().setCookie(server.baseUrl(), cookie);
        }
        Jackson2GoogleHttpClientSpiceService spiceService =
                Robolectric.setupService(Jackson2GoogleHttpClientSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, Jackson2GoogleHttpClientSpiceService.class), spiceService.onBind(null));
    }

    /** Runs the NotificationSyncService that MainApplication.onCreate started. */
    public NotificationSyncService startSyncService() {
        syncService = Robolectric.buildService(NotificationSyncService.class, syncServiceStart)
                .create().startCommand(0, 1);
        return syncService.get();
    }

    public void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The next service the app started of this class (others started before it are passed), or null. */
    public Intent startedService(Class<?> service) {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(service.getName())) return started;
        }
        return null;
    }

    /** Rows the app's provider holds under this uri, or -1 without a cursor. */
    public int count(Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor == null ? -1 : cursor.getCount();
        }
    }

    /** The last broadcast the app sent with this action, or null. */
    public Intent sent(String action) {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        for (int i = intents.size() - 1; i >= 0; i--) {
            if (action.equals(intents.get(i).getAction())) return intents.get(i);
        }
        return null;
    }

    public void close() {
        if (syncService != null) syncService.destroy();
        server.stop();
    }
}
