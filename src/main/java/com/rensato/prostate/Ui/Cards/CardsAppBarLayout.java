/*
 * Hosts a collapsing app bar made of a tools strip and a progress indicator, and relays their
 * events to one Listener. Scrolling is controlled by applyScrollFlags. Each content setter
 * (setProgress, setProgressBarArrow, setToolContent) first forces scrolling on. It then posts a
 * runnable to the child view's handler that reapplies whatever setScroll last stored in
 * scrollEnabled. The helper listeners and runnables in this package read the package-private
 * listener and scrollEnabled fields directly, so those fields are shared state. initViews runs
 * from both constructors and looks up every child view the setters use.
 */
package com.rensato.prostate.Ui.Cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Ui.Cards.Progress.ProgressIndicator;
import com.rensato.prostate.Ui.Cards.Tools.ToolsView;
import com.rensato.prostate.model.StringArrayHolder;

import com.google.gson.Gson;

import java.util.ArrayDeque;
import java.util.List;

public class CardsAppBarLayout extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {

    private int headerHeight;
    private int currentOffset;
    private ToolsView toolsView;
    private ProgressIndicator progressIndicator;
    private CollapsingToolbarLayout collapsingLayout;
    private List<Quest> toolContent;
    /**
     * Last value passed to setScroll. The posted runnables reapply it after a setter has forced
     * scrolling on.
     */
    boolean scrollEnabled = true;


    public interface Listener {
        void onToolSelected(String id);
        void onToolsDeleted(ArrayDeque<Long> ids);
        void onProgressClick();
    }

    /**
     * Package-private so ProgressClickListener and ToolsListenerAdapter can forward events through
     * it. While it is null, those events are dropped.
     */
    CardsAppBarLayout.Listener listener;

    public CardsAppBarLayout(Context context) {
        super(context);
        initViews();
    }

    public CardsAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    final void applyScrollFlags(boolean enabled) {
        AppBarLayout.LayoutParams lp;

        // enables/disables scrolling by setting the scroll flags
        // (scroll | exit until collapsed) of the collapsing toolbar in the appbar layout
        if (enabled) {
            lp = (AppBarLayout.LayoutParams) collapsingLayout.getLayoutParams();
            // 3 is SCROLL_FLAG_SCROLL (1) combined with SCROLL_FLAG_EXIT_UNTIL_COLLAPSED (2). 0
            // clears both, so the collapsing toolbar no longer scrolls.
            lp.setScrollFlags(3);
        } else {
            lp = (AppBarLayout.LayoutParams) collapsingLayout.getLayoutParams();
            lp.setScrollFlags(0);
        }
    }

    private void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.cards_appbar_layout, this, true);
        addOnOffsetChangedListener(this);
        // getDimension returns pixels as a float; the cast truncates it to an int.
        headerHeight = (int) getResources().getDimension(R.dimen.cards_layout_header_height);
        toolsView = (ToolsView) findViewById(R.id.toolsView);
        progressIndicator = (ProgressIndicator) findViewById(R.id.symptoms_slider_header);
        collapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingLayout);

        toolsView.setListener(new ToolsListenerAdapter(this));

        progressIndicator.setOnClickListener(new ProgressClickListener(this));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports collapse as a zero or negative offset, so the absolute value gives
        // the collapsed distance as a positive number.
        currentOffset = Math.abs(verticalOffset);
        if (getHeight() - findViewById(R.id.symptoms_slider_header).getHeight() != 0) {
            int offset = currentOffset;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setProgress(int answered, int total) {
        applyScrollFlags(true);

        progressIndicator.setProgress(answered, total);
        // The runnable runs on a later turn of the indicator's message queue, after this method
        // returns. It restores the scroll state kept in scrollEnabled.
        progressIndicator.getHandler().post(new SetProgressRunnable(this));
    }

    public void setProgressBarArrow(boolean isUp) {
        applyScrollFlags(true);

        progressIndicator.setArrowUp(isUp);
        progressIndicator.getHandler().post(new SetProgressArrowRunnable(this));
    }

    public void setScroll(boolean enabled) {
        // Stored before applying, so runnables posted by the setters restore this choice rather
        // than the forced-on state.
        scrollEnabled = enabled;
        applyScrollFlags(scrollEnabled);
    }

    public void setToolContent(List<Quest> content) {
        toolContent = content;

        // Retrieve the stored theme
        SharedPreferences prefs = getContext().getSharedPreferences(getContext().getString(R.string.theme_shared_pref), Context.MODE_PRIVATE);
        String themeJson = prefs.getString(getContext().getString(R.string.theme_shared_pref_json), null);
        StringArrayHolder theme = null;

        // Without a stored theme JSON, the tools view receives a null theme.
        if (themeJson != null) {
            theme = new Gson().fromJson(themeJson, StringArrayHolder.class);
        }


        applyScrollFlags(true);
        toolsView.setContent(toolContent, theme);

        // reapply the scroll flags once the posted runnable runs
        toolsView.getHandler().post(new SetToolContentRunnable(this));
    }

    public void setToolsEditMode(boolean isEditing, List<Quest> dialogTools) {
        // Does nothing if the tools view was not found in the inflated layout. Edit mode is set
        // before the content is reloaded.
        if (toolsView != null) {
            toolsView.setEditMode(isEditing);
            toolsView.loadContent(dialogTools);
        }
    }
}
