/*
 * Checks how VitalsDialogUtils.readValueInBaseUnit turns the main and inches fields into a value
 * in the stored unit, returning -1 when there is nothing usable.
 */
package com.rensato.prostate.Ui.Cards.vitals;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.rensato.prostate.progress.UnitConverter.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VitalsUnitConversionTest {

    static double read(String main, String inches, Unit typed, Unit stored) {
        EditText mainField = new EditText(RuntimeEnvironment.getApplication());
        EditText inchesField = new EditText(RuntimeEnvironment.getApplication());
        mainField.setText(main);
        inchesField.setText(inches);
        return VitalsDialogUtils.readValueInBaseUnit(mainField, inchesField, typed, stored);
    }

    @Test
    public void feetAndInchesAreAddedBeforeConvertingAndBadInputGivesMinusOne() {
        // 5 ft 6 in is 66 in, and 66 times 2.54 gives 167.64 cm; an empty feet field counts as 0,
        // so 6 in alone is 15.24 cm.
        assertEquals(167.64, read("5", "6", Unit.FT, Unit.CM), 0.01);
        assertEquals(15.24, read("", "6", Unit.FT, Unit.CM), 0.01);
        // inches count only for feet
        assertEquals(170, read("170", "6", Unit.CM, Unit.CM), 0);
        // 150 lb is about 68.04 kg.
        assertEquals(68.04, read("150", "", Unit.LBS, Unit.KGS), 0.01);
        // Empty, zero and non-numeric input all give -1.
        assertEquals(-1, read("", "", Unit.FT, Unit.CM), 0);
        assertEquals(-1, read("0", "", Unit.KGS, Unit.KGS), 0);
        assertEquals(-1, read("abc", "", Unit.KGS, Unit.KGS), 0);
    }
}
