/*
 * Draws a row with one progress circle per healthy moment step and moves a progress index along
 * it. For each move it posts a start or reverse transition for the circle at the index onto the
 * main thread. onCreateView builds the circles from the ARGS_NUM_STEPS argument, and building them
 * already starts the first circle. The title is the container title format filled with the session
 * user's name, or a default name.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.R;
import com.rensato.prostate.model.Session;
import com.rensato.prostate.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Container fragment that shows healthy moments step progress and exposes a container area the
 * entry fragments can occupy.
 */

public class HealthyMomentContainerFragment extends Fragment {

    /**
     * Circles in step order. progressIndex counts how many have been started and stays within 0
     * and progressViews.size().
     */
    private List<View> progressViews = new ArrayList<>();
    private int progressIndex = 0;

    /**
     * Each circle is a square of circleSize with spacing on its left and right, so neighbours sit
     * 2 × spacing apart. It ends by advancing once, so after 3 steps are built progressIndex is 1
     * and circle 0 is started.
     */
    public void addProgressCircles(final int numCircles, final View mainView) {

        // Add one progress circle per step
        final int circleSize =
                (int) getResources().getDimension(R.dimen.healthy_moment_progress_circle_size);
        final int spacing =
                (int) getResources().getDimension(R.dimen.healthy_moment_progress_spacing);

        final LinearLayout layout =
                (LinearLayout) mainView.findViewById(R.id.healthy_moment_progress_layout);

        for (int i = 0; i < numCircles; i++) {

            View view = new View(getActivity());

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(circleSize, circleSize);
            params.setMargins(spacing, 0, spacing, 0);

            view.setBackgroundResource(R.drawable.circle_healthy_moment_progress);
            view.setLayoutParams(params);

            layout.addView(view);

            progressViews.add(view);
        }

        // start progress on the first circle
        advanceProgress();
    }

    /**
     * Starts the transition of the circle at progressIndex, then moves the index on. Once every
     * circle is started, further calls do nothing. For example, with 3 circles and index 3,
     * nothing happens.
     */
    public void advanceProgress() {

        if (progressIndex < progressViews.size()) {

            final View view = progressViews.get(progressIndex);

            if (view != null) {

                final StartTransitionRunnable runnable = new StartTransitionRunnable(this, view);
                // The transition is posted through a main-looper Handler, so it runs on the UI
                // thread after the current work, whichever thread calls this.
                final Handler handler = new Handler(Looper.getMainLooper());

                handler.post(runnable);
            }

            progressIndex++;
        }
    }

    /**
     * Decrements first, so the circle reversed is the one started most recently; at index 0 it
     * does nothing. Example: index 2 becomes 1 and circle 1 is reversed.
     */
    public void rewindProgress() {

        if (progressIndex > 0) {

            progressIndex--;

            final View view = progressViews.get(progressIndex);

            if (view != null) {

                final ReverseTransitionRunnable runnable = new ReverseTransitionRunnable(this, view);
                final Handler handler = new Handler(Looper.getMainLooper());

                handler.post(runnable);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View mainView =
                inflater.inflate(R.layout.fragment_healthy_moment_container, container, false);

        final String titleFormat =
                getString(R.string.healthy_moment_container_title);
        String titleUserName =
                getString(R.string.healthy_moment_container_title_default_name);

        // A user stored in the session gives the name in the title.
        final MainApplication app =
                MainApplication.getInstance();
        final Session s = app.getSession();
        // With no session or no user, the default name stays in the title.
        if (null != s) {
            final User u = s.getUser();
            if (null != u) {
                titleUserName = u.getName();
            }
        }

        // Set the title text, formatted with the user's or the default name
        ((TextView)mainView.findViewById(R.id.healthy_moment_container_title)).setText(
            String.format(titleFormat, titleUserName)
        );

        // pull out arguments and add progress as needed
        final Bundle arguments = getArguments();
        // Without this argument no circles are built, and advance and rewind find an empty list
        // and do nothing.
        if (arguments != null && arguments.containsKey("ARGS_NUM_STEPS")) {

            final int numCircles = arguments.getInt("ARGS_NUM_STEPS");

            addProgressCircles(numCircles, mainView);
        }

        return mainView;
    }
}
