/*
 * Exposes a native view named RCStorylinesFragment to React Native. Each instance is an inflated
 * layout, and a create command from JavaScript adds a StorylinesFragment to the current activity.
 * createViewInstance records its themed context in a field shared by all instances, and
 * createFragment reads that field to reach the activity. A view must therefore be created before
 * the command can do anything.
 */
package com.rensato.prostate.Linking;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Storylines.StorylinesFragment;

import java.util.Map;

public class StorylineViewManager extends SimpleViewManager<View> {


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    private static final String REACT_CLASS = "RCStorylinesFragment";

    /**
     * The buttonText prop is accepted but has no effect on the view.
     */
    @ReactProp(name = "buttonText")
    public void setButtonText(View view, String text) {
    }

    private ThemedReactContext mContext = null;

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        mContext = reactContext;
        return (LinearLayout) LayoutInflater.from(reactContext).inflate(R.layout.react_view, null);
    }

    private static final int COMMAND_CREATE = 0;

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("create", COMMAND_CREATE);
    }


    @Override
    public void receiveCommand(View root, int commandId, ReadableArray args) {
        Log.d("Storyline", "receiveCommand: " + commandId);
        // Only command 0, mapped from create, is handled. Other ids are ignored, and the root view
        // argument is not used.
        switch (commandId) {
            case COMMAND_CREATE:
                createFragment();
                break;
        }
    }

    private void createFragment() {
        StorylinesFragment fragment = new StorylinesFragment();

        if (mContext != null && mContext.getCurrentActivity() != null) {

            // The current activity must be a FragmentActivity or this cast throws. commit
            // schedules the add to the R.id.content container rather than running it at once.
            FragmentTransaction transaction = ((FragmentActivity) mContext.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, fragment);
            transaction.commit();
        }
    }

}
