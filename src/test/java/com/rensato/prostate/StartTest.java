package com.rensato.prostate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherAddsAccountThenOpensMainActivityWithOneLaunchsOptions() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.putExtra("notifications_action_type", "_my_storylines");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(1, AccountManager.get(app).getAccountsByType("wellnessjournal.example").length);

        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("_my_storylines", next.getStringExtra("notifications_action_type"));
        assertTrue(splash.isFinishing());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String tabKey = app.getString(R.string.healthy_moment_shared_pref_tab);
        String flagKey = app.getString(R.string.healthy_moment_RN);
        prefs.edit().putString(tabKey, "HISTORY").putBoolean(flagKey, true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ReactRootView root = (ReactRootView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("HISTORY", root.getAppProperties().getString("ViewKey"));
        assertTrue(root.getAppProperties().getBoolean("isHealthMoment"));
        assertEquals("HOME", prefs.getString(tabKey, null));
        assertFalse(prefs.getBoolean(flagKey, true));
    }
}
