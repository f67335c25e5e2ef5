package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication;

import android.content.Context;
import android.view.View;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Ui.Cards.CardUtils;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.CardContainerViewHolder;
import com.rensato.prostate.model.Reminder;

import java.util.List;

/**
 * Section of the medications due in one reminder slot: the slot's time as title and one card per
 * medication objective.
 */
public class MedicationSection extends CardContainerViewHolder {
    private final View view;
    private MedicationSectionListener listener;
    private MedicationModel model;

    public MedicationSection(View view) {
        super(view);
        this.view = view;
    }

    /**
     * Matches children by the simple class name of MedicationCard.
     */
    public static List<View> getMedicationCards(MedicationSection section) {
        return section.removeChildrenOfType(MedicationCard.class.getSimpleName());
    }

    public void setSectionListener(MedicationSectionListener listener) {
        this.listener = listener;
    }

    public void bindModel(MedicationModel model) {
        this.model = model;
        Context context = view.getContext();
        String time = CardUtils.formatTime(model.getReminderTime());
        setTitle(time != null ? time : context.getString(R.string.no_reminder));

        for (Objective objective : model.getItems()) {
            MedicationCard card = listener != null ? listener.obtainCard() : new MedicationCard(context);
            card.setContent(objective.getDetailName() != null ? objective.getDetailName() : objective.getDescription());
            insertCard(card);
        }

        setExpanded(model.isExpanded(), false);
    }

    @Override
    public int getThemeColor() {
        return R.color.tool_color_3;
    }

    @Override
    public String getTypeName(Context context) {
        return context.getString(R.string.medication);
    }

    @Override
    public void onEditClicked() {
        if (listener != null && model != null) {
            listener.onCardTypeSelected(buildToolUrl(model.getOwner().getCategoryName(), model.getOwner().getRemoteId(), view.getContext()));
        }
    }

    @Override
    public void onExpansionChanged(boolean expanded) {
        if (listener != null) {
            listener.onCardAction(view, model, expanded);
        }
    }

    public interface MedicationSectionListener extends CardHolderListener {
        MedicationCard obtainCard();

        void onItemChanged(Quest quest, Reminder reminder, Objective objective, Entry entry);

        void onItemAdded(int adapterPosition, Reminder reminder, Quest quest, Objective objective);
    }
}
