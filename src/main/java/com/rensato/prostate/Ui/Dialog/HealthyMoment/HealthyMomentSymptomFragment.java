package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.CompositeTouchDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HealthyMomentSymptomFragment extends HealthyMomentListContentFragment {
    private String symptomName = null;

    long objectiveId = -1;
    boolean tracking = true;
    int lastValue;
    float sliderStep;

    private TouchDelegate createTouchDelegate(View textView, final int value) {
        Rect bounds = new Rect();
        textView.getHitRect(bounds);

        int expansion = getResources().getInteger(R.integer.healthy_moment_text_button_touch_expansion);
        bounds.bottom += expansion;

        TouchDelegate delegate = new TouchDelegate(bounds, textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeekBar slider = (SeekBar) getView().findViewById(R.id.healthy_moment_symptom_value);
                slider.setProgress((value * (int)sliderStep) + 1);
                animateValueLabel(true);
            }
        });

        return delegate;
    }

    private void setupTouchTargets(View view) {
        final View labels = view.findViewById(R.id.healthy_moment_symptom_seeker_labels);
        final View none = view.findViewById(R.id.healthy_moment_symptom_none);
        final View some = view.findViewById(R.id.healthy_moment_symptom_some);
        final View bad = view.findViewById(R.id.healthy_moment_symptom_bad);

        final CompositeTouchDelegate touchGroup = new CompositeTouchDelegate(labels);

        // Hit rects are only valid after layout, so the delegates are added in a posted task.
        labels.post(new Runnable() {
            @Override
            public void run() {
                touchGroup.addDelegate(createTouchDelegate(none, 0));
                touchGroup.addDelegate(createTouchDelegate(some, 5));
                touchGroup.addDelegate(createTouchDelegate(bad, 10));

                labels.setTouchDelegate(touchGroup);
            }
        });
    }

    protected void updateSymptomViews(View view, boolean animate) {
        if (view == null) { return; }

        View title = view.findViewById(R.id.healthy_moment_symptom_question);
        View description = view.findViewById(R.id.healthy_moment_symptom_detail);
        View value = view.findViewById(R.id.healthy_moment_symptom_value_label);
        View image = view.findViewById(R.id.healthy_moment_symptom_icon);

        List<View> slideViews = new ArrayList<>();
        slideViews.add(value);

        startEntryAnimation(animate, title, description, image, slideViews);
    }

    public void selectSymptom(final String symptomName, final long objectiveId) {
        this.symptomName = symptomName;
        this.objectiveId = objectiveId;

        showSymptom(this.symptomName, true);
        lastValue = -1;
        animateSliderToMiddle();
    }

    protected void showSymptom(final String symptomName, boolean animate) {
        View root = getView();
        if (root == null) { return; }

        View title = root.findViewById(R.id.healthy_moment_symptom_question);
        View description = root.findViewById(R.id.healthy_moment_symptom_detail);
        TextView nameText = (TextView) root.findViewById(R.id.healthy_moment_symptom_label);
        View value = getView().findViewById(R.id.healthy_moment_symptom_value_label);
        View image = root.findViewById(R.id.healthy_moment_symptom_icon);

        List<View> slideViews = new ArrayList<>();
        slideViews.add(value);

        scheduleTransition(symptomName, animate, title, description, nameText, image, slideViews);
    }

    public void selectSymptomSilently(final String symptomName, long objectiveId) {
        this.symptomName = symptomName;
        this.objectiveId = objectiveId;

        showSymptom(this.symptomName, false);
        lastValue = -1;
        animateSliderToMiddle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lastValue = -1;
        tracking = false;

        View view = inflater.inflate(R.layout.fragment_healthy_moment_symptom, container, false);

        final TextView symptomView = (TextView) view.findViewById(R.id.healthy_moment_symptom_label);

        final SeekBar bar = (SeekBar) view.findViewById(R.id.healthy_moment_symptom_value);
        sliderStep = (float)bar.getMax() / 10.0f;

        if (this.symptomName == null) {
            Bundle args = getArguments();

            if (args.containsKey("HS_HEALTHY_MOMENT_INITIAL_SYMPTOM")) {
                symptomView.setText(args.getString("HS_HEALTHY_MOMENT_INITIAL_SYMPTOM"));
                this.symptomName = args.getString("HS_HEALTHY_MOMENT_INITIAL_SYMPTOM");
            }

            if (args.containsKey("HS_HEALTHY_MOMENT_INITIAL_OBJECTIVE_ID")) {
                this.objectiveId = args.getLong("HS_HEALTHY_MOMENT_INITIAL_OBJECTIVE_ID");
            }
        }
        else {
            symptomView.setText(this.symptomName);
        }

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (tracking) {
                    int value = Math.round((float)progress / sliderStep);

                    if (value != lastValue) {

                        View icon = view.findViewById(R.id.healthy_moment_symptom_icon);
                        TextView valueView = (TextView) view.findViewById(R.id.healthy_moment_symptom_value_label);
                        valueView.setText(String.valueOf(value));

                        if (lastValue == -1) {
                            hideViews(icon, valueView);
                        }
                    }

                    lastValue = value;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                animateValueLabel(false);
            }
        });

        updateSymptomViews(view, true);

        scheduleSliderReset();
        setupTouchTargets(view);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();

        tracking = false;
    }

    protected void animateValueLabel(boolean prePostpone) {
        if (!responded) {
            TextView view = (TextView) getView().findViewById(R.id.healthy_moment_symptom_value_label);

            Runnable postRunnable = new MainThreadPoster(this);
            transitionExecutor.schedule(postRunnable, getResources().getInteger(R.integer.healthy_moment_transition_duration_long), TimeUnit.MILLISECONDS);
        }

        responded = true;
    }

    protected void scheduleSliderReset() {
        Runnable reloader = new FragmentRunnable(this);

        transitionExecutor.schedule(reloader,
                getResources().getInteger(R.integer.healthy_moment_transition_duration_xlong),
                TimeUnit.MILLISECONDS);
    }

    protected void animateSliderToMiddle() {
        tracking = false;

        View root = getView();

        if (root != null) {
            final SeekBar bar = (SeekBar) root.findViewById(R.id.healthy_moment_symptom_value);
            final ValueAnimator slideAnimator = ValueAnimator.ofInt(bar.getProgress(), bar.getMax() / 2);
            slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideAnimator.setDuration(getResources().getInteger(R.integer.healthy_moment_transition_duration_short));
            slideAnimator.addUpdateListener(new ProgressUpdateListener(this, bar));
            slideAnimator.addListener(new AnimationFinishListener(this));
            slideAnimator.start();
        }
    }
}
