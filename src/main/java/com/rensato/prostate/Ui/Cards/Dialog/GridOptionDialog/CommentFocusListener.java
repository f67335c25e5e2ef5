/*
 * Forwards focus changes of the comment field to the comment view's listener. Gaining focus also
 * forces the soft keyboard open. Losing focus only notifies the listener and leaves the keyboard
 * as it is.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CommentFocusListener implements View.OnFocusChangeListener {

    final DialogCommentResponseView commentView;

    CommentFocusListener(DialogCommentResponseView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The keyboard is shown even when no listener has been set.
            commentView.inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            if (commentView.listener != null)
                commentView.listener.onFocusChanged(true);
        } else {
            if (commentView.listener != null)
                commentView.listener.onFocusChanged(false);
        }
    }
}
