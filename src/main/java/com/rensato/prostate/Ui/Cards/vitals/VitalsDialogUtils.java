package com.rensato.prostate.Ui.Cards.vitals;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.progress.UnitConverter;
import com.rensato.prostate.progress.UnitConverter.Unit;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Static helpers that wire the add/edit vitals layout: the unit picker, the feet-plus-inches
 * input, and conversion of the typed value.
 */
public class VitalsDialogUtils {
    /**
     * This method will bind the dialog with mode specific component
     */
    public static void bindDialog(View view, Objective entry,
                                          Unit primaryUnit,
                                          Unit secondaryUnit,
                                          Context context,
                                          VitalsDialogCallback callback,
                                          VitalsDialog.VitalsDialogMode mode) {
        // null here means the entry is not a vital objective or lists no units. A list with zero
        // or one usable unit also leaves the label static.
        List<Unit> availableUnits = loadUnits(entry, context);
        View closeButton = view.findViewById(R.id.dialog_add_daily_vitals_close_button);
        EditText mainField = (EditText) view.findViewById(R.id.dialog_add_daily_vitals_edit_text_main);
        EditText secondField = (EditText) view.findViewById(R.id.dialog_add_daily_vitals_edit_text);
        View saveButton = view.findViewById(R.id.dialog_add_daily_vitals_save_button);

        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(entry.getDetailName());

        TextView unitLabel = (TextView) view.findViewById(R.id.dialog_add_daily_vitals_unit_main);
        View selectorContainer = view.findViewById(R.id.unit_selection_container);
        View unitContainer = view.findViewById(R.id.unit_container);

        if(availableUnits != null && availableUnits.size() > 1){
            // we have 2 or more units to pick from
            UnitSelectorClickListener listener = new UnitSelectorClickListener(selectorContainer,
                    unitContainer,
                    availableUnits,
                    primaryUnit,
                    secondaryUnit,
                    context,
                    view,
                    unitLabel);

            unitContainer.setOnClickListener(listener);
        }else{
            // we have just one unit
            // remove arrow down
            View arrow = unitContainer.findViewById(R.id.arrow);
            arrow.setVisibility(View.GONE);
            // remove background
            unitContainer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        closeButton.setOnClickListener(new CloseClickListener(context, callback));

        // The save listener receives the selector container rather than a unit, so it reads the
        // user's choice at click time.
        saveButton.setOnClickListener(new SaveClickListener(
                selectorContainer,
                callback,
                mainField,
                secondField,
                primaryUnit,
                secondaryUnit,
                mode));

        // This runs last so that the label and the inches field start out matching primaryUnit.
        bindUnitLabel(view, unitLabel, primaryUnit);
    }

    /**
     * This is a case-insensitive match against the code of FT. A null value gives false.
     */
    private static boolean isFootUnit(String value){
        String footConstant = Unit.FT.getUnitValue();
        return value != null && value.equalsIgnoreCase(footConstant);
    }

    /**
     * This method will interpret the 2 EditText fields of the UI and determine based on the added values and original unit,
     * the value converted to the target unit. Returns -1 if any of the values is not valid or the result is not positive
     */
    static double readValueInBaseUnit(EditText mainEditTextField,
                                      EditText complementaryEditTextFeedback,
                                      Unit originalUnit,
                                      Unit targetUnit){
        Editable editable = mainEditTextField.getText();
        if(editable == null){
            return -1;
        }
        String initialValue = editable.toString();
        try{

            // Both fields are parsed in computeValue. Example: 5 ft plus 6 in becomes 5.5 ft
            // before conversion to targetUnit.
            double valueToConvert = computeValue(initialValue, complementaryEditTextFeedback, originalUnit);
            double valueInTargetUnits = UnitConverter.convert(originalUnit.getUnitValue(), targetUnit.getUnitValue(), valueToConvert, false);
            // This also catches an empty main field with no inches, which computes to 0.
            if(valueInTargetUnits <= 0){
                // any attempt to set a zero or negative number will be considered a broken data
                return -1;
            }
            return valueInTargetUnits;
        }catch (NumberFormatException exception){
            return -1;
        }
    }

    private static double computeValue(String initialValue, EditText complementaryEditTextFeedback, Unit originalUnit){
        // An empty main field counts as 0, so for feet an inches-only value still produces a
        // result.
        double valueToConvert = initialValue != null && !initialValue.isEmpty() ? Double.valueOf(initialValue) : 0;
        Editable editable = complementaryEditTextFeedback.getText();
        // Inches are added only when the input unit is feet. Otherwise the second field is
        // ignored, even if it is filled in.
        if(isFootUnit(originalUnit.getUnitValue()) && editable != null){
            String inches = editable.toString();
            if(inches != null && !inches.isEmpty()) {
                double inchesValue = Double.valueOf(inches);
                // inches fetched, lets convert them in feets
                double feetFromInches = UnitConverter.convert(Unit.IN.getUnitValue(), Unit.FT.getUnitValue(), inchesValue, false);
                valueToConvert = valueToConvert + feetFromInches;
            }
        }
        return valueToConvert;
    }

    /**
     * Returns null when the entry is not a vital objective or has no unit list. Otherwise it
     * returns the recognised units in list order, which may be an empty list.
     */
    private static List<Unit> loadUnits(Objective entry, Context context){
        // we can have the units defined only for vital objective types
        String vitalObjectiveConstant = context.getString(R.string.storylines_vital_objective);
        if(!entry.getType().equals(vitalObjectiveConstant)){
            return null;
        }

        String units = entry.getUnits();
        if(units == null || units.isEmpty()){
            return null;
        }

        String[] unitValues = units.split(",");
        List<Unit>output = new ArrayList<>();
        for(int i = 0; i < unitValues.length; i ++){
            // Codes are upper-cased but not trimmed before lookup. Codes that fromCode does not
            // know are dropped.
            String unitValue = unitValues[i].toUpperCase();
            Unit unit = Unit.fromCode(unitValue);
            if(unit != null){
                output.add(unit);
            }
        }
        return output;
    }

    /**
     * Flips the picker between shown and hidden. Opening needs a non-null units list. Closing
     * ignores units, unitToSelect, secondaryUnit and the listener, which is why callers pass null
     * then.
     */
    static void toggleUnitSelection(View unitContainer,
                                    View selectorContainer,
                                    List<Unit> units,
                                    Unit unitToSelect,
                                    Unit secondaryUnit,
                                    Context context,
                                    View.OnClickListener unitTextViewListener){
        ViewGroup container = (ViewGroup) selectorContainer.findViewById(R.id.unit_selections_container);
        // The selector's visibility is the toggle state. Rows are removed on every close, so each
        // opening inflates them again with the current highlight.
        if(selectorContainer.getVisibility() == View.GONE){
            // show container
            selectorContainer.setVisibility(View.VISIBLE);
            // track toggled state
            unitContainer.setSelected(true);
            // With fewer than two units, or no secondary unit, the container opens empty.
            if(units.size() < 2 || secondaryUnit == null){
                // no additional change required
                return;
            }

            // ensure a valid unit is selected, by defaulting to secondary one
            unitToSelect = unitToSelect == null ? secondaryUnit : unitToSelect;

            // inject the units
            LayoutInflater inflater = LayoutInflater.from(context);
            for(int i = 0; i < units.size(); i++){
                Unit unit = units.get(i);
                TextView unitTextView = (TextView) inflater.inflate(R.layout.vitals_dialog_unit_selection_text_view, container, false);
                unitTextView.setText(unit.getDisplayValue());
                unitTextView.setTag(unit);
                unitTextView.setOnClickListener(unitTextViewListener);
                if(unit == unitToSelect){
                    unitTextView.setSelected(true);
                }
                container.addView(unitTextView);

                // Separators go only between options: three units give three options and two
                // separators.
                if(i != units.size() - 1){
                    // on each unit add a separator
                    View separator = inflater.inflate(R.layout.vitals_dialog_unit_selection_separator, container, false);
                    container.addView(separator);
                }
            }
        }else{
            // hide container
            selectorContainer.setVisibility(View.GONE);
            // clear items
            container.removeAllViews();
            // track toggled state
            unitContainer.setSelected(false);
        }
    }

    /**
     * This method will set all labels and custom components, positioned on this view that depend on the units defined
     */
    static void bindUnitLabel(View containerView, TextView unitLabel, Unit unit){
        // setup unit label
        unitLabel.setText(unit.getDisplayValue());
        // special handling comes for the feet units (we need to add another input text for the inches)
        View two = containerView.findViewById(R.id.dialog_add_daily_vitals_edit_text_container);
        // The inches container may be absent from the layout. In that case only the label changes.
        if(two != null){
            two.setVisibility(isFootUnit(unit.getUnitValue()) ? View.VISIBLE : View.GONE);
        }
    }

}
