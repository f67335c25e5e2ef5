/*
 * Connects a comment view to its owning card. Done reads the typed text and submits it to the
 * card's listener, and focus changes collapse or expand the card.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

class CommentResponseBridge implements DialogCommentResponseView.CommentResponseListener {

    final GridOptionCard owner;

    CommentResponseBridge(GridOptionCard owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        String comment = owner.commentView.getComment();
        owner.listener.onCommentSubmitted(comment);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        owner.setCollapsed(hasFocus);
    }
}
