/*
 * Handles the comment view's done button. Only when a listener is set and the view is enabled does
 * it close the soft keyboard and then report completion through onDone.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

import android.view.View;

class CommentDoneClickListener implements View.OnClickListener {

    final DialogCommentResponseView commentView;

    CommentDoneClickListener(DialogCommentResponseView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View view) {
        if (commentView.listener != null && commentView.enabled) {
            commentView.inputMethodManager.hideSoftInputFromWindow(commentView
                    .getApplicationWindowToken(), 0);
            commentView.listener.onDone();
        }
    }
}
