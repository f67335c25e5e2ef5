/*
 * Lists one card per symptom objective under an add button. It saves nothing itself and routes
 * card answers and add requests to an optional SymptomCardFactory. The add view is appended once
 * at construction, and bindData inserts a card for each objective in the bound group, with the
 * slider objective moved last. Each card gets its own SymptomAnswerListener, which tracks the
 * answer and schedules that card's removal. bindData must run before addSymptom or any answer,
 * because both read sectionData.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Symptom;

import android.content.Context;
import android.view.View;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Ui.Cards.CardUtils;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.AddCardsView;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.CardContainerViewHolder;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.CardGroup;

import java.util.ArrayList;
import java.util.List;

public class SymptomSection extends CardContainerViewHolder {
    private View view;
    Context context;
    /**
     * Optional; without it, cards are built directly and add requests and tracking are skipped.
     */
    SymptomCardFactory listener;
    CardGroup sectionData;

    public SymptomSection(View view) {
        super(view);
        this.view = view;
        this.context = view.getContext();
        initialize();
    }

    private void initialize() {
        setTitleVisibility(View.GONE);

        AddCardsView addView = new AddCardsView(context);
        addView.setText(context.getResources().getString(R.string.add_symptom_container));
        addView.setOnClickListener(new AddSymptomClickListener(this));
        appendCard(addView);
    }

    /**
     * Builds a tool URL from the owner's category name and remote id and gives it to the factory;
     * does nothing when no factory is set.
     */
    final void addSymptom() {
        if (listener != null) {
            String url = buildToolUrl(sectionData.getOwner().getCategoryName(),
                                      sectionData.getOwner().getRemoteId(),
                                      context);
            listener.onCardTypeSelected(url);
        }
    }

    private SymptomCard createCard(Objective objective) {
        SymptomCard card;

        if (listener != null) {
            card = listener.createCard(objective);
        } else {
            card = new SymptomCard(context, objective);
        }

        // An empty detail name is still used; only a null one falls back to the description.
        String detailName = objective.getDetailName();
        if (detailName != null) {
            card.setContent(detailName);
        } else {
            card.setContent(objective.getDescription());
        }

        return card;
    }

    private void addCard(SymptomCard card) {
        insertCard((View) card);
    }

    void scheduleCardRemoval(SymptomCard card) {
        scheduleRemoval((View) card);
    }


    /**
     * Matches children by SymptomCard's simple class name and returns what removeChildrenOfType
     * takes out.
     */
    public static List<View> getSymptomCards(SymptomSection symptomSection) {
        return symptomSection.removeChildrenOfType(SymptomCard.class.getSimpleName());
    }

    @Override
    public int getThemeColor() {
        return R.color.tool_color_2;
    }

    @Override
    public void onEditClicked() {
        String eventName = context.getString(R.string.analytics_cards_symptoms_settings);
        // The edit control does the same as the add button.
        addSymptom();
    }

    @Override
    public String getTypeName(Context context) {
        return context.getString(R.string.symptom);
    }

    public void setListener(SymptomCardFactory factory) {
        listener = factory;
    }

    public void bindData(CardGroup data) {
        sectionData = data;

        // Works on a copy, so reordering leaves the group's own item collection as it is.
        ArrayList<Objective> itemList = new ArrayList<>(data.getItems());

        // Move the slider objective to the end of the list
        Objective sliderObjective = CardUtils.findItemByKey(itemList,
                context.getString(R.string.storylines_slider_objective));
        // For example, items A, slider, B become A, B, slider; with no slider objective the order
        // is unchanged.
        if (sliderObjective != null) {
            itemList.remove(sliderObjective);
            itemList.add(sliderObjective);
        }

        for (Objective objective:itemList) {
            SymptomCard card = createCard(objective);
            card.setListener(new SymptomAnswerListener(this, objective, card));
            addCard(card);
        }

        setExpanded(sectionData.isExpanded(), false);
    }

    @Override
    public void onExpansionChanged(boolean expanded) {
        if (listener != null) {
            String eventName = expanded
                    ? context.getString(R.string.analytics_cards_symptoms_expand)
                    : context.getString(R.string.analytics_cards_symptoms_collapse);
            // The factory gets this section's view and data along with the new state.
            listener.onCardAction(view, sectionData, expanded);
        }
    }

    public interface SymptomCardFactory extends CardHolderListener {
        void trackAnswer(Quest quest, Objective objective, Entry dose);

        SymptomCard createCard(Objective objective);
    }
}
