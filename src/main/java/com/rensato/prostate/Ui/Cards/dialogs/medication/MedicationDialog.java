/*
 * A header dialog that takes the user through logging, editing and deleting medication doses for
 * one reminder group and date, swapping card views in place. Call configure or showMedicationCard
 * first to set the group, date and time key, then call showCard with a MedicationAction; showCard
 * builds the view in createView and replaces the dialog content. The dialog is the listener for
 * every card, so each tap returns here and either moves to the next card or writes an entry and
 * dismisses. selectedMedication, set from a list row, is the entry that the edit and delete flows
 * act on.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;
import com.rensato.prostate.StorylineSyncHelper;
import com.rensato.prostate.SyncRecordFactory;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderGroup;
import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderMap;
import com.rensato.prostate.Ui.Cards.CardUtils;
import com.rensato.prostate.Ui.Cards.dialogs.CardActionListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardBinder;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogs;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewUtils;
import com.rensato.prostate.Ui.Cards.dialogs.FullWidthDialog;
import com.rensato.prostate.Ui.Cards.dialogs.HeaderDialog;
import com.rensato.prostate.entry.MedicationEntry;

import java.util.ArrayList;
import java.util.List;

public class MedicationDialog
        extends HeaderDialog
        implements
            MedicationCardListener,
            NonDailyMedicationCallback,
            MedicationDialogListener,
            MedicationTextEntryCallback,
            CardDialogListener,
            CardActionListener {

    @Override
    protected int getHeaderBackgroundRes() {

        return R.drawable.dialog_add_medication_header_background;
    }

    /**
     * The context is kept in a field because the helpers below use it for strings, drawables and
     * saving. Archived dialogs get a different header background and dark/medium text colours in
     * place of the defaults.
     */
    public MedicationDialog(Context context, boolean isArchived) {
        super(context);

        this.context = context;

        if (isArchived) {
            setHeaderBackground(R.drawable.storylines_archived_medication_header);

            int textDark = ContextCompat.getColor(context, R.color.text_dark);
            int textMedium = ContextCompat.getColor(context, R.color.text_medium);
            setHeaderTitleColor(textDark);
            setHeaderDateColor(textMedium);
        }
    }

    /**
     * Wraps each entry in a MedicationListItem for the list adapter, keeping the order. It returns
     * null, not an empty list, when medications is null or empty.
     */
    private List<MedicationListItem> toListItems(List<MedicationEntry> medications) {
        List<MedicationListItem> listItems = null;

        if (null != medications) {
            if (!medications.isEmpty()) {
                listItems = new ArrayList<>();

                for (MedicationEntry entry : medications) {
                    listItems.add(new MedicationListItem(entry));
                }
            }
        }
        return listItems;
    }

    /**
     * Chooses which card createView builds and, when a card passes it back, which flow the tap
     * belongs to. ADD and EDIT lead to MISSED and EDIT_MISSED, which lead to TEXT_ENTRY and
     * EDIT_TEXT_ENTRY when the 'other' reason is picked. MEDICATION_OPTION leads to EDIT or
     * DELETE.
     */
    public enum MedicationAction {
        ADD_MEDICATION,
        NON_DAILY_MEDICATION,
        MISSED_MEDICATION,
        TEXT_ENTRY_MEDICATION,
        MEDICATION_LIST,
        MEDICATION_OPTION,
        EDIT_MEDICATION,
        EDIT_MISSED_MEDICATION,
        EDIT_TEXT_ENTRY_MEDICATION,
        DELETE_MEDICATION
    }

    /**
     * Set by configure. showCard does nothing while this is null.
     */
    private ReminderGroup dataSource;
    private String medicationDate;
    /**
     * Holds the CardUtils-formatted time string, not the raw key passed to configure. New entries
     * are saved with it, and the list counts as actionable only while it is null.
     */
    private String categoryKey;
    /**
     * The entry picked from the list. showCard refuses the EDIT, OPTION and DELETE cards while
     * this is null.
     */
    private MedicationEntry selectedMedication = null;
    /**
     * May be null. showCard then refuses MEDICATION_LIST, and onItemSelected ignores every
     * position.
     */
    private List<MedicationEntry> medications;
    private Context context;

    /**
     * Configures without a medication list, so the list card and the flows that need a selected
     * entry cannot start. Nothing is shown until showCard is called.
     */
    public void showMedicationCard(ReminderGroup dataSource, String medicationDate, String categoryKey) {
        configure(dataSource, medicationDate, categoryKey, null);
    }

    /**
     * The header title comes from ReminderMap.formatTime on the raw key, while the stored
     * categoryKey is the CardUtils-formatted version of the same key.
     */
    public void configure(ReminderGroup dataSource, String medicationDate, String categoryKey, List<MedicationEntry> medications) {
        this.dataSource = dataSource;
        this.medicationDate = medicationDate;
        this.categoryKey = CardUtils.formatTimeString(categoryKey);
        this.medications = medications;

        setHeaderDate(medicationDate, context);

        String title = ReminderMap.formatTime(categoryKey);

        setHeaderTitle(title);
    }

    /**
     * Builds a new entry from the group's quest id, the given status and name, and the formatted
     * time key. It then saves the entry under the group's objective id for medicationDate. The
     * name is null for a taken dose.
     */
    private void createMedication(MedicationEntry.MedicationStatus medicationStatus, String medicationName) {
        // analytics event name; the result is not used
        context.getString(R.string.analytics_ms_medication_add);

        Long questId = dataSource.getQuestId();
        Long objectiveId = dataSource.getObjectiveId();

        MedicationEntry entry = new MedicationEntry(questId,
                medicationStatus,
                medicationName,
                categoryKey);
        SyncRecordFactory.saveNewRecord(context, objectiveId, entry, medicationDate);
    }

    /**
     * Hands the entry to StorylineSyncHelper.syncEntries as a one-element array. A null entry does
     * nothing.
     */
    private void deleteMedication(MedicationEntry medicationEntry) {
        if (null != medicationEntry) {
            StorylineSyncHelper.syncEntries(context, new Entry[] {medicationEntry});
        }
    }

    /**
     * Changes the entry in place, the status through setSyncState and the text through setText,
     * then notifies the sync helper. medicationEntry is dereferenced directly, so it must not be
     * null; the edit cards are reachable only after showCard's selectedMedication check.
     */
    private void updateMedication(MedicationEntry medicationEntry, MedicationEntry.MedicationStatus medicationStatus, String medicationName) {
        // analytics event name; the result is not used
        context.getString(R.string.analytics_ms_edit_entry_medication);

        medicationEntry.setSyncState(medicationStatus);
        medicationEntry.setText(medicationName);

        StorylineSyncHelper.notifyEntriesSynced(context, medicationEntry);
    }



    /**
     * Inflates the layout for the action into the main container without attaching it, and hands
     * it to the matching binder with this dialog as listener. The title is the group's label, and
     * the drawable reflects selectedMedication, which is null when nothing is selected.
     */
    private View createView(MedicationAction action) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup main = (ViewGroup) findViewById(R.id.storylines_dialog_main_container);

        String title = dataSource.getLabel();
        Drawable drawable = MedicationViewHolder.iconFor(context, selectedMedication);

        switch (action) {
            // Edit and add share the add_medication layout. The binder shows the status icon only
            // for the edit case.
            case EDIT_MEDICATION: {
                View content = inflater.inflate(R.layout.add_medication, main, false);
                    MedicationCardBinder.bind(action, drawable, content, title, this);
                return content;
            }
            case ADD_MEDICATION: {
                View content = inflater.inflate(R.layout.add_medication, main, false);
                MedicationCardBinder.bind(action, drawable, content, title, this);
                return content;
            }
            // Both missed variants show the skip-reason grid. The action passed on tells
            // addMedication whether to create a new entry or update the selected one.
            case EDIT_MISSED_MEDICATION:
            case MISSED_MEDICATION: {
                View content = inflater.inflate(R.layout.missed_medication, main, false);
                setupSkipOptions(content, context);
                MissedMedicationDialog.show(action, content, title,  this);
                return content;
            }
            // A yes/no prompt. onYes with NON_DAILY_MEDICATION moves on to the add card, and onNo
            // closes the dialog.
            case NON_DAILY_MEDICATION: {
                View content = inflater.inflate(R.layout.yes_no_layout, main, false);
                String message = context.getString(R.string.non_daily_medication_message);
                NonDailyMedicationDialog.show(MedicationAction.NON_DAILY_MEDICATION, content, message, title, this);
                return content;
            }
            case EDIT_TEXT_ENTRY_MEDICATION:
            case TEXT_ENTRY_MEDICATION: {
                // For edits the text card is prefilled with the selected entry's text. For a new
                // entry the name stays null.
                String medicationName = null;

                if (null != selectedMedication) {
                    medicationName = selectedMedication.getText();
                }

                View content = inflater.inflate(R.layout.text_entry_medication, main, false);
                TextEntryMedicationDialog.show(action, content, title, medicationName, this);
                return content;
            }
            // Reuses the yes/no layout and NonDailyMedicationDialog. onYes tells the two prompts
            // apart only by the action passed here.
            case DELETE_MEDICATION: {
                View content = inflater.inflate(R.layout.yes_no_layout, main, false);
                String message = context.getString(R.string.delete_medication_message);
                NonDailyMedicationDialog.show(MedicationAction.DELETE_MEDICATION, content, message, title, this);
                return content;
            }
            case MEDICATION_LIST: {
                View content = inflater.inflate(R.layout.storylines_medication_dialog_list, main, false);

                List<MedicationListItem> listItems = toListItems(medications);
                // Rows are actionable only when the date is today and no time key is set. For
                // example, a past date gives a read-only list.
                boolean isListActionable = FullWidthDialog.isDateToday(medicationDate) && null == categoryKey;
                CardDialogs.showListWithHeader(isListActionable, title, context, content, this, listItems);
                return content;
            }
            case MEDICATION_OPTION: {
                View content = inflater.inflate(R.layout.storylines_medication_dialog_option, main, false);
                // Option card for the selected entry, with this dialog as its CardActionListener.
                // Its onEdit and onDelete lead to the edit and delete cards.
                CardBinder.bindCard(content, drawable, title, this);
                return content;
            }
        }
        return null;
    }

    /**
     * Fills the grid from the medication_skip_options array, passing the same array for both of
     * fillGrid's array arguments.
     */
    private void setupSkipOptions(View content, Context context) {

        String[] skipOptions = context.getResources().getStringArray(R.array.medication_skip_options);

        CardViewUtils.fillGrid(content, context, skipOptions, skipOptions, R.drawable.dialog_medication_grid_item_selector);
    }

    /**
     * Back and cancel both go through the base dialog's goBack instead of dismissing.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCancel() {
        goBack();
    }

    /**
     * Maps the card's action to the matching skip-reason card, ADD to MISSED and EDIT to
     * EDIT_MISSED. Any other action is ignored and the card stays.
     */
    @Override
    public void onMissed(MedicationAction action) {
        MedicationAction nextAction = null;

        if (action == MedicationAction.ADD_MEDICATION) {
            nextAction = MedicationAction.MISSED_MEDICATION;
        }
        else if (action == MedicationAction.EDIT_MEDICATION) {
            nextAction = MedicationAction.EDIT_MISSED_MEDICATION;
        }

        if (null != nextAction) {
            showCard(nextAction);
        }
    }

    /**
     * ADD creates a TAKEN entry with no name, and EDIT marks the selected entry TAKEN. The dialog
     * is dismissed even when the action is neither of these.
     */
    @Override
    public void onTaken(MedicationAction action) {
        if (action == MedicationAction.ADD_MEDICATION) {
            createMedication(MedicationEntry.MedicationStatus.TAKEN, null);
        }
        else if (action == MedicationAction.EDIT_MEDICATION) {
            updateMedication(selectedMedication, MedicationEntry.MedicationStatus.TAKEN, null);
        }

        dismiss();
    }

    /**
     * Called with a tapped skip reason. The localized 'other' string, compared case-insensitively,
     * opens the free-text card instead of saving. Any other reason, or null, is written as
     * SKIPPED, and the dialog closes.
     */
    @Override
    public void addMedication(MedicationAction action, String name) {

        String other = getContext().getResources().getString(R.string.dialog_my_storylines_response_other);

        if (null != name) {

            if (name.equalsIgnoreCase(other)) {
                MedicationAction nextAction = null;

                if (action == MedicationAction.MISSED_MEDICATION) {
                    nextAction = MedicationAction.TEXT_ENTRY_MEDICATION;
                }
                else if (action == MedicationAction.EDIT_MISSED_MEDICATION) {
                    nextAction = MedicationAction.EDIT_TEXT_ENTRY_MEDICATION;
                }

                if (null != nextAction) {
                    showCard(nextAction);
                }
                // Returns without dismissing, so the text-entry card can replace this one. An
                // 'other' tap with an unexpected action does nothing at all.
                return;
            }
        }
        if (action == MedicationAction.MISSED_MEDICATION) {
            createMedication(MedicationEntry.MedicationStatus.SKIPPED, name);
        }
        else if (action == MedicationAction.EDIT_MISSED_MEDICATION) {
            updateMedication(selectedMedication, MedicationEntry.MedicationStatus.SKIPPED, name);
        }

        dismiss();
    }

    @Override
    public void onClose() {
        // analytics event name; the result is not used
        context.getString(R.string.analytics_ms_medication_close);

        dismiss();
    }

    /**
     * Saves the typed skip reason as SKIPPED. An empty field falls back to the 'other' string, so
     * saving a blank box stores that label. A null text saves nothing but still dismisses.
     */
    @Override
    public void onSave(MedicationAction action, Editable text) {

        if (null != text) {
            String skipReason = text.toString();

            if (!skipReason.isEmpty()) {
                if (action == MedicationAction.TEXT_ENTRY_MEDICATION) {
                    createMedication(MedicationEntry.MedicationStatus.SKIPPED, skipReason);
                }
                else if (action == MedicationAction.EDIT_TEXT_ENTRY_MEDICATION) {
                    updateMedication(selectedMedication, MedicationEntry.MedicationStatus.SKIPPED, skipReason);
                }
            }
            else {
                skipReason = getContext().getResources().getString(R.string.dialog_my_storylines_response_other);

                if (action == MedicationAction.TEXT_ENTRY_MEDICATION) {
                    createMedication(MedicationEntry.MedicationStatus.SKIPPED, skipReason);
                } else if (action == MedicationAction.EDIT_TEXT_ENTRY_MEDICATION) {
                    updateMedication(selectedMedication, MedicationEntry.MedicationStatus.SKIPPED, skipReason);
                }
            }
        }

        dismiss();
    }

    /**
     * A 'no' on either the non-daily prompt or the delete prompt closes the dialog without writing
     * anything.
     */
    @Override
    public void onNo(Object action) {

        dismiss();
    }

    /**
     * Reached from the option card. showCard refuses the edit card if no entry is selected.
     */
    @Override
    public void onEdit() {
        showCard(MedicationAction.EDIT_MEDICATION);
    }

    /**
     * Reached from the option card. The delete card asks for confirmation, and the actual removal
     * happens in onYes.
     */
    @Override
    public void onDelete() {
        showCard(MedicationAction.DELETE_MEDICATION);
    }

    /**
     * A non-daily 'yes' leads to the add card, and a delete 'yes' removes the selected entry and
     * closes. Other values, including objects that are not a MedicationAction, are ignored and the
     * dialog stays open.
     */
    @Override
    public void onYes(Object action) {

        if (action instanceof MedicationAction) {

            switch ((MedicationAction) action) {
                case NON_DAILY_MEDICATION:
                    showCard(MedicationAction.ADD_MEDICATION);
                    break;
                case DELETE_MEDICATION:
                    // analytics event name; the result is not used
                    context.getString(R.string.analytics_ms_delete_entry_medication);

                    deleteMedication(selectedMedication);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every card change goes through this check. It refuses the list when there are no
     * medications, and refuses EDIT, OPTION and DELETE without a selected entry. It also does
     * nothing until configure has set a data source and a non-empty date. A refusal leaves the
     * current content as it is.
     */
    public void showCard(MedicationAction action) {

        boolean isMedicationEmpty = null == medications || medications.isEmpty();
        boolean isActionable = (null != medicationDate && !medicationDate.isEmpty());

        if (isMedicationEmpty && action == MedicationAction.MEDICATION_LIST) {
            return;
        }

        if (null == selectedMedication
            && (
                    action == MedicationAction.EDIT_MEDICATION ||
                    action == MedicationAction.MEDICATION_OPTION ||
                    action == MedicationAction.DELETE_MEDICATION)) {
            return;
        }

        if (null != dataSource && isActionable) {
            View content = createView(action);
            replaceContent(content);
        }
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    /**
     * A list row tap. An in-range position selects that entry and opens its option card; for
     * example, position 2 with three entries selects the third, while -1 or 3 is ignored.
     */
    @Override
    public void onItemSelected(int position) {

        if (null != medications && !medications.isEmpty()) {
            if (position < medications.size() && position >= 0) {
                // analytics event name; the result is not used
                context.getString(R.string.analytics_ms_date_detail_option_medication);

                MedicationEntry entry = medications.get(position);

                selectedMedication = entry;

                showCard(MedicationAction.MEDICATION_OPTION);
            }
        }
    }

    /**
     * The list's add action opens the add card directly and skips the non-daily prompt.
     */
    @Override
    public void onAddClicked() {
        showCard(MedicationAction.ADD_MEDICATION);
    }


}
