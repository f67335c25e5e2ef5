/*
 * RecyclerView holder for one group of cards: a header and footer in the theme color, a title and
 * type name, an edit button, and a collapsible body whose card container holds the cards.
 * bindViews calls getThemeColor and getTypeName while the holder is being constructed, so
 * subclasses must answer them before their own fields are set. A header tap toggles the body
 * through VisibilityAnimations and turns the arrow with it. The expand and collapse callbacks
 * report onExpansionChanged only for animated changes.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.animation.VisibilityAnimations;
import com.rensato.prostate.Ui.animation.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class CardContainerViewHolder<T extends CardGroup> extends RecyclerView.ViewHolder {
    private Context context;
    private View footer;
    private View arrow;
    private View divider;
    private RelativeLayout header;
    private TextView typeNameView;
    private TextView titleView;
    private ImageView editButton;
    LinearLayout cardContainer;
    LinearLayout contentAndFooter;

    public abstract int getThemeColor();

    public abstract String getTypeName(Context context);

    public abstract void onEditClicked();

    public abstract void onExpansionChanged(boolean expanded);

    public CardContainerViewHolder(View view) {
        super(view);
        context = view.getContext();
        bindViews(view);
    }

    /**
     * GONE counts as collapsed: a GONE body expands, and any other visibility, VISIBLE or
     * INVISIBLE, collapses, both with animation.
     */
    final void toggleContent() {
        if (contentAndFooter.getVisibility() == View.GONE) {
            setContentExpanded(true, true);
        } else {
            setContentExpanded(false, true);
        }
    }

    public static View inflateContainer(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_container_layout, viewGroup, false);
    }

    /**
     * Fills the tool_url_format string resource with str and with j as decimal text; for example j
     * = 42 passes "42".
     */
    public static String buildToolUrl(String str, long j, Context context) {
        return String.format(context.getResources().getString(R.string.tool_url_format), str, Long.toString(j));
    }

    /**
     * Without animation the arrow is set directly to 180 degrees when expanded and 0 degrees when
     * collapsed.
     */
    private void rotateArrow(boolean expanded, boolean animate) {
        if (animate) {
            AnimationHelper.rotationAnimator(arrow, expanded, 500).start();
        } else {
            arrow.setRotation(expanded ? 180.0f : 0.0f);
        }
    }

    private void setContentExpanded(boolean expanded, boolean animate) {
        if (expanded) {
            VisibilityAnimations.show(this, contentAndFooter, animate, new ExpandCallback(this, animate));
        } else {
            VisibilityAnimations.hide(this, contentAndFooter, animate, new CollapseCallback(this, animate));
        }
        // The arrow turns together with the content, animated over 500 ms only when animate is true.
        rotateArrow(expanded, animate);
    }

    private void setHeaderColor(int color) {
        header.setBackgroundColor(color);
        footer.setBackgroundColor(color);
    }

    private void bindViews(View view) {
        header = (RelativeLayout) view.findViewById(R.id.header);
        footer = view.findViewById(R.id.footer);
        typeNameView = (TextView) view.findViewById(R.id.containerTypeName);
        titleView = (TextView) view.findViewById(R.id.iconText);
        editButton = (ImageView) view.findViewById(R.id.editButton);
        cardContainer = (LinearLayout) view.findViewById(R.id.cardContainer);
        contentAndFooter = (LinearLayout) view.findViewById(R.id.contentAndFooter);
        arrow = view.findViewById(R.id.arrow);
        divider = view.findViewById(R.id.divider);
        typeNameView.setText(getTypeName(context));
        setHeaderColor(ContextCompat.getColor(context, getThemeColor()));
        editButton.setOnClickListener(new EditButtonClickListener(this));
        header.setOnClickListener(new HeaderClickListener(this));
    }

    protected void hideEditControls() {
        editButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Matches children by the simple name of their runtime class, so a subclass with a different
     * name does not match. Matches are collected first and removed in a second pass, because
     * removing inside the first loop would shift later children and skip some. The removed views
     * are returned in their former order, or an empty list when nothing matches.
     */
    public List<View> removeChildrenOfType(String typeName) {
        int i = 0;
        int index = 0;
        int childCount = cardContainer.getChildCount();
        List<View> arrayList = new ArrayList();
        while (index < childCount) {
            View childAt = cardContainer.getChildAt(index);
            if (childAt.getClass().getSimpleName().equals(typeName)) {
                arrayList.add(childAt);
            }
            index++;
        }
        int removedCount = arrayList.size();
        while (i < removedCount) {
            cardContainer.removeView(arrayList.get(i));
            i++;
        }
        return arrayList;
    }

    /**
     * A trailing non-card view stays last. With no children, or with a Card last, the view is
     * appended; otherwise it goes just before the last child. Example: children [Card, Card,
     * other] give index 2, so the new view lands before the other view.
     */
    public void insertCard(View view) {
        View childAt = cardContainer.getChildAt(cardContainer.getChildCount() - 1);
        if (childAt == null || (childAt instanceof Card)) {
            cardContainer.addView(view);
        } else {
            cardContainer.addView(view, cardContainer.getChildCount() - 1);
        }
    }

    protected void setExpanded(boolean expanded, boolean animate) {
        setContentExpanded(expanded, animate);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The view stops taking clicks at once. Removal runs 300 ms later through CardRemovalRunnable,
     * and is scheduled only when the container has more than one child.
     */
    public void scheduleRemoval(View view) {
        view.setClickable(false);
        if (cardContainer.getChildCount() > 1) {
            cardContainer.getHandler().postDelayed(new CardRemovalRunnable(this, view), 300L);
        }
    }

    protected void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Always appends at the very end, unlike insertCard, which keeps a trailing non-card view
     * last.
     */
    public void appendCard(View view) {
        cardContainer.addView(view, cardContainer.getChildCount());
    }

    public interface CardHolderListener {
        void onCardAction(View view, CardGroup cardGroup, boolean expanded);

        void onCardTypeSelected(String str);
    }
}
