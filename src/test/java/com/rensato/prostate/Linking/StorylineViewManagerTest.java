/*
 * Mounts the storylines view manager the way React Native would, then checks that its create
 * command shows a StorylinesFragment inside the React view. The manager is found among the
 * bridge's view managers by its JS name and its view is added under the React root. The fragment
 * is looked up only after the command and the pending fragment transactions have run.
 */
package com.rensato.prostate.Linking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.rensato.prostate.BridgeExample;
import com.rensato.prostate.MainActivity;
import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Storylines.StorylinesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StorylineViewManagerTest {

    @SuppressWarnings("unchecked")
    @Test
    public void createCommandShowsTheStorylinesInTheReactView() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        BridgeExample bridge = new BridgeExample(activity);
        List<ViewManager> managers = bridge.viewManagers.stream()
                .filter(manager -> manager.getName().equals("RCStorylinesFragment")).collect(Collectors.toList());
        // Exactly one package may export this name, so get(0) is unambiguous.
        assertEquals(1, managers.size());
        ViewManager<View, ?> manager = managers.get(0);

        // As React Native does for <RCStorylinesFragment/>: the view goes into the React root, then
        // JS sends the "create" command.
        View view = manager.createView(new ThemedReactContext(bridge.context, activity), null, null, null);
        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).addView(view);
        // The view is already attached under the React root before the command, as React Native
        // would have done by then.
        manager.receiveCommand(view, manager.getCommandsMap().get("create"), new JavaOnlyArray());
        // Fragment transactions are queued, so they are run here to make the fragment findable.
        activity.getSupportFragmentManager().executePendingTransactions();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(fragment instanceof StorylinesFragment);
        // The fragment's own view sits directly inside the managed view, so the storylines appear
        // in place.
        assertSame(view, fragment.getView().getParent());
        // Closing the screen lets the storylines pages drop their progress-bar listeners.
        controller.pause().stop().destroy();
    }
}
