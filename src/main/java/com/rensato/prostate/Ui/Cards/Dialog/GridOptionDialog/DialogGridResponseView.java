/*
 * Vertical layout with a RecyclerView grid of options and an optional gray skip button. setContent
 * stores the listener, styles the skip button and builds a two-column grid whose cells report
 * through GridItemSelectListener. The skip button reports through GridSkipClickListener. Both
 * listeners forward to the GridResponseListener only while the enabled flag, set through
 * setClickable, is true.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.ColorStateDrawable;
import com.rensato.prostate.Ui.Cards.dialogs.BaseCardDialog;

public class DialogGridResponseView extends LinearLayout  {

    private LinearLayout skipButtonContainer;
    private TextView skipButton;
    private RecyclerView gridView;
    /**
     * Holds the int passed to setContent as color. It is handed to GridOptionAdapter, which uses
     * it as the color resource of every cell.
     */
    private int selectedIndex;
    boolean enabled = true;
    private boolean showSkip;
    /**
     * Package-private so the skip and item listeners can read it. Both check it for null before
     * calling.
     */
    GridResponseListener listener;

    public DialogGridResponseView(Context context, boolean showSkip) {
        super(context);
        this.showSkip = showSkip;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_grid_response, this, true);

        setOrientation(VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        setLayoutParams(params);

        gridView = (RecyclerView) findViewById(R.id.gridView);
        skipButtonContainer = (LinearLayout) findViewById(R.id.skipButtonContainer);
        skipButton = (TextView) findViewById(R.id.skip);
        // When showSkip is false the whole container is hidden and no click listener is attached,
        // so onSkip cannot be triggered from this view.
        if (showSkip)
            skipButton.setOnClickListener(new GridSkipClickListener(this));
        else
            skipButtonContainer.setVisibility(GONE);
    }

    private void populateGrid(String[] options) {
        final int columns = 2;
        gridView.addItemDecoration(new GridDividerDecoration(columns));

        // A vertical, non-reversed grid fills rows left to right, two per row. For example, option
        // index 3 lands in the second row, second column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns, GridLayoutManager.VERTICAL, false);
        gridView.setLayoutManager(layoutManager);

        GridOptionAdapter adapter = new GridOptionAdapter(options, selectedIndex);
        adapter.setListener(new GridItemSelectListener(this));
        gridView.setAdapter(adapter);
    }

    // Doubles as the enabled flag checked by the skip and item listeners
    @Override
    public boolean isClickable() {
        return enabled;
    }

    /**
     * No card color is involved: the skip button always uses darker_gray with white. The
     * container's existing background is tinted with SRC_ATOP.
     */
    public void setButtonColor() {
        int skipColor = R.color.darker_gray;
        skipButton.setTextColor(BaseCardDialog.createColorStateList(skipColor, android.R.color.white, getContext()));
        skipButton.setBackground(new ColorStateDrawable(skipColor, android.R.color.white, R.drawable.dialog_button_unpressed, getContext()));

        Drawable containerBackground = skipButtonContainer.getBackground();
        containerBackground.setColorFilter(ContextCompat.getColor(getContext(), skipColor), PorterDuff.Mode.SRC_ATOP);
        skipButtonContainer.setBackground(containerBackground);
    }

    @Override
    public void setClickable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setContent(String[] options, int color, GridResponseListener listener) {
        // selectedIndex has to be stored before populateGrid runs, because populateGrid passes it
        // to the adapter.
        this.selectedIndex = color;
        this.listener = listener;
        setButtonColor();
        populateGrid(options);
    }

    public interface GridResponseListener {
        void onSkip();
        void onItemSelected(int selectedIndex);
    }
}
