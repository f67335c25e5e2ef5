/*
 * Shows a percentage as a progress bar plus a coloured text label, and rotates an arrow on
 * request. setProgress adds a start value and a delta, caps what the bar gets at 100 and passes
 * the full value to showProgress, which updates the text and plays a wobble; the first layout
 * shows the stored value without the wobble.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.CardUtils;
import com.rensato.prostate.Ui.animation.AnimationHelper;

public class ProgressIndicator extends LinearLayout {
    private ProgressBar progressBar;
    private TextView progressText;
    private View arrow;

    private int progressValue = 0;

    /**
     * Cleared by the first onLayout, which paints the label for the current progressValue without
     * animation.
     */
    private boolean firstLayout = true;

    public ProgressIndicator(Context context) {
        super(context);
        setupViews();
    }

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.progress_indicator_view, this, true);

        arrow = findViewById(R.id.arrow);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.progressText);

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setClipChildren(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if(firstLayout) {
            firstLayout = false;

            showProgress(progressValue, false);
        }
    }

    public void setArrowUp(boolean up) {
        Animator animator = AnimationHelper.rotationAnimator(arrow, up, 500);
        animator.start();
    }

    private void showProgress(int newProgress, boolean animate) {
        // Colour comes from CardUtils.getMedicationColor with 100 as the reference total; values
        // past 100 are also set bold below.
        int color = CardUtils.getMedicationColor(newProgress, 100, false, getContext());
        progressText.setTextColor(color);
        progressText.setText(String.format(getResources().getString(R.string.percentage_format), String.valueOf(newProgress)));

        if(newProgress > 100) {
            progressText.setTypeface(null, Typeface.BOLD);
        } else {
            progressText.setTypeface(null, Typeface.NORMAL);
        }

        if (animate) {
            AnimatorSet animatorSet = new AnimatorSet();

            // The vertical pulse runs four 200 ms passes and the horizontal one six 100 ms passes;
            // both counts are even in REVERSE mode, so the text ends back at scale 1.0 after 800
            // ms.
            ObjectAnimator scaleVertical = ObjectAnimator.ofFloat(progressText, View.SCALE_Y, 1.0f, 1.1f);
            scaleVertical.setDuration(200);
            scaleVertical.setInterpolator(new OvershootInterpolator(5));
            scaleVertical.setRepeatCount(3);
            scaleVertical.setRepeatMode(ValueAnimator.REVERSE);

            ObjectAnimator scaleHorizontal = ObjectAnimator.ofFloat(progressText, View.SCALE_X, 1.0f, 1.1f);
            scaleHorizontal.setDuration(100);
            scaleHorizontal.setInterpolator(new OvershootInterpolator(5));
            scaleHorizontal.setRepeatCount(5);
            scaleHorizontal.setRepeatMode(ValueAnimator.REVERSE);

            animatorSet.play(scaleVertical)
                    .with(scaleHorizontal);
            animatorSet.start();
        }
    }

    public void setProgress(int startProgress, int progressDelta) {
        int newProgress = startProgress + progressDelta;

        // A sum equal to the current value changes nothing, so no wobble replays; otherwise 80
        // plus 40 gives a full bar at 100 and a bold label formatted from 120.
        if(newProgress != progressValue) {
            progressValue = newProgress;

            if(progressValue > 100) {
                progressBar.setProgress(100);
            } else {
                progressBar.setProgress(progressValue);
            }

            showProgress(progressValue, true);
        }
    }
}
