/*
 * A single Robolectric test that adds MenuFragment to a bare FragmentActivity. A synced menu item
 * is stored beforehand as JSON in shared preferences. The test checks the order of built-in and
 * synced items and the item's icon glyph. It then checks that the unread badge on the messages
 * item updates after a conversations-synced broadcast.
 */
package com.rensato.prostate.Ui.Menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.octo.android.robospice.Jackson2GoogleHttpClientSpiceService;
import com.rensato.prostate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    @Test
    public void showsBuiltInAndSyncedItemsAndTheUnreadCount() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the spice service that runs the menu requests is not started here
        shadowOf(activity.getApplication()).declareComponentUnbindable(
                new ComponentName(activity, Jackson2GoogleHttpClientSpiceService.class));
        // The synced item is written with commit(), which writes synchronously, so the fragment
        // finds it when its view is created.
        activity.getSharedPreferences(activity.getString(R.string.menu_shared_pref), Context.MODE_PRIVATE).edit()
                .putString(activity.getString(R.string.menu_shared_pref_json),
                        "[{\"position\":4,\"value\":\"heart\",\"label\":\"Community\"}]").commit();
        MenuFragment fragment = new MenuFragment();
        // commitNow attaches the fragment at once, so getView() is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The first child of the fragment's root holds one child view per menu item.
        ViewGroup row = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        String[] names = activity.getResources().getStringArray(R.array.menu_item_names);
        // The row has one item per built-in name plus one for the synced item.
        assertEquals(names.length + 1, row.getChildCount());
        // a synced item goes before the last built-in one
        assertEquals("Community", ((TextView) row.getChildAt(names.length - 1).findViewById(R.id.item_name)).getText().toString());
        // The synced value "heart" must appear in the icon-font view as the ♥ character.
        assertEquals("\u2665", ((TextView) row.getChildAt(names.length - 1).findViewById(R.id.item_image_font)).getText().toString());

        // Two remote conversations are stored before the broadcast, and the badge is expected to
        // read 3 once the fragment reacts to it.
        activity.getSharedPreferences(activity.getString(R.string.conversations_shared_pref), Context.MODE_PRIVATE).edit()
                .putString(activity.getString(R.string.conversations_shared_pref_json_remote),
                        "[{\"lastActivity\":2},{\"lastActivity\":1}]").commit();
        activity.sendBroadcast(new Intent("hs.scc.com.hs.NotificationSyncService.ACTION_CONVERSATIONS_SYNCED"));
        // Idling delivers the broadcast to the fragment's receiver on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // The messages item is found by its tag, which is the extra_messages string.
        TextView badge = row.findViewWithTag(activity.getString(R.string.extra_messages)).findViewById(R.id.notification_icon);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }
}
