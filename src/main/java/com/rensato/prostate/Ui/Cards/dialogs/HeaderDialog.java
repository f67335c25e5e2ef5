/*
 * Full-width dialog with a header holding a title and a date above a container that shows one
 * content view at a time. replaceContent pushes the view being shown onto a back stack before
 * showing a new one. goBack pops the stack to restore the earlier view, or dismisses the dialog
 * when the stack is empty.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;

import java.util.Stack;

public abstract class HeaderDialog extends FullWidthDialog {
    private TextView headerTitle;
    private TextView headerDate;
    private final Stack<View> contentStack = new Stack<>();
    private View content;
    private ViewGroup container;
    private View headerContainer;

    /**
     * Called from the constructor through initViews, so an override that reads subclass fields
     * sees their default values.
     */
    protected abstract int getHeaderBackgroundRes();

    public HeaderDialog(Context context) {
        super(context, R.layout.storylines_header_dialog);

        initViews();
    }

    private void initViews() {
        container = (ViewGroup) findViewById(R.id.storylines_dialog_main_container);
        headerTitle = (TextView) findViewById(R.id.storylines_dialog_header);
        headerDate = (TextView) findViewById(R.id.storylines_dialog_header_date);
        headerContainer = findViewById(R.id.header_container);

        int bgRes = getHeaderBackgroundRes();
        headerContainer.setBackgroundResource(bgRes);
    }

    /**
     * Adds without removing the current view, so two calls leave both views in the container;
     * replaceContent swaps them.
     */
    protected void setContent(View newContent) {
        content = newContent;
        container.addView(content);
    }

    protected void setHeaderDate(String dateStr, Context context) {
        // A null or unparsable date gives null text.
        String formattedDate = CardViewUtils.formatDateWithDefault(dateStr, context);
        headerDate.setText(formattedDate);
    }

    protected void setHeaderDateColor(int color) {
        headerDate.setTextColor(color);
    }

    /**
     * Replace the content view currently being displayed. The previous
     * content is pushed on to the back stack.
     */
    protected void replaceContent(View newContent) {
        // A null view is ignored and the current content stays.
        if (newContent == null) return;

        View previous = removeContent();
        // Only a view that was actually shown is pushed, so the first replace on an empty dialog
        // pushes nothing.
        if (previous != null) contentStack.push(previous);
        setContent(newContent);
    }

    protected View removeContent() {
        View previous = null;
        if (content != null) {
            container.removeView(content);
            previous = content;
        }
        content = null;
        return previous;
    }

    /**
     * Pop the top of the stack to show the previous content,
     * or dismiss the dialog when the stack is empty.
     */
    protected void goBack() {
        // From content A, replacing with B and then C leaves A and B on the stack. goBack then
        // shows B, then A, and a third call dismisses.
        if (contentStack.size() == 0) {
            this.dismiss();
        } else {
            removeContent();
            // The view being left is not pushed, so it cannot be returned to.
            setContent(contentStack.pop());
        }
    }

    /**
     * Replace the current header text.
     */
    protected void setHeaderTitle(String headerString) {
        headerTitle.setText(headerString);
    }

    /**
     * Takes a drawable or color resource id, despite the parameter name.
     */
    protected void setHeaderBackground(int color) {
        headerContainer.setBackgroundResource(color);
    }

    protected void setHeaderTitleColor(int color) {
        headerTitle.setTextColor(color);
    }
}
