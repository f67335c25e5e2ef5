/*
 * Turns a list of measurement entries, where null elements mean no value, into a line chart
 * series. Values are converted to the requested unit, the padded min and max set the vertical
 * bounds, and normalize maps each value to 0..scale. buildChartData lays the list over
 * numberOfColumns*4+1 slots: slots whose index is not a multiple of 4 each map to one list element
 * through slotToDataIndex, and multiples of 4 are spacers. Slots holding an entry are plotted and
 * labelled, gaps before a later entry are interpolated using slotsUntilData and hasDataAhead, and
 * trailing slots repeat latestValue.
 */
package com.rensato.prostate.Ui.Storylines.Graph.math;

import android.content.Context;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Ui.CalendarEntryFragment;
import com.rensato.prostate.Ui.Storylines.MoodItem;
import com.rensato.prostate.progress.UnitConverter;

import com.db.chart.model.LineSet;

import java.util.Iterator;
import java.util.List;

public class GraphCalculator {
  /**
   * Asks for rounding to tenths. latestValue, the min and max helpers and valueFromIndex all go
   * through this method, while buildChartData plots its points from unrounded entryValue results.
   */
  @Deprecated
  public static double convertedValue(Entry entry, String unitValue) {
    return entryValue(entry, unitValue, true);
  }

  /**
   * @param entry could be null
   */
  public static double entryValue(Entry entry, String unitValue, boolean shouldEllipseTenths) {
    if (entry == null) {
      return 0;
    }

    String entryUnit = entry.getUnit();
    double entryValue = entry.getValue();

    // When the units match, ignoring case, conversion is skipped; otherwise UnitConverter.convert
    // does both the conversion and the optional rounding.
    if (unitValue !=null && unitValue.equalsIgnoreCase(entryUnit)) {
      if (shouldEllipseTenths) {
        entryValue = UnitConverter.roundToTenth(entryValue);
      }
      return entryValue;
    }

    entryValue = UnitConverter.convert(entryUnit, unitValue, entryValue, shouldEllipseTenths);
    return entryValue;
  }

  public static String formatEntry(Entry entry, String unitValue) {
    if (entry == null) {
      return null;
    }

    return UnitConverter.convertToString(entry.getUnit(), unitValue, entry.getValue());
  }

  /**
   * @param entries could be null
   *
   * @return 0 if no valid entry is found in the list
   */
  public static double latestValue(List<Entry> entries, String unitValue) {
    if (entries == null || unitValue == null) {
      return 0.0d;
    }

    for (int i = entries.size() - 1; i >= 0; i--) {
      Entry entry = entries.get(i);
      if (entry != null) {
        return convertedValue(entry, unitValue);
      }
    }

    return 0.0d;
  }

  /**
   * @param entries could be null
   */
  public static float maxValueWithPadding(List<Entry> entries, String unitValue) {
    if (entries == null || unitValue == null) {
      return 1000.0f;
    }

    Double maxVal = null;
    for (Entry entry : entries) {
      if (entry != null) {
        double entryVal = convertedValue(entry, unitValue);
        if (maxVal == null || entryVal > maxVal) {
          maxVal = entryVal;
        }
      }
    }

    if (maxVal == null) {
      return 1000.0f;
    }

    float max = maxVal.floatValue();
    // Pads the maximum by 10% upwards: 50 becomes 55, -10 becomes -9, and 0 stays 0. A null list
    // or unit, or a list with only null elements, falls back to 1000.
    return (max > 0 ? max * 1.1f : max * 0.9f);
  }

  /**
   * @param entries could be null
   */
  public static float minValueWithPadding(List<Entry> entries, String unitValue) {
    if (entries == null || unitValue == null) {
      return 0f;
    }

    Double minVal = null;
    for (Entry entry : entries) {
      if (entry != null) {
        double entryVal = convertedValue(entry, unitValue);
        if (minVal == null || entryVal < minVal) {
          minVal = entryVal;
        }
      }
    }

    if (minVal == null) {
      return 0f;
    }

    float min = minVal.floatValue();
    // Pads the minimum by 10% downwards: 50 becomes 45 and -10 becomes -11. A null list or unit,
    // or a list with only null elements, gives 0.
    return (min > 0 ? min * 0.9f : min * 1.1f);
  }

  /**
   * @param unitValue not null
   */
  private static String formatLabel(String unitValue, double entryValue, float normalizedEntryValue) {
    // Feet labels split the value into whole feet and rounded inches, carrying 12 inches into a
    // foot: 5.5 gives 5'6" and 5.99 gives 6'. buildChartData passes the unnormalized value as the
    // third argument.
    if (unitValue.equalsIgnoreCase(UnitConverter.Unit.FT.getDisplayValue())) {
      int feet = (int)normalizedEntryValue;
      int inches = Math.round((normalizedEntryValue - feet) * 12);
      if (inches == 12) {
        feet++;
        inches = 0;
      }
      if (inches != 0) {
        return feet + "'" + inches + "\"";
      } else {
        return feet + "'";
      }
    }
    else {
      String str = Double.toString(UnitConverter.roundToTenth(entryValue));
      return str;
    }
  }

  public static boolean containsEntries(List<Entry> entries) {
    if (entries == null) {
      return false;
    }

    for (Entry entry : entries) {
      if (entry != null) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns true as soon as any row holds a non-null item; every row must itself be non-null.
   */
  public static boolean hasAnyItem(List<List<MoodItem>> storylines) {
    if (storylines == null) {
      return false;
    }

    Iterator<List<MoodItem>> iterator = storylines.iterator();

    while (iterator.hasNext()) {
      List<MoodItem> row = iterator.next();
      for (MoodItem item : row) {
        if (item != null) {
          return true;
        }
      }
    }

    return false;
  }

  public static final int scale = Math.abs(1000);

  /**
   * Rescales x from min..min+range to 0..scale.
   */
  public static float normalize(float min, float range, float x) {
    // For example, min 45, range 10 and x 50 give 500.
    return (x - min) / range * scale;
  }

  public static float valueFromIndex(int i, List<Entry> entries, String unitValue) {
    if (entries == null || unitValue == null) {
      return 0f;
    }

    // Returns the first non-null element at or after index i, converted, or 0 if none remains.
    for ( ;i<entries.size(); i++) {
      Entry entry = entries.get(i);
      if (entry != null) {
        return (float)convertedValue(entry, unitValue);
      }
    }

    return 0f;
  }

  public static int slotToDataIndex(int slot) {
    // Each block of four slots holds three data slots and one spacer. Slots 1, 2 and 3 map to
    // indexes 0, 1 and 2, slot 5 maps to 3, spacer slot 4 repeats index 2, and slot 0 maps to -1.
    return slot - slot/4 - 1;
  }

  public static int slotsUntilData(int slotNumber, List<Entry> entries) {
    int count = 0;

    if (entries == null) {
      return count;
    }

    // The counter advances together with i, so the result is the slot distance. For [e0, null, e2]
    // starting at slot 1, slot 2 is null and counted, and slot 3 holds e2, giving 2. With no later
    // entry, it counts to the end of the list.
    for (int i=slotNumber; slotToDataIndex(i) < entries.size(); i++, count++) {
      // Counts slots after slotNumber until the next data slot that holds an entry
      int dataIndex = slotToDataIndex(i);

      // slotNumber itself is skipped so that the entry it already holds does not end the count at
      // 0.
      if (!isDataSlot(i) || i == slotNumber) {
        continue;
      }
      else {
        Entry item = entries.get(dataIndex);
        if (item != null) {
          break;
        }
      }
    }

    return count;
  }

  private static boolean isDataSlot(int slot) {
    switch (slot % 4) {
      case 1:
      case 2:
      case 3:
        return true;

      case 0:
      default:
        return false;
    }
  }

  public static boolean hasDataAhead(int slot, List<Entry> entries) {
    for (int i=slot+1; slotToDataIndex(i) < entries.size(); i++) {
      int dataIndex = slotToDataIndex(i);

      if (isDataSlot(i)) {
        Entry item = entries.get(dataIndex);
        if (item != null) {
          return true;
        }
      }
    }

    return false;
  }

  public static float maxValueForUnit(List<Entry> entries, UnitConverter.Unit unit) {
    String unitValue;

    if (unit != null) {
      unitValue = unit.getUnitValue();
    }
    else {
      unitValue = null;
    }

    return maxValueWithPadding(entries, unitValue);
  }

  public static float minValueForUnit(List<Entry> entries, UnitConverter.Unit unit) {
    String unitValue;

    if (unit != null) {
      unitValue = unit.getUnitValue();
    }
    else {
      unitValue = null;
    }

    return minValueWithPadding(entries, unitValue);
  }

  public static LineSet buildChartDataForUnit(Context context, List<Entry> entries, UnitConverter.Unit unit) {
    String unitValue = null;

    if (unit != null) {
      unitValue = unit.getUnitValue();
    }

    return buildChartData(context, entries, unitValue);
  }

  public static LineSet buildChartData(Context context, List<Entry> entries, String unitValue) {
    if (context == null || entries == null || entries.isEmpty() || unitValue == null) {
      return null;
    }

    int numberOfColumns = CalendarEntryFragment.computeColumnCount(context);
    // One leading slot plus four per column. The data slots then read indexes 0 to
    // 3*numberOfColumns-1, so entries must hold at least that many elements or get throws.
    int length = numberOfColumns*4+1;

    float max = GraphCalculator.maxValueWithPadding(entries, unitValue);
    float min = GraphCalculator.minValueWithPadding(entries, unitValue);
    float range = max - min;
    // Range is 0 only when every non-null value is 0, because padding spreads any other value
    // apart; setting it to 1 avoids dividing by zero in normalize.
    if (range == 0) {
      range = 1;
    }

    String[] labels = new String[length];
    float[] values = new float[length];

    int lastDataIndex = 0;
    // Starting prevVal and nextVal both at the first entry keeps the slots before it flat at that
    // value, since the interpolation's difference is then 0.
    float prevVal = GraphCalculator.valueFromIndex(0, entries, unitValue);
    float nextVal = prevVal;

    for (int i=0; i < length; i++) {
      int dataIndex = slotToDataIndex(i);

      // isDataSlot is checked first, so slot 0, whose index is -1, never reaches get.
      if (isDataSlot(i) && entries.get(dataIndex) != null) {
        Entry entry = entries.get(dataIndex);
        double entryValue = GraphCalculator.entryValue(entry, unitValue, false);
        float normalized = GraphCalculator.normalize(min, range, (float) entryValue);

        prevVal = (float)entryValue;
        labels[i] = formatLabel(unitValue, entryValue, prevVal);
        values[i] = normalized;

        lastDataIndex = i;
        // nextVal becomes the next non-null value after this entry, which is the target for
        // interpolating the gap that follows.
        nextVal = GraphCalculator.valueFromIndex(dataIndex+1, entries, unitValue);
      }
      else if (GraphCalculator.hasDataAhead(i, entries)) {
        int transition = slotsUntilData(lastDataIndex, entries);
        float diff = nextVal - prevVal;

        // This is linear interpolation. With 10 at slot 1, a null at slot 2 and 20 at slot 3,
        // transition is 2, so slot 2 gets 10/2*1+10 = 15 before normalizing.
        float estimatedTotal = diff / transition * (i-lastDataIndex) + prevVal;
        estimatedTotal = normalize(min, range, estimatedTotal);

        labels[i] = "";
        values[i] = estimatedTotal;
      }
      else {
        // Slots after the last entry stay flat at latestValue.
        double val = GraphCalculator.latestValue(entries, unitValue);
        float normalized = GraphCalculator.normalize(min, range, (float)val);
        labels[i] = "";
        values[i] = normalized;
      }
    }

    LineSet chartData = new LineSet(labels, values);
    return chartData;
  }
}
