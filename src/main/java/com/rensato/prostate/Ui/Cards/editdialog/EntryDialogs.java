/*
 * Fills an already inflated entry dialog view. The edit text, icon, title and time line come from
 * the arguments and the MoodItem, and the three buttons get listeners that report through the
 * given MoodInputCallbacks and step. The edit text starts with infoText and is overwritten by the
 * previous entry's text when there is one. readText turns the edit text's content into a String
 * and gives null when there is no content.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewUtils;
import com.rensato.prostate.Ui.Storylines.MoodItem;

public class EntryDialogs {

    /**
     * The dialog view must contain the edit_text, icon, name and time ids and the three button
     * ids; if one is missing, findViewById returns null and the cast or call after it throws. With
     * a null model the time line is cleared and infoText stays in the edit text.
     */
    public static void bindDialog(Drawable icon, String title, String infoText, MoodItem model, Context context, View dialog,
                                  MoodInputCallbacks callbacks, MoodDialog.MoodStep step) {
        EditText editText = (EditText) dialog.findViewById(R.id.edit_text);
        editText.setText(infoText);

        final View iconView = dialog.findViewById(R.id.icon);
        iconView.setBackground(icon);
        ((TextView) dialog.findViewById(R.id.name)).setText(title);

        TextView timeView = (TextView) dialog.findViewById(R.id.time);
        if (model != null) {
            Entry vital = model.getVital();
            if (vital != null) {
                // The time shown is the current entry's comment, formatted with the simple card
                // time pattern. A null or empty comment leaves the time view unchanged.
                String date = vital.getComment();

                if (date != null && !date.isEmpty()) {
                    timeView.setText(CardViewUtils.formatDate(date, context.getString(R.string.card_time_format_simple)));
                }
            }

            // An existing entry's text replaces the default info text
            Entry previousVital = model.getPreviousVital();
            if (previousVital != null) {
                String text = previousVital.getText();
                if (text != null && !text.isEmpty()) {
                    editText.setText(text);
                }
            }

        } else {
            timeView.setText(null);
        }

        // Back and save both get the same EditText and step, while cancel only gets the callbacks.
        dialog.findViewById(R.id.dialog_cancel_button).setOnClickListener(new DismissClickListener(callbacks));
        dialog.findViewById(R.id.dialog_back_button).setOnClickListener(new SaveTextClickListener(editText, callbacks, step));
        dialog.findViewById(R.id.dialog_save_button).setOnClickListener(new ConfirmTextClickListener(editText, callbacks, step));
    }

    /**
     * Maps a null Editable to null and any other content to a plain String, so callers must handle
     * null.
     */
    static String readText(EditText editText) {
        String text;
        Editable content = editText.getText();

        if (content == null) {
            text = null;
        } else {
            text = content.toString();
        }
        return text;
    }
}
