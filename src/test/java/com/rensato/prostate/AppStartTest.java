/*
 * Runs the whole app start under Robolectric against a local server. The custom Application starts
 * the server and writes its address into the settings before the real startup runs, and the test
 * then hosts the services and activities by hand. A polling loop waits for the sync to finish. The
 * static server and the sync service controller are both released by the teardown after each run.
 */
package com.rensato.prostate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.octo.android.robospice.Jackson2GoogleHttpClientSpiceService;
import com.rensato.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

/**
 * The README's start command: the program in its host here. Robolectric creates MainApplication
 * from the manifest, pointed at the stand-in server through its server setting, and runs the
 * services it starts; the launcher activity runs, and 1.5 s later MainActivity. Each screen's
 * views are printed, then what the sync brought in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.StartApplication.class)
public class AppStartTest {

    /** Start glue: the stand-in server with its demo account, set in the app's settings. */
    public static class StartApplication extends TestMainApplication {
        /**
         * Static so the teardown can reach the server that the Application created in onCreate.
         */
        static StubServer server;

        @Override
        public void onCreate() {
            try {
                server = StubServer.start(0);
                // The demo account's cookies go into the WebView cookie store under the server's
                // base URL, so anything that reads cookies from CookieManager for that URL carries
                // the session.
                for (String cookie : server.seedDemo()) {
                    CookieManager.getInstance().setCookie(server.baseUrl(), cookie);
                }
            } catch (IOException e) {
                // If the server can't start, application creation fails, so the test stops at
                // startup instead of running against no server.
                throw new IllegalStateException(e);
            }
            // commit writes synchronously, so the setting is already stored when super.onCreate
            // runs the app's own startup.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(getString(R.string.prefs_server_target_key), server.baseUrl()).commit();
            super.onCreate();
        }
    }

    private ServiceController<?> syncService;

    @Test
    public void start() throws Exception {
        MainApplication app = MainApplication.getInstance();
        System.out.println("Application " + MainApplication.class.getSimpleName() + ", server " + app.baseUrl);
        // This runs before any activity: it binds robospice's service and runs the service that
        // MainApplication asked to start, which Robolectric only records.
        runStartedServices(app);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is taken from the manifest's launch intent, so the test follows
        // whatever activity the manifest declares.
        Activity splash = Robolectric.buildActivity(launcher(launch), launch).setup().get();
        print(splash);
        // Advancing the main looper clock by 1.5 s runs the launcher's delayed start. Without it,
        // getNextStartedActivity has nothing to return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        print(Robolectric.buildActivity(MainActivity.class, next).setup().get());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Polls for up to 20 s of real time, until there is a session and at least one alarm. Each
        // round advances the looper 100 ms so posted work runs, then sleeps 10 ms so background
        // threads progress. Reaching the deadline does not fail by itself.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !(app.hasSession() && shadowOf(alarms).getScheduledAlarms().size() > 0); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Only the session is asserted. The alarm count is just printed, so zero alarms after the
        // timeout still passes.
        assertTrue(app.hasSession());
        System.out.println("Synced: session of " + app.getSession().getUser().getName() + ", "
                + shadowOf(alarms).getScheduledAlarms().size() + " reminder alarm(s) set");
    }

    /** The host's part: binds robospice's service and runs the service MainApplication starts, as Android would. */
    private void runStartedServices(MainApplication app) throws Exception {
        // Robolectric doesn't bind services by itself. The service is built here and its binder is
        // registered for its component name, so the app's bindService receives it.
        Jackson2GoogleHttpClientSpiceService spice = Robolectric.setupService(Jackson2GoogleHttpClientSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, Jackson2GoogleHttpClientSpiceService.class), spice.onBind(null));
        // Returns null if the app started no service, and then the next line throws.
        Intent started = shadowOf(app).getNextStartedService();
        System.out.println("Service " + started.getComponent().getShortClassName());
        // startCommand(0, 1) delivers the start intent with flags 0 and start id 1.
        syncService = Robolectric.buildService(
                Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Service.class), started)
                .create().startCommand(0, 1);
    }

    @After
    public void stop() {
        // Null when the test failed before runStartedServices finished.
        if (syncService != null) syncService.destroy();
        StartApplication.server.stop();
    }

    private static Class<? extends Activity> launcher(Intent launch) throws ClassNotFoundException {
        return Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void print(Activity activity) {
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    /**
     * Prints one line per view, indented two more spaces per tree level. It appends a TextView's
     * text, or a React root's component name and props, then recurses into children in order.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ReactRootView) {
            ReactRootView root = (ReactRootView) view;
            line.append(" JS component ").append(root.getJSModuleName())
                    .append(", initial props ").append(root.getAppProperties())
                    .append(" (empty: no JS engine runs here)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
