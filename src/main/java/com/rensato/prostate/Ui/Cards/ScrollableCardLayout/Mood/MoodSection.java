/*
 * Hosts a single mood card in a collapsible section and turns its answers into saved records.
 * bindData picks out the multiple-choice and text objectives from the bound group. It then builds
 * the card from the answers stored for the multiple-choice objective and registers itself as the
 * card's answer listener. When onAnswer fires, a response record is saved, the optional
 * MoodCardFactory is told, and the card is scheduled for removal. When the factory is set before
 * bindData, it also supplies the card and receives expand and collapse actions.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood;

import android.content.Context;
import android.view.View;

import com.rensato.prostate.R;
import com.rensato.prostate.SyncRecordFactory;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.CardContainerViewHolder;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.CardGroup;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.callbacks.MoodAnswerListener;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.callbacks.MoodCardFactory;
import com.rensato.prostate.Ui.Storylines.Graph.entries.EntryListUtils;
import com.rensato.prostate.entry.MultipleChoiceEntry;
import com.rensato.prostate.entry.TextEntry;

import java.util.ArrayList;
import java.util.List;

public class MoodSection extends CardContainerViewHolder implements MoodAnswerListener {
    private Context context;
    private MoodCardFactory cardFactory;
    private View view;
    private MoodSectionData sectionData;
    private Objective multipleChoiceObjective;
    private Objective textObjective;
    /**
     * The card made by the latest bindData; onAnswer schedules this one for removal.
     */
    private MoodCard card;

    public MoodSection(View view) {
        super(view);
        this.view = view;
        this.context = view.getContext();
        initialize();
    }

    /**
     * Uses the factory's card when a factory is set, otherwise a plain MoodCard built on this
     * view's context.
     */
    private MoodCard createCard() {
        MoodCard card;

        if (cardFactory != null) {
            card = cardFactory.createCard();
        } else {
            card = new MoodCard(context);
        }

        return card;
    }

    private void initialize() {
        setTitleVisibility(View.GONE);
        hideEditControls();
    }

    /**
     * Matches children by MoodCard's simple class name and returns what removeChildrenOfType takes
     * out.
     */
    public static List<View> getMoodCards(MoodSection moodSection) {
        return moodSection.removeChildrenOfType(MoodCard.class.getSimpleName());
    }

    @Override
    public int getThemeColor() {
        return R.color.tool_color_1;
    }

    @Override
    public void onEditClicked() {

    }

    @Override
    public String getTypeName(Context context) {
        return context.getString(R.string.mood);
    }

    @Override
    public void onAnswer(Answer answer, String comment) {
        // Requires bindData to have run first, because both the quest and the objective lookup
        // read sectionData.
        Quest quest = sectionData.getOwner();
        MultipleChoiceEntry multipleChoiceEntry = EntryListUtils.toDoseRecord(answer);
        // A null or empty comment yields no text entry, so the record is then built with a null
        // text entry.
        TextEntry textEntry = (comment != null && !comment.isEmpty()) ? EntryListUtils.createStorylineItem(comment, textObjective) : null;
        String eventName = context.getString(R.string.analytics_cards_mood_track);
        ResponseEntry record = SyncRecordFactory.newItemRecord(quest,  multipleChoiceEntry, textEntry);
        SyncRecordFactory.saveRecord(context, record);
        if (cardFactory != null) {
            // The answer's objective remote id selects which objective is passed on for tracking.
            long requestRemoteId = answer.getObjectiveRemoteId();
            Objective selectedObjective = sectionData.getItem(requestRemoteId);
            cardFactory.trackAnswer(quest, selectedObjective, multipleChoiceEntry);
        }
        scheduleRemoval(card);
    }

    public void setCardFactory(MoodCardFactory cardFactory) {
        this.cardFactory = cardFactory;
    }

    public void bindData(CardGroup data) {
        this.sectionData = (MoodSectionData)data;
        multipleChoiceObjective = null;
        textObjective = null;
        // Iterates over a copy of the items; if several objectives share a type, the last one
        // wins.
        for (Objective item: new ArrayList<>(data.getItems())) {
            if(item.getType().equals(context.getResources().getString(R.string.storylines_multiple_choice_objective))) {
                multipleChoiceObjective = item;

            } else if (item.getType().equals(context.getResources().getString(R.string.storylines_text_objective))) {
                textObjective = item;
            }
        }
        // The card appears only when both objective types were found and the answer map has
        // entries; otherwise the section shows no card.
        if(textObjective != null && multipleChoiceObjective != null && !sectionData.isAnswerMapEmpty()) {
            card = createCard();
            long requestId = multipleChoiceObjective.getRemoteId();
            card.setAnswers(sectionData.getAnswersAt(requestId));
            card.setListener(this);
            insertCard(card);
        }

        setExpanded(sectionData.isExpanded(), false);
    }

    @Override
    public void onExpansionChanged(boolean expanded) {
        if (cardFactory != null) {
            String eventName = expanded
                    ? context.getString(R.string.analytics_cards_mood_expand)
                    : context.getString(R.string.analytics_cards_mood_collapse);
            cardFactory.onCardAction(view, sectionData, expanded);
        }
    }

}
