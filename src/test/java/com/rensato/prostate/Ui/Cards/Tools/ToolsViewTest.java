/*
 * Checks ToolsView with two quests: each quest becomes a row, followed by add and remove buttons.
 * Tapping a quest reports a tools URL, and deleting needs the user to confirm. The listener
 * collects reported URLs and deleted ids into lists that the tests then compare. Every tap idles
 * the main looper so click handlers and dialogs run.
 */
package com.rensato.prostate.Ui.Cards.Tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsViewTest {
    private final List<String> selected = new ArrayList<>();
    private final List<Long> deleted = new ArrayList<>();
    private RecyclerView list;

    @Before
    public void showTwoQuests() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolsView toolsView = new ToolsView(activity);
        activity.setContentView(toolsView);
        toolsView.setListener(new ToolsView.ToolsListener() {
            @Override
            public void onEditModeChanged(boolean editing) {
            }

            @Override
            public void onToolSelected(String url) {
                selected.add(url);
            }

            @Override
            public void onToolsDeleted(ArrayDeque<Long> ids) {
                deleted.addAll(ids);
            }
        });
        // Walk has no icon set.
        toolsView.setContent(Arrays.asList(
                new Quest().setRemoteId(7).setTitle("Sleep").setCategoryName("rest").setIcon("ion-heart"),
                new Quest().setRemoteId(9).setTitle("Walk").setCategoryName("move")), null);
        list = toolsView.findViewById(R.id.recyclerView);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the row child at the position and lets its handler run.
     */
    private void tap(int position) {
        list.getChildAt(position).performClick();
        idle();
    }

    @Test
    public void showsQuestsAndReportsATap() {
        // two quests, then the add and remove buttons
        assertEquals(4, list.getChildCount());
        assertEquals("Sleep", ((TextView) list.getChildAt(0).findViewById(R.id.toolName)).getText().toString());
        // The ion-heart icon name is shown as the heart character in the icon font view.
        assertEquals("\u2665", ((TextView) list.getChildAt(0).findViewById(R.id.imageFont)).getText().toString());

        tap(0);

        // The URL joins the category and the remote id: rest and 7 give tools/rest/7.
        assertEquals(Arrays.asList("tools/rest/7"), selected);
    }

    @Test
    public void confirmedDeleteReportsTheToolAndCancelKeepsIt() {
        // Child 3 is the remove button, after two quests and the add button; tapping a tool then
        // asks for confirmation.
        tap(3);
        tap(1);
        // Cancelling deletes nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, deleted.size());

        tap(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Confirming reports the Walk tool's id 9, and taps made while deleting select nothing.
        assertEquals(Arrays.asList(9L), deleted);
        assertEquals(0, selected.size());
    }
}
