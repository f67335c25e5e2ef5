/*
 * Base for healthy moment content fragments that show an answer after a delay. scheduleTransition
 * wraps the answer text, its views and whether it was correct in a MainThreadPostRunnable. It runs
 * that runnable on a shared background scheduler once the configured transition duration has
 * passed.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Dialog.ResponseFragment;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HealthyMomentListContentFragment extends ResponseFragment {

    /**
     * One single-thread scheduler is shared by every instance and subclass. Delayed tasks
     * therefore run one at a time, and the scheduler lives as long as the process.
     */
    protected static final ScheduledExecutorService transitionExecutor =
            Executors.newSingleThreadScheduledExecutor();

    /**
     * Empty here. hideThenRun() in subclasses calls it before scheduling their follow-up work.
     */
    protected void hideViews(final View descriptionView, final View answerView) {
    }

    protected void scheduleTransition(final String answer,
                                      final boolean correct,
                                      final View entryView,
                                      final View answerView,
                                      final TextView answerTextView,
                                      final View iconView,
                                      final List<View> backgroundViews) {

        final MainThreadPostRunnable runnable = new MainThreadPostRunnable(this, answerTextView,
                answer, correct, entryView, answerView, iconView, backgroundViews);

        final long transitionDuration = getResources().getInteger(R.integer.healthy_moment_transition_duration);

        // The delay is read from the healthy_moment_transition_duration integer resource, in
        // milliseconds.
        transitionExecutor.schedule(runnable, transitionDuration, TimeUnit.MILLISECONDS);
    }

    protected void startEntryAnimation(final boolean correct, final View entryView,
        final View answerView, final View iconView, final List<View> backgroundViews) {

        final Animation hideAnimation = new AlphaAnimation(0.0f, 0.0f);
        hideAnimation.setFillAfter(true);
        hideAnimation.setDuration(0L);

        final long entryStartOffset = getResources().getInteger(R.integer.healthy_moment_entry_start_offset);

    }
}
