/*
 * Robolectric tests that open the storylines screen the way the React bridge does, through the
 * "RCStorylinesFragment" view manager's "create" command inside MainActivity. The screen loads its
 * rows off the main thread, so rows polls the adapter and then lays out and draws the list; row,
 * reload and the tests depend on it. The activity is kept in a static controller that openScreen
 * sets and closeScreen clears, and StorylinesRulesTest uses both. The tests cover rows taken from
 * the provider, sync and progress broadcasts, the failed-sync snackbar with pull to refresh, click
 * targets that start MainActivity, and the scroll position kept across a resume.
 */
package com.rensato.prostate.Ui.Storylines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.rensato.prostate.BridgeExample;
import com.rensato.prostate.MainActivity;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.StorylineSyncScheduler;
import com.rensato.prostate.progress.DateFormatter;
import com.rensato.prostate.progress.ProgressBarTracker;
import com.rensato.prostate.Ui.Storylines.item.Row;
import com.rensato.prostate.entry.MultipleChoiceEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorylinesScreenTest {

    /**
     * The field is static so that the static helpers, and other test classes through them, share
     * the one open activity; it is null whenever no screen is open.
     */
    static ActivityController<MainActivity> controller;

    /**
     * Opens the screen as the app does: the bridge has the "RCStorylinesFragment" view manager,
     * MainActivity is the current activity, the view goes into the React root and JS sends the
     * view's "create" command.
     */
    public static FragmentActivity openScreen() {
        // Each test has a new Application, while ProgressBarTracker keeps its receiver registered
        // on the first one: let it register again on this one.
        ReflectionHelpers.setStaticField(ProgressBarTracker.class, "receiverRegistered", false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The last view manager named "RCStorylinesFragment" is used; if there is none, manager
        // stays null and createView throws a NullPointerException.
        BridgeExample bridge = new BridgeExample(activity);
        ViewManager<View, ?> manager = null;
        for (ViewManager candidate : bridge.viewManagers) {
            if (candidate.getName().equals("RCStorylinesFragment")) manager = candidate;
        }
        View view = manager.createView(new ThemedReactContext(bridge.context, activity), null, null, null);
        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).addView(view);
        // The numeric id of "create" comes from the manager's own command map, and the call passes
        // an empty argument array.
        manager.receiveCommand(view, manager.getCommandsMap().get("create"), new JavaOnlyArray());
        // Idling runs the fragment transactions and posted work that the command starts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Closes the screen: its pages stop listening to the progress bars and sync broadcasts. */
    @After
    public void closeScreen() {
        // The null check lets tests that never opened a screen pass through, and clearing the
        // field stops the controller from being torn down twice.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Waits for the rows the builder loads off the main thread, and lays them out. */
    public static List<Row.RowType> rows(FragmentActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.storylines_recycler_view);
        // The loop polls up to 500 times at 10 ms, about 5 seconds, and idles the looper each time
        // so the background load can deliver its items; if the items never arrive, the method
        // returns an empty list.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A fixed 320 by 5000 pixel size is tall enough for the seeded rows to get view holders;
        // the list is then drawn once onto a bitmap of the same size.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 5000);
        list.draw(new Canvas(Bitmap.createBitmap(320, 5000, Bitmap.Config.ARGB_8888)));
        List<Row.RowType> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each adapter view type is read as an ordinal of Row.RowType, so the adapter's view
            // types must equal those ordinals.
            types.add(Row.RowType.values()[list.getAdapter().getItemViewType(i)]);
        }
        return types;
    }

    /** The item view of the first row of the type, after the rows are loaded. */
    public static View row(FragmentActivity activity, Row.RowType type) throws InterruptedException {
        // The first position of the type is used, and only rows laid out within the 5000-pixel
        // height have a view holder.
        int position = rows(activity).indexOf(type);
        RecyclerView list = activity.findViewById(R.id.storylines_recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Reloads the rows as a storyline-synced broadcast does and waits for them. */
    public static void reload(FragmentActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.storylines_recycler_view);
        ((com.rensato.prostate.Ui.Storylines.builder.StorylineAdapter) list.getAdapter()).setItems(null);
        shadowOf(Looper.getMainLooper()).idle();
        rows(activity);
    }

    static Intent lastBroadcast(Application app, String action) {
        Intent found = null;
        // All recorded broadcasts are scanned and the last one with the action is kept, or null is
        // returned when none match.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found = intent;
        }
        return found;
    }

    @Test
    public void createCommandShowsTheDaysPageWithRowsFromTheProviderAndFollowsItsSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        MultipleChoiceEntry mood = new MultipleChoiceEntry();
        mood.setObjectiveRemoteId(StorylinesTestData.MOOD_CHOICE);
        mood.setValue(StorylinesTestData.GOOD);
        StorylinesTestData.save(app, StorylinesTestData.MOOD_QUEST, mood, 0);

        FragmentActivity activity = openScreen();

        // The page is the child fragment tagged "findThisFragment" inside the storylines fragment
        // placed in R.id.content.
        StorylinesFragment screen = (StorylinesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        FiveDaysStorylinesFragment page = (FiveDaysStorylinesFragment) screen.getChildFragmentManager().findFragmentByTag("findThisFragment");
        ViewGroup header = activity.findViewById(R.id.fragment_five_days_storylines_dates_header);
        // The default screen size gives five day columns.
        assertEquals(5, header.getChildCount());
        // With no reminder saved, the medication section shows only its other-medication header.
        assertEquals(Arrays.asList(Row.RowType.header, Row.RowType.mood, Row.RowType.otherMedicationHeader,
                Row.RowType.header, Row.RowType.title, Row.RowType.symptom,
                Row.RowType.header, Row.RowType.title, Row.RowType.vital, Row.RowType.view_more), rows(activity));
        View moods = row(activity, Row.RowType.mood);
        // Child 4 is today's column, and it shows the text of the Good answer saved for today.
        assertEquals("Good", ((TextView) ((ViewGroup) moods.findViewById(R.id.storylines_daily_moods_text_container))
                .getChildAt(4).findViewById(R.id.value)).getText().toString());

        // resume asked for the sync of this page: 99, the newest
        String syncAction = "hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNC";
        assertEquals(99, lastBroadcast(app, syncAction).getIntExtra("EXTRA_GET_RESPONSE_PAGE", -1));
        // the progress bar follows the page's sync
        String progressKey = "hs.scc.com.hs.NotificationSyncService.PROGRESS_BAR_SYNC_KEY99";
        ProgressBarTracker.showProgressBar(app, progressKey);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.storylines_progressbar).getVisibility());
        ProgressBarTracker.hideProgressBar(app, progressKey);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.storylines_progressbar).getVisibility());
        // a failed page sync shows the snackbar; pulling down asks again and dismisses it
        Intent failed = new Intent(StorylineSyncScheduler.buildActionName(99));
        failed.putExtra("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE_FAILED", true);
        app.sendBroadcast(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.snackbar.isShown());
        // Broadcasts are cleared first, so the check after the pull sees only a sync request made
        // by the refresh itself.
        shadowOf(app).clearBroadcastIntents();
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field and called directly, as a pull would.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(page.swipeRefreshLayout, "mListener");
        pull.onRefresh();
        assertNotNull(lastBroadcast(app, syncAction));
        // the today card reaches the screen that holds the page
        activity.findViewById(R.id.layout_calendar_today).performClick();
        // No assertion follows: the click and the idle only have to finish without throwing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void invitationAndViewMoreOpenMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        StorylinesTestData.objective(app, 51, StorylinesTestData.MED_QUEST, "AddMedicationObjective", "Medications", null);
        // Deleting every MedicationObjective removes Aspirin and leaves only the add-medication
        // objective, which is expected to show as an invitation row.
        app.getContentResolver().delete(ContentUris2.objectivesUri, "type = 'MedicationObjective'", null);
        FragmentActivity activity = openScreen();

        row(activity, Row.RowType.invitation).performClick();
        Intent reminder = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reminder.getComponent().getClassName());
        assertEquals(app.getString(R.string.notifications_action_type_reminder), reminder.getStringExtra(app.getString(R.string.notifications_action_type)));
        assertEquals((int) StorylinesTestData.MED_QUEST, reminder.getIntExtra(app.getString(R.string.notifications_action_extra_reminder_quest_id), 0));
        // The category name "Medication" is the category seeded for the medication quest.
        assertEquals("Medication", reminder.getStringExtra(app.getString(R.string.notifications_action_extra_reminder_category_name)));

        row(activity, Row.RowType.view_more).findViewById(R.id.storyline_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(app.getString(R.string.notifications_action_type_my_storylines), more.getStringExtra(app.getString(R.string.notifications_action_type)));
        // The jump date must be a string that DateFormatter can parse.
        assertNotNull(DateFormatter.parseDate(more.getStringExtra(app.getString(R.string.extra_storylines_jump_to_date))));
    }

    /**
     * The helper sends a synthetic drag at x = 100, moving up 10 pixels every 100 ms from fromY to
     * toY.
     */
    static void drag(View view, int fromY, int toY) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int y = fromY; y >= toY; y -= 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, t += 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // a finger that rests before lifting: no fling, the list comes to rest at once
        view.dispatchTouchEvent(MotionEvent.obtain(0, t += 1000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void theListKeepsItsScrollPositionWhenThePageResumes() throws Exception {
        StorylinesTestData.seed(RuntimeEnvironment.getApplication());
        FragmentActivity activity = openScreen();
        RecyclerView list = activity.findViewById(R.id.storylines_recycler_view);
        rows(activity);
        // A height of 300 pixels is shorter than the rows, so the list can scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 300);
        // The 270-pixel drag must move the first visible row past position 0.
        drag(list, 290, 20);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        int first = layout.findFirstVisibleItemPosition();
        assertTrue(first > 0);

        // Pausing and resuming the activity makes the page go through a resume.
        controller.pause().resume();
        // The list is measured and laid out again at the same size, so any loss of the scroll
        // position would show in the check below.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 300);
        assertEquals(first, layout.findFirstVisibleItemPosition());
    }
}
