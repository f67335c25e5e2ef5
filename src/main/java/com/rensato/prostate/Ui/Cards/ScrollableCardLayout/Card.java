/*
 * Base card that inflates a shared card frame into itself and places the subclass's content view
 * inside its content container. The frame also holds a divider that subclasses can show or hide.
 * Making a card clickable also passes that state down to its children through CardUtils.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.CardUtils;

public abstract class Card extends RelativeLayout {
    private View divider;
    private RelativeLayout contentContainer;

    public abstract View getContent();

    public Card(Context context) {
        super(context);
        init();
    }

    public Card(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.card_layout, this, true);
        contentContainer = findViewById(R.id.card_content_container);
        divider = findViewById(R.id.divider);
        // getContent runs here, inside the base constructor, before a subclass's own fields are
        // assigned, so it must not depend on them.
        contentContainer.addView(getContent());
    }

    @Override // android.view.View
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        CardUtils.setClickableRecursive(this, clickable);
    }

    protected void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }
}
