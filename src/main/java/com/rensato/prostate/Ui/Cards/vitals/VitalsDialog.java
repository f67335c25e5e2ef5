/*
 * Drives the vitals dialog for one objective and one date, swapping its content between a list of
 * entries, an add/edit form, an option card for one entry and a delete confirmation. init must run
 * before showMode, because it stores the objective, date key and entries and resolves the display
 * and storage units. Child views call back into the dialog through the interfaces it implements.
 * Selecting a row records selectedEntry, which the option, edit and delete steps then act on.
 * Save, yes, no and close all dismiss the dialog, while cancel steps back.
 */
package com.rensato.prostate.Ui.Cards.vitals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensato.prostate.R;
import com.rensato.prostate.StorylineSyncHelper;
import com.rensato.prostate.SyncRecordFactory;
import com.rensato.prostate.Sync.ContentProvider.entries.entity.VitalEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.progress.UnitConverter.Unit;
import com.rensato.prostate.Ui.Cards.dialogs.CardActionListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardBinder;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogs;
import com.rensato.prostate.Ui.Cards.dialogs.FullWidthDialog;
import com.rensato.prostate.Ui.Cards.dialogs.HeaderDialog;
import com.rensato.prostate.Ui.Cards.dialogs.medication.NonDailyMedicationCallback;
import com.rensato.prostate.Ui.Cards.dialogs.medication.NonDailyMedicationDialog;
import com.rensato.prostate.Ui.Storylines.Graph.math.GraphCalculator;

import java.util.ArrayList;
import java.util.List;

public class VitalsDialog extends HeaderDialog implements VitalsDialogCallback, CardDialogListener, NonDailyMedicationCallback, CardActionListener {

    /**
     * Entries shown in list mode; null when the dialog is opened through showEntry.
     */
    private List<Entry> entries;

    /**
     * Entry picked from the list by onItemSelected; option and delete modes require it, and an
     * edit updates it in place.
     */
    private Entry selectedEntry;
    private Objective entry;
    /**
     * Unit that values are displayed and entered in; it defaults to the storage unit when none is
     * passed.
     */
    private Unit unit;
    /**
     * Storage unit of the objective; entered values are converted into it before saving.
     */
    private Unit baseUnit;
    /**
     * Date-time string of the dialog, used for the header, the today check in list mode and the
     * timestamp of new records.
     */
    private String key;

    private Context context;

    public VitalsDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sets up the dialog without a list of entries, so showMode refuses VITAL_LIST afterwards.
     */
    public void showEntry(Objective entry, Unit unit, String dateTime) {
        init(entry, unit, dateTime, null);
    }

    public void init(Objective entry, Unit unit, String dateTime, List<Entry> data) {
        this.entry = entry;
        this.key = dateTime;
        this.entries = data;

        // Unit codes are looked up in upper case, so the case of the storage unit string does not
        // matter.
        String baseType = entry.getStorageUnit().toUpperCase();
        if(unit == null) {
            unit = Unit.fromCode(baseType);
        }

        this.unit = unit;
        baseUnit = Unit.fromCode(baseType);

        setHeaderDate(dateTime, context);
        setHeaderTitle(context.getString(R.string.storylines_daily_vitals_header));
    }

    /**
     * Leaves the content unchanged for any mode whose data is missing: list mode with no entries,
     * option or delete with no selected entry, and any mode before init has set the objective and
     * base unit.
     */
    public void showMode(VitalsDialogMode mode) {
        boolean empty = entries == null || entries.isEmpty();
        if (mode == VitalsDialogMode.VITAL_LIST && empty) return;
        if(selectedEntry == null &&
                (mode == VitalsDialogMode.VITAL_OPTION ||
                        mode == VitalsDialogMode.VITAL_DELETE)) return;
        if (entry == null || baseUnit == null) return;
        View view = createContentView(mode);
        replaceContent(view);
    }

    private View createContentView(VitalsDialogMode state) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup main = (ViewGroup) findViewById(R.id.storylines_dialog_main_container);
        String title = entry.getDetailName();
        switch (state) {
            case VITAL_ADD:
            case VITAL_EDIT: {
                View view = inflater.inflate(R.layout.vital_add, main, false);
                VitalsDialogUtils.bindDialog(view, entry, unit, baseUnit, context, this, state);
                return view;
            }
            case VITAL_LIST: {

                View view = inflater.inflate(R.layout.storylines_dialog_list, main, false);
                // The list header depends on whether the dialog's date is today.
                boolean isToday = FullWidthDialog.isDateToday(key);
                List<VitalListItem> items = buildItems(entries, unit);
                CardDialogs.showListWithHeader(isToday, title, context, view, this, items);
                return view;
            }
            case VITAL_OPTION: {
                View view = inflater.inflate(R.layout.storylines_vital_dialog_option, main, false);

                // Falls back to the storage unit's format when no display unit is set.
                Unit u = unit;
                String value = u != null
                        ? GraphCalculator.formatEntry(selectedEntry, u.getUnitValue())
                        : GraphCalculator.formatEntry(selectedEntry, baseUnit.getUnitValue());
                CardBinder.bindCardWithIconText(view, null, title, this, value);
                return view;
            }
            case VITAL_DELETE: {
                View view = inflater.inflate(R.layout.yes_no_vital_layout, main, false);
                String message = context.getString(R.string.delete_medication_message);
                // VITAL_DELETE is the payload handed back to onYes, which checks for it before
                // deleting.
                NonDailyMedicationDialog.show(VitalsDialogMode.VITAL_DELETE, view, message, title, this);
                return view;
            }
        }
        return null;
    }

    @Override
    public void onClose() {
        this.dismiss();
    }

    @Override
    public void onSave(double value, Unit unit, Unit baseUnit, VitalsDialogMode mode) {
        // readValueInBaseUnit reports invalid input as -1, so zero or negative values store
        // nothing and only dismiss.
        if(value > 0) {
            // valid value, so we store it
            if (mode == VitalsDialogMode.VITAL_ADD) {
                // the analytics event name is looked up but not used further
                context.getString(R.string.analytics_ms_vital_add);
                // add a new entry

                submitVitalEntry(entry, value, unit, baseUnit, this.key, context);
            } else if (mode == VitalsDialogMode.VITAL_EDIT && this.unit != null) {
                context.getString(R.string.analytics_ms_edit_entry_vital);
                // update existing entry
                this.selectedEntry.setValue(value);
                // The entry records the unit the value was typed in, falling back to the storage
                // unit; the value itself is already in the storage unit.
                Unit finalUnit = unit != null ? unit : baseUnit;
                this.selectedEntry.setOriginalUnit(finalUnit.getUnitValue());
                StorylineSyncHelper.notifyEntriesSynced(context, selectedEntry);
            }
        }
        this.dismiss();
    }

    /**
     * Wraps each non-null entry with the shared display unit, and returns null when there are no
     * entries.
     */
    private static List<VitalListItem> buildItems(List<Entry> entries, Unit unit) {
        if (entries == null || entries.isEmpty()) return null;
        List<VitalListItem> items = new ArrayList<>();
        for (Entry e : entries) {
            if (e != null) {
                items.add(new VitalListItem(e, unit));
            }
        }
        return items;
    }

    @Override
    public void onItemSelected(int position) {
        // Positions outside the list, including the -1 a detached row reports, are ignored.
        if(this.entries == null || this.entries.isEmpty() || position >= this.entries.size() || position < 0){
            return;
        }
        context.getString(R.string.analytics_ms_date_detail_option_vital);
        this.selectedEntry = this.entries.get(position);

        this.showMode(VitalsDialogMode.VITAL_OPTION);
    }

    @Override
    protected int getHeaderBackgroundRes() {
        return R.drawable.dialog_vital_header_background;
    }

    @Override
    public void onYes(Object payload) {
        // Only the delete confirmation sends a mode payload; the dialog is dismissed whatever the
        // payload is.
        if(payload instanceof VitalsDialogMode) {
            if (this.selectedEntry != null) {
                context.getString(R.string.analytics_ms_delete_entry_vital);
                // delete entry
                StorylineSyncHelper.syncEntries(context, new Entry[]{this.selectedEntry});
            }
        }
        this.dismiss();
    }

    @Override
    public void onCancel() {
        // Cancel returns to the previous content instead of closing the dialog.
        this.goBack();
    }

    @Override
    public void onNo(Object payload) {
        this.dismiss();
    }

    @Override
    public void onDelete() {
        this.showMode(VitalsDialogMode.VITAL_DELETE);
    }

    @Override
    public void onEdit() {
        this.showMode(VitalsDialogMode.VITAL_EDIT);
    }

    @Override
    public void onAddClicked() {
        this.showMode(VitalsDialogMode.VITAL_ADD);
    }

    /**
     * Content states of the dialog; ADD and EDIT share the same form layout.
     */
    public enum VitalsDialogMode {
        VITAL_EDIT, VITAL_ADD, VITAL_LIST, VITAL_OPTION, VITAL_DELETE
    }

    /**
     * Saves a storyline record for the dialog's date, holding the value along with the storage
     * unit and entered unit codes.
     */
    private static void submitVitalEntry(Objective entry, double value, Unit unit, Unit baseUnit, String timestamp, Context context){
        VitalEntry vitalEntry = new VitalEntry(entry, value, baseUnit.getUnitValue(), unit.getUnitValue());
        SyncRecordFactory.saveRecord(context, SyncRecordFactory.newStorylineRecord(entry, timestamp, vitalEntry));
    }
}
