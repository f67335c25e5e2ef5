package com.rensato.prostate.Ui.Storylines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.rensato.prostate.Linking.StorylineViewManager;
import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Storylines.item.Row;
import com.rensato.prostate.entry.MultipleChoiceEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorylinesScreenTest {

    /** Opens the screen as the app does: the view manager's view, then its "create" command. */
    public static FragmentActivity openScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplication());
        reactContext.onHostResume(activity);
        StorylineViewManager manager = new StorylineViewManager();
        View view = manager.createView(new ThemedReactContext(reactContext, activity), null, null, null);
        activity.setContentView(view);
        manager.receiveCommand(view, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the rows the builder loads off the main thread, and lays them out. */
    public static List<Row.RowType> rows(FragmentActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.storylines_recycler_view);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 5000);
        List<Row.RowType> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(Row.RowType.values()[list.getAdapter().getItemViewType(i)]);
        }
        return types;
    }

    /** The item view of the first row of the type, after the rows are loaded. */
    public static View row(FragmentActivity activity, Row.RowType type) throws InterruptedException {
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

    @Test
    public void createCommandShowsTheDaysPageWithRowsFromTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        MultipleChoiceEntry mood = new MultipleChoiceEntry();
        mood.setObjectiveRemoteId(StorylinesTestData.MOOD_CHOICE);
        mood.setValue(StorylinesTestData.GOOD);
        StorylinesTestData.save(app, StorylinesTestData.MOOD_QUEST, mood, 0);

        FragmentActivity activity = openScreen();

        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.content));
        ViewGroup header = activity.findViewById(R.id.fragment_five_days_storylines_dates_header);
        assertEquals(5, header.getChildCount());
        // the page asks for its own sync on resume: page 99, the newest
        Intent sync = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNC".equals(intent.getAction())) sync = intent;
        }
        assertNotNull(sync);
        assertEquals(99, sync.getIntExtra("EXTRA_GET_RESPONSE_PAGE", -1));
    }
}
