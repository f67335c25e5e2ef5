/*
 * Shows a RecyclerView list in which onboarding cards, built from resource arrays and filtered by
 * shared-preference flags, take the first positions and copies of the given card groups follow.
 * Adapter position p maps to onboardingCards[p] when p is below the onboarding count, otherwise to
 * cards[p minus that count]. getItemViewType picks a view type from each group's owner name,
 * onCreateViewHolder builds the matching section holder with its callbacks object, and
 * onBindViewHolder binds the data to it. updateMatchingCard removes an objective or a whole group
 * and reports to the CardListener, while recycled holders hand their card views to one stack per
 * kind.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication.MedicationCard;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication.MedicationModel;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication.MedicationSection;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.MoodCard;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.MoodSection;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.MoodSectionData;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Symptom.SymptomCard;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Symptom.SymptomSection;
import com.rensato.prostate.Ui.Cards.onboarding.OnboardingCard;
import com.rensato.prostate.Ui.Cards.onboarding.OnboardingViewHolder;
import com.rensato.prostate.model.Reminder;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ScrollableCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * These values are the view type ints returned by getItemViewType and compared in
     * onCreateViewHolder; unknown groups use -1, which lies outside the enum.
     */
    public enum CardType {
        MEDICATION(100),
        SYMPTOM(101),
        MOOD(102),
        ONBOARDING(103);

        private final int value;

        CardType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }

    /**
     * Onboarding cards occupy the lowest adapter positions, so every index into cards is offset by
     * this list's size.
     */
    List<OnboardingCard> onboardingCards = new ArrayList<OnboardingCard>();
    /**
     * Filled by collectCardViews when a section holder is recycled, one stack per card kind.
     */
    Stack<MedicationCard> medicationCards = new Stack<MedicationCard>();
    Stack<SymptomCard> symptomCards = new Stack<SymptomCard>();
    Stack<MoodCard> moodCards = new Stack<MoodCard>();
    /**
     * Holds copies of the constructor's groups, so removals here leave the caller's list
     * unchanged.
     */
    private List<CardGroup> cards = new ArrayList<CardGroup>();
    CardListener listener;
    private final Context context;

    /**
     * Constructor for the adapter
     *
     * @param cards    the card groups to show
     * @param listener The listener to be used for callbacks in the adapter
     * @param context The context used to load resources
     */
    public ScrollableCardAdapter(List<CardGroup> cards, CardListener listener, Context context){

        //Make a deep copy of the data set so that we can support removal of views
        for (CardGroup item :
                cards) {
            // The copy constructor is chosen by runtime type so the copy keeps its subclass, which
            // the instanceof checks and casts in updateMatchingCard and onBindViewHolder depend
            // on.
            CardGroup copy;
            if (item instanceof MedicationModel) {
                copy = new MedicationModel((MedicationModel) item);
            } else if (item instanceof MoodSectionData) {
                copy = new MoodSectionData((MoodSectionData) item);
            } else {
                copy = new CardGroup(item);
            }
            this.cards.add(copy);
        }
        this.listener = listener;
        this.context = context;
        // Must run in the constructor, because getItemCount and every position mapping use
        // onboardingCards.size().
        loadOnboardingCards();
    }

    /**
     * Updates the cards matching the quest and objective, without comparing reminder times
     * @param adapterPosition The adapter position of the removed card
     * @param quest The quest the card is associated with
     * @param objective The objective the card is associated with
     */
    final void updateCard(int adapterPosition, Quest quest, Objective objective) {
        // A null reminder makes updateMatchingCard skip the time comparison, so every group owned
        // by the quest that contains the objective is updated.
        updateMatchingCard(adapterPosition, quest, objective, null);
    }

    /**
     * Removes the objective from the matching cards, or the whole card, and notifies the listener
     * @param adapterPosition The adapter position of the card
     * @param quest The quest the card is associated with
     * @param objective The objective the card is associated with
     * @param reminder The reminder whose time must match medication cards, or null to skip that check
     */
    final void updateMatchingCard(int adapterPosition, Quest quest, Objective objective, Reminder reminder){
        // Every group is scanned, so one call can change or remove several groups.
        for (int i = 0; i < cards.size(); i++){
            if(cards.get(i).getOwner().equals(quest) && cards.get(i).containsItem(objective.getRemoteId())) {
                //skip comparison of times if reminder isn't present
                boolean areCardContentsEquivalent = true;
                // Only medication groups compare times; for example, a group with reminder time
                // 900 and a reminder giving 830 is left unchanged.
                if(reminder != null && cards.get(i) instanceof MedicationModel){
                    if(((MedicationModel) cards.get(i)).getReminderTime() != reminder.getTimeAsInt()){
                        areCardContentsEquivalent = false;
                    }
                }

                if(areCardContentsEquivalent) {
                    // A group loses the whole card when this objective is its last item; mood
                    // groups are always removed whole, whatever their item count. Otherwise only
                    // the objective is taken out of the group.
                    if(cards.get(i).getItemCount() == 1 || cards.get(i).getOwnerName().equals("Daily Moods") || cards.get(i).getOwnerName().equals("Daily Mood")){
                        cards.remove(i);
                        // The notified position adds the onboarding count; with 2 onboarding
                        // cards, group index 0 is adapter position 2.
                        notifyItemRemoved(i + onboardingCards.size());
                        // Removal shifts later groups down by one, so stepping back keeps the next
                        // group from being skipped.
                        i--;
                    } else {
                        cards.get(i).removeItem(objective.getRemoteId());
                    }
                    // Called once for each matching group that was changed or removed.
                    listener.onVisibilityChanged(true);
                }
            }
        }
    }

    final void setCardExpanded(View v, CardGroup model, boolean expanded){
        // The lookup goes through CardGroup.equals, and because the stored groups are copies, the
        // passed model matches only if equals treats it as equal.
        if(cards.contains(model)){
            cards.get(cards.indexOf(model)).setExpanded(expanded);
        }

        if(expanded){
           // Reports the view's top and bottom within its parent; a view at y 120 with height 300
           // gives 120 and 420.
           listener.onScrollChanged(v.getY(), v.getY() + v.getHeight());
        } else {
            listener.onVisibilityChanged(false);
        }
    }

    /**
     * Null or empty card lists add nothing, and views of another class are skipped.
     */
    private void collectCardViews(RecyclerView.ViewHolder holder){

        if(holder instanceof MedicationSection){
            List<View> cards = MedicationSection.getMedicationCards(((MedicationSection) holder));
            if(cards != null && cards.size() > 0) {
                for(View v : cards){
                    if(v instanceof MedicationCard){
                        medicationCards.add((MedicationCard) v);
                    }
                }
            }
        } else if(holder instanceof SymptomSection){
            List<View> cards = SymptomSection.getSymptomCards(((SymptomSection) holder));
            if(cards != null && cards.size() > 0) {
                for(View v : cards){
                    if(v instanceof SymptomCard){
                        symptomCards.add((SymptomCard) v);
                    }
                }
            }
        } else if(holder instanceof MoodSection){
            List<View> cards = MoodSection.getMoodCards(((MoodSection) holder));
            if(cards != null && cards.size() > 0) {
                for(View v : cards){
                    if(v instanceof MoodCard){
                        moodCards.add((MoodCard) v);
                    }
                }
            }
        }
    }

    /**
     * Loads the onboarding cards that have not been dismissed, using shared preferences
     * and the onboarding resource arrays.
     *
     * */
    private void loadOnboardingCards(){
        // Each card's flag is keyed by its title and defaults to true, so a card shows until its
        // title is stored as false.
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.card_pref), Context.MODE_PRIVATE);
        String[] titles = context.getResources().getStringArray(R.array.card_onboarding_titles);
        String[] messages = context.getResources().getStringArray(R.array.card_onboarding_messages);
        TypedArray images = context.getResources().obtainTypedArray(R.array.card_onboarding_images);
        // The title count bounds the loop, and messages and images are read at the same index, so
        // those arrays need at least as many entries; a missing image resource yields -1.
        for(int i = 0; i < titles.length; i++){
            if(prefs.getBoolean(titles[i], true)) {
                OnboardingCard card = new OnboardingCard();
                card.setTitle(titles[i]);
                card.setMessage(messages[i]);
                card.setImageResource(images.getResourceId(i, -1));
                onboardingCards.add(card);
            }
        }
        // Recycles the TypedArray once all image ids have been read.
        images.recycle();
    }

    @Override
    public int getItemCount() {
        return cards.size() + onboardingCards.size();
    }
    @Override
    public int getItemViewType(int position) {
        CardType type;
          // Positions from 0 up to one below the onboarding count are onboarding cards.
          if(position < onboardingCards.size() && position >= 0) {
              type = CardType.ONBOARDING;
          } else {
              CardGroup model = cards.get(position - onboardingCards.size());

              // Returning -1 makes onCreateViewHolder build an empty row and onBindViewHolder skip
              // binding.
              if (model == null || model.getOwner() == null || model.getOwnerName() == null) {
                  return -1;
              }

              String owner = model.getOwnerName();
              int question = -1;

              // Owner names map to codes: "Daily Mood" and "Daily Moods" both become MOOD, and any
              // other name leaves -1, which is returned below.
              switch (owner) {
                  case "Daily Mood":
                      question = 2;
                      break;
                  case "Medication Tracker":
                      question = 0;
                      break;
                  case "Daily Moods":
                      question = 3;
                      break;
                  case "Symptom Tracker":
                      question = 1;
                      break;
              }
              if (question == 0) {
                  type = CardType.MEDICATION;
              } else if (question == 1) {
                  type = CardType.SYMPTOM;
              } else if (question == 2 || question == 3) {
                  type = CardType.MOOD;
              } else {
                  return -1;
              }
          }
        return type.getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Each section holder gets its own callbacks object, built from this adapter, the holder
        // and the parent.
        if(viewType == CardType.MEDICATION.getValue()){
            View view = CardContainerViewHolder.inflateContainer(parent);
            MedicationSection itemHolder = new MedicationSection(view);
            MedicationSectionCallbacks callbacks = new MedicationSectionCallbacks(this, itemHolder, parent);
            itemHolder.setSectionListener(callbacks);
            holder = itemHolder;
        } else if(viewType == CardType.SYMPTOM.getValue()) {
            View view = CardContainerViewHolder.inflateContainer(parent);
            SymptomSection itemHolder = new SymptomSection(view);
            SymptomSectionCallbacks callbacks = new SymptomSectionCallbacks(this, itemHolder, parent);
            itemHolder.setListener(callbacks);
            holder = itemHolder;

        } else if(viewType == CardType.MOOD.getValue()) {
            View view = CardContainerViewHolder.inflateContainer(parent);
            MoodSection itemHolder = new MoodSection(view);
            MoodSectionCallbacks callbacks = new MoodSectionCallbacks(this, itemHolder, parent);
            itemHolder.setCardFactory(callbacks);
            holder = itemHolder;
        } else if(viewType == CardType.ONBOARDING.getValue()){
            // Uses the same preference file that loadOnboardingCards reads its flags from.
            SharedPreferences prefs = parent.getContext().getSharedPreferences(parent.getContext().getString(R.string.card_pref), Context.MODE_PRIVATE);
            View view = OnboardingViewHolder.inflate(parent);
            OnboardingViewHolder itemHolder = new OnboardingViewHolder(view);
            CardDismissCallbacks callbacks = new CardDismissCallbacks(this, prefs);
            itemHolder.setListener(callbacks);
            holder = itemHolder;
        } else {
            // A group of no known kind (getItemViewType gave -1) gets an empty row.
            holder = new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // Onboarding cards use the raw position, since they fill the lowest positions.
        if(holder instanceof OnboardingViewHolder){
            ((OnboardingViewHolder) holder).bind(onboardingCards.get(position));
        } else if (holder.getItemViewType() != -1) {
            //Get the position of the reminder card in our data set, subtract the onboarding cards
            int index = position - onboardingCards.size();
            // For example, position 5 with 2 onboarding cards binds cards[3].
            CardGroup model = cards.get(index);
            String owner = model.getOwnerName();

            // Binding needs both the holder class and the owner name to agree; otherwise the
            // holder is left as it is.
            if (holder instanceof MedicationSection && owner.equals("Medication Tracker")) {
                CardGroup card = model;
                ((MedicationSection) holder).bindModel((MedicationModel) card);
            } else if (holder instanceof SymptomSection && owner.equals("Symptom Tracker")) {
                CardGroup card = model;
                ((SymptomSection) holder).bindData(card);
            } else if (holder instanceof MoodSection && (owner.equals("Daily Mood") || owner.equals("Daily Moods"))) {
                CardGroup card = model;
                ((MoodSection) holder).bindData(card);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        //Collect the holder's card views into the stack matching their kind
        collectCardViews(holder);
    }

    /**
     * Callbacks from the adapter to its host.
     */
    public interface CardListener {
        /**
         * Receives the top and bottom of a card view that was just expanded.
         */
        void onScrollChanged(float top, float bottom);

        void onRecordCardRemoved(int adapterPosition, Reminder reminder, Quest quest, Objective objective);

        void onCardSwiped(Quest quest, Objective objective, Entry entry);

        void onRecordAction(Quest quest, Reminder reminder, Objective objective, Entry entry);

        void onOnboardingDismissed(String message);

        /**
         * setCardExpanded passes false when a card collapses, and updateMatchingCard passes true
         * after changing a group.
         */
        void onVisibilityChanged(boolean visible);

        void onCardAction(Quest quest, Objective objective, Entry entry);
    }

}
