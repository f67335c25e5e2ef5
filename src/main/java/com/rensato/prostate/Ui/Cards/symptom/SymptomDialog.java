/*
 * A header dialog shows one day's symptom entries and swaps its body between a list, an add or
 * edit slider, an option card for one entry and a yes/no delete prompt. showWithEntries must run
 * first to store the storyline, title, id and entries. showAction then checks that state and
 * passes the screen built by createView to replaceContent. Taps from each screen come back through
 * the implemented listener methods, which either open the next screen or save, sync or delete and
 * then dismiss. onItemSelected sets selectedEntry, and the option, edit and delete screens use it.
 */
package com.rensato.prostate.Ui.Cards.symptom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;
import com.rensato.prostate.StorylineSyncHelper;
import com.rensato.prostate.SyncRecordFactory;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.ItemValueListener;
import com.rensato.prostate.Ui.SymptomSliderBinder;
import com.rensato.prostate.Ui.Cards.dialogs.CardActionListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardBinder;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogs;
import com.rensato.prostate.Ui.Cards.dialogs.FullWidthDialog;
import com.rensato.prostate.Ui.Cards.dialogs.HeaderDialog;
import com.rensato.prostate.Ui.Cards.dialogs.medication.NonDailyMedicationCallback;
import com.rensato.prostate.Ui.Cards.dialogs.medication.NonDailyMedicationDialog;
import com.rensato.prostate.entry.SymptomEntry;

import java.util.ArrayList;
import java.util.List;

public class SymptomDialog extends HeaderDialog implements ItemValueListener, CardDialogListener, View.OnClickListener, CardActionListener, NonDailyMedicationCallback {
    private final Context context;
    private Objective storyline;
    private String title;
    private String storylineId;
    /**
     * Stays null until a row is picked and then keeps the last pick; while null, showAction
     * refuses the option, edit and delete screens.
     */
    private Entry selectedEntry;
    private List<Entry> entries;

    public SymptomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void show(Objective entry, String title, String id) {
        showWithEntries(entry, title, id, null);
    }

    /**
     * Only stores state and sets the header, with the header date taken from the storyline id; no
     * body appears until showAction is called.
     */
    public void showWithEntries(Objective entry, String title, String id, List<Entry> entries) {
        this.title = title;
        this.storylineId = id;
        this.storyline = entry;
        this.entries = entries;

        setHeaderDate(storylineId, context);
        setHeaderTitle(context.getString(R.string.storylines_daily_symptoms_header));
    }

    /**
     * Inflates into the main container without attaching, because showAction hands the result to
     * replaceContent. An action with no case gives null.
     */
    private View createView(Action action) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup container = (ViewGroup) findViewById(R.id.storylines_dialog_main_container);

        switch (action) {
            // Add and edit share one slider layout, and the action passed to the binder tells
            // onValueSelected which of the two to do.
            case ADD_SYMPTOM:
            case EDIT_SYMPTOM:
                View addSymptomDialog = inflater.inflate(R.layout.dialog_add_symptom, container, false);
                SymptomSliderBinder.bindAddSymptomDialog(addSymptomDialog, context, title, this, this, action);
                return addSymptomDialog;

            case SYMPTOM_OPTION:
                View optionDialog = inflater.inflate(R.layout.storylines_symptom_dialog_option, container, false);
                // Rounded like the list rows, so 6.7 becomes 7 and gets the red icon.
                int symptomRating = (int) Math.round(selectedEntry.getValue());
                Drawable icon = iconFor(symptomRating, context);
                CardBinder.bindCardWithIconText(optionDialog, icon, title, this, String.valueOf(symptomRating));
                return optionDialog;

            case SYMPTOM_LIST:
                View symptomList = inflater.inflate(R.layout.storylines_symptom_dialog_list, container, false);
                List<SymptomListItem> items = buildCards(entries, title);
                // Whether the storyline id's date is today is passed on to the list header.
                boolean isToday = FullWidthDialog.isDateToday(storylineId);
                CardDialogs.showListWithHeader(isToday, title, context, symptomList, this, items);
                return symptomList;

            case DELETE_SYMPTOM:
                View yesNoDialog = inflater.inflate(R.layout.yes_no_symptom_layout, container, false);
                String message = context.getString(R.string.delete_medication_message);
                // The action itself is passed as the prompt's item, and onYes deletes only when
                // the item it gets back is an Action.
                NonDailyMedicationDialog.show(Action.DELETE_SYMPTOM, yesNoDialog, message, title, this);
                return yesNoDialog;

            default:
                return null;
        }
    }

    /**
     * Skips null entries, and returns null rather than an empty list when the input is null or
     * empty.
     */
    private List<SymptomListItem> buildCards(List<Entry> entries, String timeFormatPattern) {
        if (entries == null || entries.isEmpty()) {
            return null;
        }

        List<SymptomListItem> cards = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry == null) {
                continue;
            }
            SymptomListItem card = new SymptomListItem(entry, timeFormatPattern);
            cards.add(card);
        }
        return cards;
    }

    // Ratings up to 3 are green, up to 6 orange, above that red
    private static Drawable iconFor(int symptomRating, Context context) {
        int drawableResId;
        // For example, rating 3 is green, 4 orange and 7 red; negative ratings also fall into the
        // green branch.
        if (symptomRating <= 3) {
            drawableResId = R.drawable.circle_green_filled;
        } else if (symptomRating <= 6) {
            drawableResId = R.drawable.circle_orange_filled;
        } else {
            drawableResId = R.drawable.circle_red_filled;
        }

        return ContextCompat.getDrawable(context, drawableResId);
    }

    @Override
    public void onItemSelected(int position) {
        // Rejects any position outside entries, including a negative one from a row that is no
        // longer in the adapter.
        if (entries == null || entries.isEmpty() || position >= entries.size() || position < 0) {
            return;
        }

        context.getString(R.string.analytics_ms_date_detail_option_symptom);
        // The position indexes entries directly, so the rows must follow the order of entries.
        selectedEntry = entries.get(position);

        showAction(Action.SYMPTOM_OPTION);
    }

    @Override
    public void onValueSelected(Action action, int value) {
        if (action == Action.ADD_SYMPTOM) {
            context.getString(R.string.analytics_ms_symptom_add);

            SymptomEntry entry = new SymptomEntry(storyline, value);
            SyncRecordFactory.saveStorylineRecord(context, storyline, entry, storylineId);
        } else if (action == Action.EDIT_SYMPTOM) {
            context.getString(R.string.analytics_ms_edit_entry_symptom);

            saveValue(selectedEntry, value);
        }

        dismiss();
    }

    /**
     * Changes the entry in place before notifying sync, so the same object in entries holds the
     * new value.
     */
    private void saveValue(Entry symptom, int value) {
        symptom.setValue(value);
        StorylineSyncHelper.notifyEntriesSynced(context, symptom);
    }

    /**
     * A null entry is skipped without any error.
     */
    private void deleteEntry(Entry entry) {
        if (entry != null) {
            StorylineSyncHelper.syncEntries(context, entry);
        }
    }

    @Override
    public void onDelete() {
        showAction(Action.DELETE_SYMPTOM);
    }

    @Override
    public void onEdit() {
        showAction(Action.EDIT_SYMPTOM);
    }

    @Override
    public void onAddClicked() {
        showAction(Action.ADD_SYMPTOM);
    }

    /**
     * When the state from showWithEntries is missing, this returns without a screen instead of
     * throwing. For example, SYMPTOM_LIST with an empty entries list returns before anything is
     * inflated.
     */
    public void showAction(Action action) {
        boolean emptyEntries = (entries == null || entries.isEmpty());
        boolean emptyId = (storylineId == null || storylineId.isEmpty());

        if (action == Action.SYMPTOM_LIST && emptyEntries) {
            return;
        }

        // These screens act on the selected entry
        if (selectedEntry == null && (action == Action.SYMPTOM_OPTION || action == Action.EDIT_SYMPTOM || action == Action.DELETE_SYMPTOM)) {
            return;
        }

        // Every action, add included, needs a storyline and a non-empty id, since adding saves
        // against both.
        if (storyline == null || emptyId) {
            return;
        }

        View view = createView(action);
        replaceContent(view);
    }

    @Override
    public void onCancel() {
        goBack();
    }

    @Override
    protected int getHeaderBackgroundRes() {
        return R.drawable.dialog_symptom_header_background;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        context.getString(R.string.analytics_ms_symptom_close);
        dismiss();
    }

    @Override
    public void onClose() {
        context.getString(R.string.analytics_ms_symptom_close);
        dismiss();
    }

    @Override
    public void onYes(Object item) {
        if (item instanceof Action) {
            context.getString(R.string.analytics_ms_delete_entry_symptom);

            deleteEntry(selectedEntry);
        }
        dismiss();
    }

    @Override
    public void onNo(Object item) {
        dismiss();
    }

    /**
     * The screens the dialog body can show. The same values also tell the slider and the prompt
     * which operation a result belongs to.
     */
    public enum Action {
        ADD_SYMPTOM, EDIT_SYMPTOM, SYMPTOM_OPTION, SYMPTOM_LIST, DELETE_SYMPTOM
    }

}
