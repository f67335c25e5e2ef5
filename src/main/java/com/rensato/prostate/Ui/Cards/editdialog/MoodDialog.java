/*
 * Runs a multi-screen dialog for adding, editing, listing and deleting mood entries, swapping its
 * content view for each MoodStep. initDialog or initWithMoods must run first, because showStep
 * shows nothing until the mood answers are non-empty and both storyline and owner are set. Clicks
 * from the button binder, detail grid, text input, entry list and option card come back through
 * the implemented callback interfaces. These update the shared selection fields (selectedEntry,
 * selectedMood, text) and call showStep for the next screen. The finishing steps either save a new
 * response record or pass edited entries to StorylineSyncHelper, then dismiss.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;
import com.rensato.prostate.StorylineSyncHelper;
import com.rensato.prostate.SyncRecordFactory;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;
import com.rensato.prostate.entry.MultipleChoiceEntry;
import com.rensato.prostate.entry.TextEntry;
import com.rensato.prostate.Ui.Cards.dialogs.CardBinder;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogs;
import com.rensato.prostate.Ui.Cards.dialogs.CardOptionListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewUtils;
import com.rensato.prostate.Ui.Cards.dialogs.FullWidthDialog;
import com.rensato.prostate.Ui.Cards.dialogs.HeaderDialog;
import com.rensato.prostate.Ui.Cards.dialogs.medication.NonDailyMedicationCallback;
import com.rensato.prostate.Ui.Cards.dialogs.medication.NonDailyMedicationDialog;
import com.rensato.prostate.Ui.Storylines.MoodItem;
import com.rensato.prostate.Ui.Storylines.Graph.entries.EntryListUtils;

import java.util.List;

public class MoodDialog extends HeaderDialog implements MoodDialogCallbacks, MoodSelectionCallback, MoodInputCallbacks,
        CardDialogListener, CardOptionListener, NonDailyMedicationCallback {
    private Context context;
    /**
     * Ordered mood answers; the one found by EntryListUtils.indexOfNeutral splits them by order,
     * with lower orders counted as positive and higher as negative.
     */
    private List<Answer> moods;
    /**
     * Existing entries for the MOOD_LIST screen; null when set up through initWithMoods, which
     * makes showStep ignore MOOD_LIST.
     */
    private List<MoodItem> entries;
    /**
     * Entry picked in the list; showStep requires it for MOOD_OPTION, EDIT_TEXT_INPUT and
     * DELETE_MOOD.
     */
    private MoodItem selectedEntry;
    /**
     * Answer chosen so far, set by the neutral button, the detail grid or onOptionSelected;
     * showStep requires it for TEXT_INPUT.
     */
    private Answer selectedMood;
    /**
     * Pending note set by onNoteChanged, null meaning none; it is passed to
     * EntryDialogs.bindDialog whenever a text input screen is built.
     */
    private String text;
    private String userId;
    /**
     * Supplies the quest remote id for new response records.
     */
    private Objective storyline;
    /**
     * Supplies the remote id for new text entries and owns the storyline item made in saveNewMood.
     */
    private Objective owner;

    public MoodDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Coarse mood band, chosen by the three buttons or derived from answer order in
     * computeMoodLevel.
     */
    public enum MoodLevel {
        MOOD_NEGATIVE,
        MOOD_NEUTRAL,
        MOOD_POSITIVE
    }

    /**
     * Screens of the dialog; each EDIT_ variant builds the same layout as its plain one, but its
     * step leads onTextSubmitted to edit the selected entry instead of saving a new record.
     */
    public enum MoodStep {
        MOOD_SELECTION,
        EDIT_MOOD_SELECTION,
        DETAILED_MOOD_SELECTION_NEGATIVE,
        DETAILED_MOOD_SELECTION_POSITIVE,
        EDIT_DETAILED_MOOD_SELECTION_NEGATIVE,
        EDIT_DETAILED_MOOD_SELECTION_POSITIVE,
        TEXT_INPUT,
        EDIT_TEXT_INPUT,
        MOOD_LIST,
        MOOD_OPTION,
        DELETE_MOOD
    }

    /**
     * Picks the shadowless icon for the mood's band; returns null when no band can be derived.
     */
    private static Drawable findMoodIcon(Context context, Answer mood, List<Answer> moods) {
        MoodLevel moodLevel = computeMoodLevel(mood, moods);
        if (moodLevel != null) {
            return ContextCompat.getDrawable(context, moodLevel == MoodLevel.MOOD_POSITIVE ?
                    R.drawable.positive_mood_no_shadow : moodLevel == MoodLevel.MOOD_NEUTRAL ?
                    R.drawable.neutral_mood_no_shadow : R.drawable.negative_mood_no_shadow);
        }
        return null;
    }

    /**
     * Builds a text entry attached to an existing response by its local and remote ids, marked
     * NEW_ENTRY.
     */
    private static Entry newMoodEntry(long responseId, long responseRemoteId, long objectiveRemoteId, String text) {
        TextEntry entry = new TextEntry();
        entry.setResponseId(responseId);
        entry.setResponseRemoteId(responseRemoteId);
        entry.setObjectiveRemoteId(objectiveRemoteId);

        entry.setText(text);
        entry.setSyncState(SyncableEntry.SyncState.NEW_ENTRY);
        return entry;
    }

    /**
     * Compares the mood's order with the neutral answer's: with neutral at order 3, order 1 gives
     * MOOD_POSITIVE, order 5 gives MOOD_NEGATIVE and order 3 gives MOOD_NEUTRAL. Returns null for
     * a null or empty list, a null mood, or no neutral answer (index -1).
     */
    private static MoodLevel computeMoodLevel(Answer mood, List<Answer> moods) {
        if (moods != null && !moods.isEmpty() && mood != null) {
            int neutralIndex = EntryListUtils.indexOfNeutral(moods);
            if (neutralIndex != -1) {
                Answer neutral = moods.get(neutralIndex);
                int neutralOrder = neutral.getOrder();
                int order = mood.getOrder();
                if (order < neutralOrder) {
                    return MoodLevel.MOOD_POSITIVE;
                }
                if (order > neutralOrder) {
                    return MoodLevel.MOOD_NEGATIVE;
                }
                return MoodLevel.MOOD_NEUTRAL;
            }
        }
        return null;
    }

    /**
     * Linear scan returning the first answer whose remote id matches, or null when none does.
     */
    private Answer findMoodById(Long id) {
        Answer ans = null;
        for (Answer answer : moods) {
            if (answer.getRemoteId() == id) {
                ans = answer;
                break;
            }
        }
        return ans;
    }

    /**
     * Fills the detail grid with the moods on one side of neutral: positive steps take the entries
     * before neutral and negative steps those after, matching the order rule in computeMoodLevel.
     */
    private void bindDetailedMoods(View view, Context context, MoodStep step) {
        View start = view.findViewById(R.id.mood_icon);

        boolean positive = step == MoodStep.DETAILED_MOOD_SELECTION_POSITIVE || step == MoodStep.EDIT_DETAILED_MOOD_SELECTION_POSITIVE;
        List<Answer> data = positive ? EntryListUtils.entriesBeforeNeutral(moods, false) : EntryListUtils.entriesAfterNeutral(moods, false);
        // With no moods on that side, the grid and the header icon are both left unset.
        if (data == null || data.isEmpty()) {
            return;
        }

        Long[] ids = new Long[data.size()];
        String[] items = new String[data.size()];
        // A null answer leaves its id and text slots null, so both arrays stay aligned with data
        // by index.
        for (int i = 0; i < ids.length; i++) {
            Answer answer = data.get(i);
            if (answer != null) {
                ids[i] = answer.getRemoteId();
                items[i] = answer.getAnswerText();
            }
        }

        int drawable;
        if (positive) {
            CardViewUtils.fillGrid(view, context, ids, items,
                    R.drawable.dialog_mood_grid_item_selector);
            drawable = R.drawable.positive_mood_no_shadow;
        } else {
            CardViewUtils.fillGrid(view, context, ids, items,
                    R.drawable.dialog_mood_grid_item_selector);
            drawable = R.drawable.negative_mood_no_shadow;
        }
        // The header icon shows which side the grid belongs to.
        start.setBackgroundResource(drawable);
    }

    /**
     * Used by the delete confirmation; hands the item's text entry and its measurement entry to
     * StorylineSyncHelper.syncEntries, and a null item does nothing.
     */
    private void saveMoodEntries(MoodItem item) {
        if (item == null) {
            return;
        }
        Entry[] entries = {item.getPreviousVital(), item.getVital()};
        StorylineSyncHelper.syncEntries(context, entries);
    }

    /**
     * Inflates and binds the layout for a step; returns null when a required selection is missing.
     */
    private View createMoodView(MoodStep step) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passed to inflate with attachToRoot false, so it only supplies layout params;
        // replaceContent attaches the result.
        ViewGroup root = (ViewGroup) findViewById(R.id.storylines_dialog_main_container);

        switch (step) {
            case MOOD_SELECTION: {
                View view = inflater.inflate(R.layout.mood_selection, root, false);
                MoodButtonBinder.bind(view, this, step);
                return view;
            }
            case EDIT_MOOD_SELECTION: {
                View view = inflater.inflate(R.layout.mood_selection, root, false);
                MoodButtonBinder.bind(view, this, step);
                return view;
            }
            case EDIT_DETAILED_MOOD_SELECTION_NEGATIVE:
            case EDIT_DETAILED_MOOD_SELECTION_POSITIVE:
            case DETAILED_MOOD_SELECTION_NEGATIVE:
            case DETAILED_MOOD_SELECTION_POSITIVE: {
                View view = inflater.inflate(R.layout.mood_detailed_selection, root, false);
                bindDetailedMoods(view, getContext(), step);
                // This dialog and the step are handed on, so onSelect can choose the edit or the
                // plain text screen.
                MoodSelectionDialog.show(view, this, step);
                return view;
            }
            // TEXT_INPUT and EDIT_TEXT_INPUT bind the same way; only the step passed on differs,
            // and it decides the save path in onTextSubmitted.
            case TEXT_INPUT: {
                View view = inflater.inflate(R.layout.text_input_mood, root, false);
                Answer mood = selectedMood;
                if (mood == null) {
                    return null;
                }
                Drawable icon = findMoodIcon(context, mood, moods);
                String hint = mood.getAnswerText();
                EntryDialogs.bindDialog(icon, hint, text, selectedEntry, context, view, this, step);
                return view;
            }
            case EDIT_TEXT_INPUT: {
                View view = inflater.inflate(R.layout.text_input_mood, root, false);
                Answer selectedAnswer = selectedMood;
                if (selectedAnswer == null) {
                    return null;
                }
                Drawable icon = findMoodIcon(context, selectedAnswer, moods);
                String hint = selectedAnswer.getAnswerText();
                EntryDialogs.bindDialog(icon, hint, text, selectedEntry, context, view, this, step);
                return view;
            }
            case MOOD_LIST: {
                View view = inflater.inflate(R.layout.mood_list, root, false);
                boolean today = FullWidthDialog.isDateToday(userId);
                CardDialogs.showList(today, context, view, this, entries);
                return view;
            }
            case MOOD_OPTION: {
                View view = inflater.inflate(R.layout.storylines_mood_dialog_option, root, false);
                MoodItem selected = selectedEntry;
                if (selected == null) {
                    return null;
                }
                // The option card shows the entry's own answer, not selectedMood.
                Answer selectedMood = selected.getExtra();
                Entry vital = selected.getVital();
                if (vital == null) {
                    return null;
                }
                // The measurement entry's comment is used as its time, as in MoodEntryViewHolder.
                String time = vital.getComment();
                Drawable iconDrawable = findMoodIcon(context, selectedMood, moods);
                String text = selectedMood.getAnswerText();
                CardBinder.bindFullCard(view, context, iconDrawable, text, this, time);
                return view;
            }
            case DELETE_MOOD: {
                View view = inflater.inflate(R.layout.yes_no_mood_layout, root, false);
                String message = context.getString(R.string.delete_medication_message);
                // showStep has already made sure selectedEntry is set; its answer text names the
                // item being deleted.
                NonDailyMedicationDialog.show(MoodStep.DELETE_MOOD, view, message, selectedEntry.getExtra().getAnswerText(), this);
                return view;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Builds a response for the storyline's quest and userId holding a dose record for
     * selectedMood and, only for a non-empty note, a text item owned by owner, then saves it. The
     * TEXT_INPUT guard in showStep ensures selectedMood and storyline are set before this screen
     * exists.
     */
    private void saveNewMood(String text) {
        MultipleChoiceEntry doseRecord = EntryListUtils.toDoseRecord(selectedMood);
        TextEntry item = text == null || text.isEmpty() ? null : EntryListUtils.createStorylineItem(text, owner);

        context.getString(R.string.analytics_ms_mood_add);
        ResponseEntry syncRecord = SyncRecordFactory.newRecordWithEntries(storyline.getQuestRemoteId(),
                userId, doseRecord, item);

        SyncRecordFactory.saveRecord(getContext(), syncRecord);
    }

    @Override
    public void onClose() {
        context.getString(R.string.analytics_ms_mood_close);
        dismiss();
    }

    /**
     * Ignores any index outside the entries list, negative ones included, so a stale row click
     * changes nothing.
     */
    @Override
    public void onItemSelected(int index) {
        if (entries != null && !entries.isEmpty() && index < entries.size() && index >= 0) {
            context.getString(R.string.analytics_ms_date_detail_option_mood);
            selectedEntry = entries.get(index);
            showStep(MoodStep.MOOD_OPTION);
        }
    }

    /**
     * Every screen change goes through here; the request is dropped when the state its step needs
     * is missing.
     */
    public void showStep(MoodStep step) {
        boolean noMood = moods == null || moods.isEmpty();
        boolean noEntries = entries == null || entries.isEmpty();

        if (step == MoodStep.MOOD_LIST && noEntries) {
            return;
        }
        if (selectedEntry == null && (step == MoodStep.MOOD_OPTION ||
                step == MoodStep.EDIT_TEXT_INPUT || step == MoodStep.DELETE_MOOD)) {
            return;
        }
        if (selectedMood == null && step == MoodStep.TEXT_INPUT) {
            return;
        }
        // Nothing is shown until initDialog has provided non-empty moods, a storyline and an
        // owner; EDIT_TEXT_INPUT does not check selectedMood here, and createMoodView returns null
        // for it.
        if (!noMood && storyline != null && owner != null) {
            View view = createMoodView(step);
            replaceContent(view);
        }
    }

    /**
     * Negative and positive open their detail grid; EDIT_MOOD_SELECTION maps to the EDIT_ variant
     * of the next step, so editing stays on the edit path.
     */
    @Override
    public void onMoodLevelSelected(MoodLevel level, MoodStep step) {
        MoodStep next;
        if (level == MoodLevel.MOOD_NEUTRAL) {
            int neutralIndex = EntryListUtils.indexOfNeutral(moods);
            // Without a neutral answer the neutral button does nothing.
            if (neutralIndex == -1) {
                return;
            }
            selectedMood = moods.get(neutralIndex);
            // Force selection of neutral item
            next = step == MoodStep.EDIT_MOOD_SELECTION ? MoodStep.EDIT_TEXT_INPUT : MoodStep.TEXT_INPUT;
        } else {
            next = level == MoodLevel.MOOD_NEGATIVE ?
                    (step == MoodStep.EDIT_MOOD_SELECTION ? MoodStep.EDIT_DETAILED_MOOD_SELECTION_NEGATIVE : MoodStep.DETAILED_MOOD_SELECTION_NEGATIVE) :
                    (step == MoodStep.EDIT_MOOD_SELECTION ? MoodStep.EDIT_DETAILED_MOOD_SELECTION_POSITIVE : MoodStep.DETAILED_MOOD_SELECTION_POSITIVE);
        }
        showStep(next);
    }

    @Override
    public void onSelect(Long remoteId, MoodStep step) {
        // An unknown id makes selectedMood null, and showStep then refuses TEXT_INPUT.
        selectedMood = findMoodById(remoteId);
        showStep(step == MoodStep.EDIT_DETAILED_MOOD_SELECTION_POSITIVE ||
                step == MoodStep.EDIT_DETAILED_MOOD_SELECTION_NEGATIVE ?
                MoodStep.EDIT_TEXT_INPUT : MoodStep.TEXT_INPUT);
    }

    /**
     * Delete confirmation: passes the selected item's entries to saveMoodEntries, then dismisses.
     */
    @Override
    public void onYes(Object payload) {
        context.getString(R.string.analytics_ms_delete_entry_mood);
        saveMoodEntries(selectedEntry);
        dismiss();
    }

    /**
     * TEXT_INPUT saves a new record, EDIT_TEXT_INPUT updates the selected entry, and any other
     * step only dismisses; the dialog closes in every case.
     */
    @Override
    public void onTextSubmitted(String text, MoodStep step) {
        if (step == MoodStep.TEXT_INPUT) {
            saveNewMood(text);
        } else if (step == MoodStep.EDIT_TEXT_INPUT) {
            MoodItem selected = selectedEntry;
            if (selected != null) {
                // Save measurement entry
                Answer xsl = selected.getExtra();
                Entry oldMeasurement = null;
                Entry newMeasurement = null;
                // Reference comparison: onOptionSelected makes both the same object, so a
                // note-only edit leaves the measurement out of the sync, while a new pick in the
                // edit grid refills it.
                if (xsl != selectedMood) {
                    oldMeasurement = selected.getVital();
                    // This aliases the stored entry, so fillMeasurement changes it in place, and
                    // it is synced as oldMeasurement.
                    newMeasurement = oldMeasurement;
                    EntryListUtils.fillMeasurement(newMeasurement, selectedMood);
                }

                // Save text entry
                Entry oldText = null;
                Entry newText = null;
                // A null text leaves the note alone; a non-null one creates, replaces or, when
                // unchanged, skips the text entry.
                if (text != null) {
                    oldText = selected.getPreviousVital();
                    if (oldText == null) {
                        // save text for the first time
                        if (!text.isEmpty()) {
                            Entry measurementEntry = selected.getVital();
                            if (measurementEntry != null) {
                                // The new text joins the measurement's response by copying its
                                // local and remote response ids.
                                newText = newMoodEntry(measurementEntry
                                                .getResponseId(), measurementEntry.getResponseRemoteId(),
                                        owner.getRemoteId(), text);
                            }
                        }
                    } else {
                        // modify existing text
                        String existingText = oldText.getText();
                        if (!existingText.equals(text)) {
                            oldText.setText(text);
                        } else {
                            // Unchanged text is dropped from the sync list.
                            oldText = null;
                        }
                    }
                }

                // Either slot may be null when that part did not change; a newly created text
                // entry is passed separately to syncStoryline.
                Entry[] entries = {oldMeasurement, oldText};
                StorylineSyncHelper.syncStoryline(context, newText, entries);
                context.getString(R.string.analytics_ms_edit_entry_mood);
            }
        }
        dismiss();
    }

    /**
     * Setup for adding only: with no entries, the list screen cannot be shown.
     */
    public void initWithMoods(String userId, List<Answer> moods, Objective storyline, Objective owner) {
        initDialog(userId, moods, storyline, owner, null);
    }

    /**
     * Must run before showStep; stores the shared state and sets the header date and title.
     */
    public void initDialog(String userId, List<Answer> moods, Objective storyline, Objective owner, List<MoodItem> entries) {
        this.userId = userId;
        this.moods = moods;
        this.storyline = storyline;
        this.owner = owner;
        this.entries = entries;

        setHeaderDate(userId, context);
        setHeaderTitle(context.getString(R.string.storylines_daily_moods_header));
    }

    @Override
    public void onCancel() {
        goBack();
    }

    @Override
    public void onInputClosed() {
        dismiss();
    }

    @Override
    public void onNo(Object payload) {
        dismiss();
    }

    @Override
    public void onAddClicked() {
        showStep(MoodStep.MOOD_SELECTION);
    }

    @Override
    public void onBack() {
        goBack();
    }

    @Override
    public void onEdit() {
        showStep(MoodStep.EDIT_MOOD_SELECTION);
    }

    @Override
    public void onDelete() {
        showStep(MoodStep.DELETE_MOOD);
    }

    /**
     * Seeds selectedMood with the entry's own answer, giving the edit screen an icon and hint and
     * keeping the measurement unchanged in onTextSubmitted.
     */
    @Override
    public void onOptionSelected() {
        selectedMood = selectedEntry.getExtra();
        showStep(MoodStep.EDIT_TEXT_INPUT);
    }

    @Override
    public void onNoteChanged(String note, MoodStep step) {
        // Empty notes are stored as null; the note is kept for later text screens and nothing is
        // saved here.
        this.text = note == null || note.isEmpty() ? null : note;
        goBack();
    }

    @Override
    protected int getHeaderBackgroundRes() {
        return R.drawable.dialog_mood_header_background;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
