/*
 * Builds and shows a two-button alert dialog whose positive and negative buttons call the
 * listener's onConfirm and onCancel through separate click listener classes.
 */
package com.rensato.prostate.Ui.Dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.rensato.prostate.R;

/**
 * Building a dialog with standard buttons (yes, no)
 */
public class ConfirmDialog {
    public interface ConfirmDialogListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Read by the button listeners at click time; if it is null, the buttons just close the
     * dialog.
     */
    public ConfirmDialogListener listener;

    public ConfirmDialog(ConfirmDialogListener _listener) {
        this.listener = _listener;
    }

    public void show(Context context, String title, String textButton, String textCancelable) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.DialogeTheme);
        dialog.setTitle(title);
        dialog.setPositiveButton(textButton, new PositiveClickListener(this));
        dialog.setNegativeButton(textCancelable, new NegativeClickListener(this));
        dialog.create().show();
    }
}
