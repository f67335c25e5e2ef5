/*
 * Builds the add-more-cards row by inflating its layout into itself. It then gives the text and
 * the icon one shared listener, so a tap on either runs the listener set on the whole row. The row
 * fills the parent's width, wraps its height and stacks its children vertically. It starts
 * disabled, and setText relies on init having already found the text view.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensato.prostate.R;

public class AddCardsView extends LinearLayout {
    private View iconView;
    private TextView textView;

    public AddCardsView(Context context) {
        super(context);
        init();
    }

    public AddCardsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_more_cards, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        setOrientation(LinearLayout.VERTICAL);
        AddCardsClickListener addCardsClickListener = new AddCardsClickListener(this);
        textView = findViewById(R.id.text);
        textView.setOnClickListener(addCardsClickListener);
        iconView = findViewById(R.id.icon);
        iconView.setOnClickListener(addCardsClickListener);
        setEnabled(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
