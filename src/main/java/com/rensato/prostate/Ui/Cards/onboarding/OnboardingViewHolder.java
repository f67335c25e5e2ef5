/*
 * Holds the views of one onboarding list item. inflate creates the item layout, the constructor
 * looks up the title, message, image and got-it views once, and bind copies a card's content into
 * them. The bound card and the listener are package-visible so that GotItClickListener can read
 * them when the button is tapped. A listener may be set before or after binding, since it is read
 * only at click time.
 */
package com.rensato.prostate.Ui.Cards.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;

public class OnboardingViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private TextView messageView;
    private TextView titleView;
    private ImageView imageView;
    private View gotItButton;

    /**
     * Last card passed to bind; it stays null until the first bind, and a tap before that reports
     * null.
     */
    OnboardingCard card;
    GotItListener listener;

    public interface GotItListener {
        void onGotIt(OnboardingCard card);
    }

    public OnboardingViewHolder(final View itemView) {
        super(itemView);
        this.itemView = itemView;
        bindViews(itemView);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.onboarding_layout, parent, false);
    }

    private void bindViews(View itemView) {
        this.messageView = (TextView) itemView.findViewById(R.id.message);
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.imageView = (ImageView) itemView.findViewById(R.id.image);
        this.gotItButton = itemView.findViewById(R.id.gotIt);
        this.gotItButton.setOnClickListener(new GotItClickListener(this));
    }

    public void setListener(GotItListener listener) {
        this.listener = listener;
    }

    public void bind(OnboardingCard card) {
        this.card = card;
        this.messageView.setText(card.getMessage());
        this.titleView.setText(card.getTitle());
        this.imageView.setImageResource(card.getImageResource());
        itemView.setContentDescription(card.getTitle());
    }
}
