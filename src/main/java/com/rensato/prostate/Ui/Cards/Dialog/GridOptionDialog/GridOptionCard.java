/*
 * Dialog card that shows a two-column grid of option strings and a comment field. It reports
 * skips, selections and submitted comments to a GridOptionListener. configure stores the color,
 * hint, options and header data, then builds the grid, which reads colorResId. The grid and
 * comment views are each created at most once by their create methods and kept in package-private
 * fields that the bridge classes read. Selecting an option can swap the header icon and name
 * through selectionMap, and onSelectionClicked restores the configured title and icon.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.dialogs.BroadcastCloseDialog;

import java.util.Map;

public class GridOptionCard extends BroadcastCloseDialog {

    DialogGridResponseView gridView;
    DialogCommentResponseView commentView;
    private String[] options;
    private int colorResId;
    private String hint;
    GridOptionListener listener;
    /**
     * Maps an option index to the icon resource to show in the header when that option is chosen.
     * Indexes without an entry leave the header unchanged.
     */
    private Map<Integer, Integer> selectionMap;
    private int selectedIndex;
    private String title;
    private int titleResId;
    private boolean showSkip;

    public interface GridOptionListener {
        void onSkipped();
        void onOptionSelected(int selection);
        void onCommentSubmitted(String comment);
    }

    public GridOptionCard(Context context, boolean showSkip) {
        super(context);
        this.showSkip = showSkip;
        // Header touch listeners are attached as soon as the dialog is constructed, so tapping the
        // header hides the keyboard.
        initHeader();
    }

    private View createGridView( String[] options) {
        // Returns the cached view if one exists. In that case the passed options are ignored and
        // setContent is not run again.
        if (gridView != null)
            return gridView;
        gridView = new DialogGridResponseView(getContext(), showSkip);
        gridView.setContent(options, colorResId, new GridResponseBridge(this));
        return gridView;
    }

    /**
     * Walks the view tree depth-first. Every view except EditText gets a listener that hides the
     * keyboard on touch, so touching a text field does not immediately close its own keyboard.
     */
    private void attachTouchListeners(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new BackgroundTouchListener(this));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i ++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                attachTouchListeners(childView);
            }
        }
    }

    private View createCommentView() {
        if (commentView != null)
            return commentView;
        commentView = new DialogCommentResponseView(getContext(), colorResId, hint);
        commentView.setListener(new CommentResponseBridge(this));
        return commentView;
    }

    final void hideKeyboard() {
        // Hiding needs the focused view's window token. With no focused view, this does nothing.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void initHeader() {
        attachTouchListeners(findViewById(R.id.cardDialogHeader));
    }

    public void setListener(GridOptionListener listener) {
        this.listener = listener;
    }

    public void setSelectionMap(Map<Integer, Integer> selectionMap) {
        this.selectionMap = selectionMap;
    }

    /**
     * selectedIndex must be a valid index into options, as set by configure. For example, with
     * selectionMap {1→icon}, choosing 1 shows options[1] as the selection and puts icon and
     * options[1] in the header. Choosing 0 only shows the selection. The listener is told last,
     * after the header has changed.
     */
    void selectOption(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        setSelectedOption(options[this.selectedIndex], true);
        if (selectionMap != null && selectionMap.containsKey(this.selectedIndex)) {
            setIconResource(selectionMap.get(this.selectedIndex));
            setCardName(options[this.selectedIndex]);
        }
        if (listener != null)
            listener.onOptionSelected(this.selectedIndex);
    }

    public void configure(String[] options, int cardColor, String name, String description, int iconRes, String commentHint) {
        // Fields are assigned before createGridView is called, because it reads colorResId when
        // styling the grid.
        this.colorResId = cardColor;
        this.hint = commentHint;
        this.options = options;
        this.title = name;
        this.titleResId = iconRes;

        setHeaderColor(colorResId);
        addOption(createGridView(this.options));
        setCardName(this.title);
        setMessage(description);
        setIconResource(this.titleResId);
    }

    @Override
    public void onSelectionClicked() {
        // Clears the chosen option, puts back the title and icon passed to configure, then re-adds
        // the grid when one exists.
        clearSelectedOption(false);
        setIconResource(this.titleResId);
        setCardName(this.title);
        if (gridView != null) {
            View view = addOption(gridView);
            commentView = DialogCommentResponseView.class.isInstance(view) ? (DialogCommentResponseView) view : null;
        }
    }

    public final void initViews() {
        // fitOptionsHeight runs before the comment view is added.
        fitOptionsHeight();
        View view = addOption(createCommentView());
        gridView = DialogGridResponseView.class.isInstance(view) ? ((DialogGridResponseView) view) : null;
    }
}
