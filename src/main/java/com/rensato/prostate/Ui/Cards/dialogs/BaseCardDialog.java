/*
 * Base dialog for a storyline card. The constructor inflates a shared layout and keeps its views,
 * and subclasses fill in the header, icon and message and push option views through addOption,
 * which fades the old option out and the new one in. The selected-option strip is clickable only
 * while it shows text, and tapping it reaches onSelectionClicked through SelectionClickListener.
 * Tapping the card name toggles its selected state through HeaderToggleListener. setCollapsed acts
 * only while the window is attached, which the attach and detach callbacks track in a flag.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.CardUtils;
import com.rensato.prostate.Ui.animation.AnimationHelper;

/**
 * Common elements to dialogs related to a storyline card (e.g. mood, symptoms, etc.)
 */
public abstract class BaseCardDialog extends Dialog{
    /**
     * Package-private so HeaderToggleListener and SelectHeaderRunnable can toggle its selected
     * state.
     */
    TextView cardName;
    /**
     * Package-private because RemoveOnAnimationEndListener removes faded-out options from it.
     */
    LinearLayout optionsContainer;
    private ImageView icon;
    private TextView message;
    private TextView selectedOption;
    private RelativeLayout selectedOptionContainer;
    private View header;
    private LinearLayout collapsibleContainer;
    private LinearLayout mainContainer;

    public BaseCardDialog(Context context) {
        super(context);
        // Runs inside the constructor, so every view field is set before a subclass constructor
        // body runs.
        initViews();
    }

    public static ColorStateList createColorStateList(int normal, int pressed, Context ctx) {
        // States are matched in order and the first match wins. A view that is selected but not
        // pressed matches the first entry and gets the pressed color; any other unpressed view
        // falls through to the normal color.
        final int[][] states = new int[][] {
                new int[] { android.R.attr.state_selected}, // selected
                new int[] { android.R.attr.state_pressed}, // pressed
                new int[] {-android.R.attr.state_pressed} // not pressed
        };

        // Arguments are color resource ids, resolved here; each color lines up by index with the
        // state above it.
        final int[] colors = new int[] {
                ContextCompat.getColor(ctx, pressed),
                ContextCompat.getColor(ctx, pressed),
                ContextCompat.getColor(ctx, normal)
        };

        ColorStateList myList = new ColorStateList(states, colors);
        return myList;
    }

    /**
     * Uses the same state order as createColorStateList: selected or pressed gets a solid fill of
     * the color resource, and an unpressed, unselected view is transparent.
     */
    public static StateListDrawable createStateListDrawable(int color, Context ctx) {
        StateListDrawable stateListDrawable =  new StateListDrawable();
        stateListDrawable.addState(
                new int[] { android.R.attr.state_selected}, // selected
                new ColorDrawable(ContextCompat.getColor(ctx, color)));
        stateListDrawable.addState(
                new int[] { android.R.attr.state_pressed}, // pressed
                new ColorDrawable(ContextCompat.getColor(ctx, color)));
        stateListDrawable.addState(
                new int[] {-android.R.attr.state_pressed}, // not pressed
                new ColorDrawable(ContextCompat.getColor(ctx, android.R.color.transparent)));

        return stateListDrawable;
    }

    private void initViews() {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog);

        icon = (ImageView) findViewById(R.id.icon);
        cardName = (TextView) findViewById(R.id.cardName);
        message = (TextView) findViewById(R.id.message);
        optionsContainer = (LinearLayout) findViewById(R.id.optionsContainer);
        selectedOption = (TextView) findViewById(R.id.selectedOption);
        selectedOptionContainer = (RelativeLayout) findViewById(R.id.selectedOptionContainer);
        header = findViewById(R.id.cardDialogHeader);
        collapsibleContainer = (LinearLayout) findViewById(R.id.collapsibleContainer);
        mainContainer = (LinearLayout) findViewById(R.id.mainContainer);

        selectedOptionContainer.setOnClickListener(new SelectionClickListener(this));
        // setOnClickListener makes the view clickable, so clicks are switched off afterwards; the
        // empty strip then ignores taps until setSelectedOption enables them.
        selectedOptionContainer.setClickable(false);

        cardName.setOnClickListener(new HeaderToggleListener(this));
    }

    // Fix the options container height to its current height.
    public void fitOptionsHeight() {
        // getHeight is 0 before the first layout pass, so calling this too early pins the height
        // to 0. Once set, later option swaps do not resize the container.
        float px = optionsContainer.getHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) optionsContainer.getLayoutParams();
        lp.height = (int) px;
        optionsContainer.setLayoutParams(lp);
    }

    protected void setHeaderColor(int color) {
        header.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Fade out animation ending in removing view from layout.
     */
    final protected void fadeOutAndRemove(View view) {
        ObjectAnimator alpha = AnimationHelper.alphaAnimator(view, false, 300);
        // The listener blocks clicks on the view when the fade starts and removes it from
        // optionsContainer when the fade ends.
        alpha.addListener(new RemoveOnAnimationEndListener(this, view));
        alpha.start();
    }

    protected void setMessage(String msg) {
        message.setText(msg);
    }

    /**
     * Show the selected option text.
     */
    final protected void setSelectedOption(String option, boolean animate) {
        selectedOption.setText(option);
        // The strip becomes tappable together with showing text; clearSelectedOption reverses
        // both.
        selectedOptionContainer.setClickable(true);

        if (animate) {
            ObjectAnimator alpha = AnimationHelper.alphaAnimator(selectedOptionContainer, true, 200);
            alpha.start();
        } else {
            // Without animation the alpha jumps straight to fully visible.
            selectedOptionContainer.setAlpha(1);
        }
    }

    /**
     * Clear the selected option.
     */
    final protected void clearSelectedOption(boolean animate) {
        selectedOption.setText("");
        selectedOptionContainer.setClickable(false);

        if (animate) {
            ObjectAnimator alpha = AnimationHelper.alphaAnimator(selectedOptionContainer, false, 200);
            alpha.start();
        } else {
            selectedOptionContainer.setAlpha(0);
        }
    }

    final protected View addOption(View view) {
        // Only child 0 is replaced. While the old view fades out, both views are in the container
        // and the new one sits after it.
        View child = optionsContainer.getChildAt(0);
        if (child != null) {
            fadeOutAndRemove(child);
        }

        optionsContainer.addView(view);
        if (child != null) {
            // The new view starts invisible only when it replaces another. Its fade-in is posted
            // so it runs after the add has been processed; into an empty container it appears at
            // once.
            view.setAlpha(0);

            Handler handler = optionsContainer.getHandler();
            handler.post(new FadeInRunnable(this, view));
        }

        // Returns the view being faded out, or null if the container was empty.
        return child;
    }

    protected void setIconResource(int id) {
        icon.setImageResource(id);
    }

    protected void setCardName(String name) {
        // Upper-cased with the default locale; a null name throws.
        cardName.setText(name.toUpperCase());
    }

    protected void resetOptionsMinHeight() {
        optionsContainer.setMinimumHeight(0);
    }

    /**
     * Set and cleared by onAttachedToWindow and onDetachedFromWindow; while it is false,
     * setCollapsed does nothing.
     */
    boolean attached = false;
    public void setCollapsed(boolean collapsed) {
        if (!attached) return;

        // Only the size bits of screenLayout are kept. Large screens never collapse, but any other
        // size, including xlarge, does, since the test is inequality with LARGE.
        int size = getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if ( size != Configuration.SCREENLAYOUT_SIZE_LARGE) {

            Transition collapseTransition = new ChangeBounds();
            collapseTransition.setDuration(200);
            collapseTransition.setInterpolator(new AccelerateDecelerateInterpolator());

            // The transition must begin before the visibility change so that ChangeBounds animates
            // the resulting layout change over 200 ms.
            TransitionManager.beginDelayedTransition(mainContainer, collapseTransition);

            if (collapsed) {
                collapsibleContainer.setVisibility(View.GONE);
            } else {
                // Expanding makes every nested view visible through CardUtils, while collapsing
                // hides only the container itself.
                CardUtils.setVisibilityRecursive(collapsibleContainer, View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Called by SelectionClickListener when the selected-option strip is tapped.
     */
    public abstract void onSelectionClicked();
}
