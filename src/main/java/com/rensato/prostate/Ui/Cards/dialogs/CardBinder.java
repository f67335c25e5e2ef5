/*
 * Static helpers that fill a card's header views and wire its buttons to a CardActionListener.
 * bindFullCard adds a formatted time and the edit-text button, and bindCardWithIconText puts text
 * into the icon view. Both then finish with bindCard, which sets the icon, the name and the back,
 * edit and delete handlers.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.rensato.prostate.R;

/**
 * Bind common header layouts to card data
 */
public class CardBinder {

    /**
     * Bind the formatted time and the edit text button, then the common header views.
     */
    public static <T extends CardActionListener> void bindFullCard(View card,
                                                                   Context context,
                                                                   Drawable icon,
                                                                   String cardName,
                                                                   T cardActions,
                                                                   String timestamp) {

        // formatDate returns null for a null or unparsable timestamp, and the time view then
        // receives null text.
        String formattedTime = CardViewUtils.formatDate(timestamp,
                context.getString(R.string.card_time_format_simple));
        TextView time = (TextView) card.findViewById(R.id.time);
        time.setText(formattedTime);

        // Set before bindCard's null check, so this listener is attached even when cardActions is
        // null.
        card.findViewById(R.id.edit_text_button).setOnClickListener(new OptionClickListener(cardActions));
        bindCard(card, icon, cardName, cardActions);
    }

    /**
     * Bind icon, name and the back / edit / delete buttons
     */
    public static <T extends CardActionListener> void bindCard(View card,
                                                 Drawable icon,
                                                 String cardName,
                                                 T cardActions) {

        View backButton = card.findViewById(R.id.back_button);
        View editButton = card.findViewById(R.id.edit_button);
        View deleteButton = card.findViewById(R.id.delete_button);

        View icon_view = (View) card.findViewById(R.id.icon);
        // The icon is set as the view's background rather than an image, which lets
        // bindCardWithIconText use a TextView for the same id and draw text over it.
        icon_view.setBackground(icon);

        TextView name = (TextView) card.findViewById(R.id.name);
        name.setText(cardName);

        // With no listener, the icon and name are still bound, but the three buttons keep whatever
        // listeners they already had.
        if (cardActions == null) {
            return;
        }

        backButton.setOnClickListener(new CancelClickListener(cardActions));
        editButton.setOnClickListener(new EditClickListener(cardActions));
        deleteButton.setOnClickListener(new DeleteClickListener(cardActions));
    }

    public static <T extends CardActionListener> void bindCardWithIconText(View card,
                                                 Drawable icon,
                                                 String cardName,
                                                 T cardActions,
                                                 String header) {

        // Here the icon view must be a TextView; bindCard then sets the drawable as its background
        // behind this text.
        TextView icon_view = (TextView) card.findViewById(R.id.icon);
        icon_view.setText(header);
        bindCard(card, icon, cardName, cardActions);
    }
}
