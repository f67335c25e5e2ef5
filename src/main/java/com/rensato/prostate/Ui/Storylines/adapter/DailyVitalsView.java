/*
 * Draws one row of a vitals storyline: a line chart of readings across a fixed number of days, a
 * value label and an add-or-detail button per day, and a max/min/unit summary. create inflates the
 * layout and builds the per-day buttons and value views, tagging each with its child views so
 * binding can reach them without searching again. bind resolves the unit and calls buildValues,
 * which rebuilds the shared valueTexts, averageFlags and readingSlots (three chart slots per day).
 * It then writes the value labels and calls bindData, which clears the chart, wires the buttons,
 * fills the summary, and styles and shows the chart.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.db.chart.view.LineChartView;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Storylines.Graph.math.GraphCalculator;
import com.rensato.prostate.Ui.Storylines.StorylineMoods;
import com.rensato.prostate.Ui.Storylines.item.VitalRow;
import com.rensato.prostate.progress.UnitConverter;
import com.rensato.prostate.progress.UnitConverter.Unit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;
import com.db.chart.renderer.AxisRenderer.LabelPosition;

public class DailyVitalsView extends StorylinesViewHolder{

    private final LineChartView chart;
    private final View bottomFill;
    private final TextView upperLimit;
    private final TextView lowerLimit;
    private final TextView units;
    private final View leftPane;
    private final View rootView;
    /**
     * Display text per day, indexed like valueViews; null means that day has nothing to show, and
     * bind then hides both labels.
     */
    private String[] valueTexts;
    /**
     * True when the day's text is an average of two or more readings, so bind shows it in the
     * average view with a prefix instead of the single-value view.
     */
    private boolean[] averageFlags;
    private final LinearLayout addVitalsContainer;
    final Context context;
    /**
     * Number of day columns; it sizes valueViews and the button row, and readingSlots always holds
     * three times this many slots.
     */
    private final int vitalCount;
    /**
     * Passed with vitalCount and the day index to formatDayLabel to build the date handed to the
     * click listeners.
     */
    private final int dayOffset;
    private final View[] valueViews;

    /**
     * Flat list of chart slots, three per day in day order, with null for an empty position; with
     * vitalCount 7 it holds 21 slots.
     */
    private List<Entry> readingSlots;

    /**
     * Set from the row's highlight flag on each bind; it picks the blue or red palette for the
     * chart dots and fill.
     */
    private boolean blue;

    private int fillColor(Context context) {
        return ContextCompat.getColor(context, blue? R.color.vitals_chart_fill_blue: R.color.vitals_chart_fill_red);
    }

    private int dotColor(Context context) {
        return ContextCompat.getColor(context, blue? R.color.vitals_chart_dot_blue: R.color.vitals_chart_dot_red);
    }

    public DailyVitalsView(Context context, View itemView, LineChartView chart, View bottomFill, TextView upperLimit, TextView lowerLimit, TextView units, View leftPane, LinearLayout addVitalsContainer, int vitalCount, int dayOffset, View[] valueViews) {
        super(itemView);
        this.rootView = itemView;
        this.chart = chart;
        this.bottomFill = bottomFill;
        this.upperLimit = upperLimit;
        this.lowerLimit = lowerLimit;
        this.units = units;
        this.leftPane = leftPane;
        this.addVitalsContainer = addVitalsContainer;
        this.context = context;
        this.vitalCount = vitalCount;
        this.dayOffset = dayOffset;
        this.valueViews = valueViews;
    }

    /**
     * Inserting the button and value view at index i keeps day i at child position i, which
     * bindButtons relies on when it calls getChildAt(i).
     */
    public static DailyVitalsView create(Context context, LayoutInflater inflater, ViewGroup parent, int vitalCount, int dayOffset) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.storylines_daily_vitals_view, parent, false);
        LineChartView chart = (LineChartView) view.findViewById(R.id.daily_vitals_chart);
        View bottomFill = view.findViewById(R.id.chart_bottom_fill);
        TextView upperLimit = (TextView) view.findViewById(R.id.story_lines_daily_vitals_upper_limit);
        TextView lowerLimit = (TextView) view.findViewById(R.id.story_lines_daily_vitals_lower_limit);
        TextView units = (TextView) view.findViewById(R.id.story_lines_daily_vitals_units);
        View leftPane = view.findViewById(R.id.story_lines_daily_vitals_left_pane);
        LinearLayout addVitalsContainer = (LinearLayout) view.findViewById(R.id.add_vitals);
        LinearLayout buttonValueContainer = (LinearLayout) view.findViewById(R.id.storylines_daily_vitals_value_container);
        View[] valueViews = new View[vitalCount];
        for(int i = 0; i < vitalCount; i++) {
            // Inflated without attaching so the view can be added at a chosen index; the tags
            // store the add and detail children under their own ids.
            View vitalButton = inflater.inflate(R.layout.storylines_tappable_view, addVitalsContainer, false);
            vitalButton.setTag(R.id.add_new_button, vitalButton.findViewById(R.id.add_new_button));
            vitalButton.setTag(R.id.detail_button, vitalButton.findViewById(R.id.detail_button));
            addVitalsContainer.addView(vitalButton, i);
            View valueView = inflater.inflate(R.layout.storylines_daily_vitals_value, addVitalsContainer, false);
            valueView.setTag(R.id.storylines_daily_vitals_value, valueView.findViewById(R.id.storylines_daily_vitals_value));
            valueView.setTag(R.id.storylines_daily_vitals_average, valueView.findViewById(R.id.storylines_daily_vitals_average));
            buttonValueContainer.addView(valueView, i);
            valueViews[i] = valueView;
        }

        return new DailyVitalsView(context, view, chart, bottomFill, upperLimit, lowerLimit, units, leftPane, addVitalsContainer, vitalCount, dayOffset, valueViews);
    }

    /**
     * Returns null when there is nothing to plot; bindData then stops before styling, leaving the
     * cleared chart empty.
     */
    private static LineSet buildChartData(Context context, List<Entry> data, Unit unit) {
        if(data == null || !GraphCalculator.containsEntries(data)) {
            return null;
        } else {
            return GraphCalculator.buildChartDataForUnit(context, data, unit);
        }
    }

    // Each day takes three chart slots: two readings go to the outer slots, a single reading to the middle one.
    private void buildValues(int vitalCount, List<List<Entry>> entries, Unit unit) {
        // When no unit is given, each entry is formatted in its own unit instead of a conversion
        // target.
        String conversionUnit = unit != null? unit.getUnitValue(): null;

        valueTexts = new String[vitalCount];
        averageFlags = new boolean[vitalCount];
        readingSlots = new ArrayList<>();
         // A day whose group is null, empty or has no entries per containsEntries still gets three
         // null slots, so slot positions always line up with day indexes.
         for (int i = 0; i < vitalCount; i++) {
             List<Entry> groupList = entries.get(i);
             if (groupList != null && !groupList.isEmpty() && GraphCalculator.containsEntries(groupList)) {
                 Entry earliest = groupList.get(0);

                 // A single reading goes in the middle slot, e.g. day 2 fills only slot 7 of slots
                 // 6 to 8.
                 if (groupList.size() == 1) {
                     readingSlots.add(null);
                     readingSlots.add(earliest);
                     readingSlots.add(null);
                     valueTexts[i] = GraphCalculator.formatEntry(earliest, conversionUnit == null ? earliest.getUnit() : conversionUnit);
                     averageFlags[i] = false;
                 } else {
                     // With two or more readings, the entry at index 1 takes the first slot and
                     // the one at index 0 the third; the shown text averages the whole group,
                     // converted from the index 0 entry's unit.
                     Entry latest = groupList.get(1);
                     if (earliest != null && latest != null) {
                         readingSlots.add(latest);
                         readingSlots.add(null);
                         readingSlots.add(earliest);
                         double average = StorylineMoods.averageScore(groupList);
                         valueTexts[i] = UnitConverter.convertToString(earliest.getUnit(), conversionUnit == null ? earliest.getUnit() : conversionUnit, average);
                         averageFlags[i] = true;
                     } else if (earliest != null) {
                         readingSlots.add(null);
                         readingSlots.add(earliest);
                         readingSlots.add(null);
                         valueTexts[i] = GraphCalculator.formatEntry(earliest, conversionUnit == null ? earliest.getUnit() : conversionUnit);
                         averageFlags[i] = false;
                     } else {
                         readingSlots.add(null);
                         readingSlots.add(null);
                         readingSlots.add(null);
                         valueTexts[i] = null;
                         averageFlags[i] = false;
                     }
                 }
             } else {
                 readingSlots.add(null);
                 readingSlots.add(null);
                 readingSlots.add(null);
                 valueTexts[i] = null;
                 averageFlags[i] = false;
             }
        }
    }

    /**
     * Emits one token per slot, "Add," for an empty slot or value/unit otherwise, so a
     * single-reading day reads as "Add,", then its value, then "Add,".
     */
    private void setDescription(View rootView, List<Entry> readingSlots) {
        StringBuilder sb = new StringBuilder();
        for(Entry slot: readingSlots) {
            if (slot == null) {
                sb.append("Add,");
            } else {
                sb.append(Double.toString(slot.getValue()))
                        .append("/")
                        .append(slot.getUnit().toString())
                        .append(",");
            }
        }

        rootView.setContentDescription(sb.toString());
    }

    /**
     * Only points with a non-empty label get dot styling; unlabelled points are left as plain line
     * positions.
     */
    private void styleChart(LineSet chartData, Context context) {
        int colorDot = dotColor(this.context);
        int colorFill = fillColor(this.context);
        int colorShadow = ContextCompat.getColor(context, R.color.cardview_shadow_end_color);
        int colorBackground = ContextCompat.getColor(context, android.R.color.white);

        for(int i = 0; i < chartData.size(); i++) {
            String label = chartData.getLabel(i);
            boolean isAdd = label == null || label.equals("");
            if(!isAdd) {
                Point p = (Point) chartData.getEntry(i);
                p.setColor(colorDot);
                p.setStrokeColor(colorBackground);
                p.setShadow(Tools.fromDpToPx(1f), Tools.fromDpToPx(1f), Tools.fromDpToPx(1f), colorShadow);
                p.setStrokeThickness(Tools.fromDpToPx(1.5f));
                p.setRadius(Tools.fromDpToPx(6f));
            }
        }

        // Style the bottom layer
        bottomFill.setBackgroundColor(colorFill);

        // style the upper layer
        chartData.setFill(colorFill);
        chartData.setColor(colorBackground);
        chartData.setThickness(Tools.fromDpToPx(2f));
        chartData.setSmooth(false);
        // beginAt(0) and endAt(size) draw the set across every slot.
        chartData.beginAt(0);
        chartData.setSmooth(true);
        chartData.endAt(chartData.size());
        chartData.setShadow(Tools.fromDpToPx(1f), Tools.fromDpToPx(1f), Tools.fromDpToPx(1f), colorShadow);

        chart.addData(chartData);
        chart.setBorderSpacing(Tools.fromDpToPx(0f));
        chart.setXLabels(LabelPosition.NONE);
        chart.setYLabels(LabelPosition.NONE);
        chart.setXAxis(false);
        chart.setYAxis(false);
        // The vertical range is fixed at 0 to 1000 rather than taken from the data.
        chart.setAxisBorderValues(0, 1000);
        chart.show();
        rootView.invalidate();
    }

    /**
     * Needs a non-null unit, which bind ensures. The max and min are cut to whole numbers by the
     * long cast, so 98.7 shows as "98" and -2.5 as "-2".
     */
    private void bindSummary(List<Entry> data, Unit unit) {
        leftPane.setVisibility(GraphCalculator.containsEntries(data)? View.VISIBLE: View.GONE);

        String upper = Long.toString((long) GraphCalculator.maxValueForUnit(data, unit));
        upperLimit.setText(upper);

        String lower = Long.toString((long) (GraphCalculator.minValueForUnit(data, unit)));
        lowerLimit.setText(lower);

        String unitStr = unit.getDisplayValue();
        units.setText(unitStr);
    }

    /**
     * Shows at most two fraction digits and no trailing zeros, e.g. 98.756 formats as "98.76" and
     * 72.0 as "72".
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("###.##");

    /**
     * Does nothing if either list is null. For each day, all three slots empty shows the add
     * button; otherwise the detail button is shown with that day's entries.
     */
    private void bindButtons(List<Entry> slots, List<List<Entry>> data, Objective objective, Unit unit) {
        if (slots == null || data == null) {
            return;
        }

        for (int i = 0; i < vitalCount; i++) {
            String date = formatDayLabel(dayOffset, vitalCount, i);
            List<Entry> entries = data.get(i);

            View button = addVitalsContainer.getChildAt(i);
            View addButton = (View) button.getTag(R.id.add_new_button);
            View detailButton = (View) button.getTag(R.id.detail_button);

            boolean hasValue = hasValue(slots, i);
            if (!hasValue) {
                addButton.setVisibility(View.VISIBLE);
                detailButton.setVisibility(View.GONE);
                addButton.setOnClickListener(new VitalAddClickListener(this, objective, unit, date));
            } else {
                detailButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                // The add listener is removed while the detail button is showing, so a reused view
                // keeps no click handler from an earlier bind on the hidden button.
                addButton.setOnClickListener(null);
                detailButton.setOnClickListener(new VitalListClickListener(this, objective, unit, date, entries));
            }
        }
    }

    private boolean hasValue(List<Entry> slots, int slotIndex) {
        // Day i owns slots 3i to 3i+2, e.g. day 2 checks positions 6, 7 and 8.
        int baseIndex = slotIndex * 3;
        return hasItemAt(slots, baseIndex) || hasItemAt(slots, baseIndex + 1) || hasItemAt(slots, baseIndex + 2) ;
    }

    private boolean hasItemAt(List<Entry> slots, int position) {
        // The size check makes positions past the end read as empty instead of throwing.
        return position < slots.size() && slots.get(position) != null;
    }

    /**
     * Called before every rebind and when the row is hidden, so data from an earlier bind is not
     * drawn again on a reused holder.
     */
    public void clearChart() {
        chart.reset();
    }

    /**
     * Uses the row's unit if set, else looks one up from the vital's storage unit code in upper
     * case; that branch calls methods on vital, so vital must be non-null there.
     */
    public void bind(Context context, VitalRow rowItem) {
        Objective vital = rowItem.getVital();

        blue = rowItem.isHighlighted();
        Unit unit = null;
        if (rowItem.getUnit() != null) {
            unit = rowItem.getUnit();
        } else {
            unit = Unit.fromCode(vital.getStorageUnit().toUpperCase());
        }
        // With no usable unit the row is hidden and the chart cleared, since the summary and
        // conversions below need a unit.
        if (unit == null) {
            rootView.setVisibility(View.GONE);
            clearChart();
            return;
        }
        List<List<Entry>> groupedSlots = rowItem.getGroups();
        buildValues(vitalCount, groupedSlots, unit);

        // Both arrays have vitalCount elements, the same as valueViews, so every day's label is
        // updated.
        for(int i = 0; i < valueTexts.length && i < averageFlags.length; i++) {
            View valueView = valueViews[i];
            TextView averageView = (TextView) valueView.getTag(R.id.storylines_daily_vitals_average);
            TextView singleView = (TextView) valueView.getTag(R.id.storylines_daily_vitals_value);
            String text = valueTexts[i];
            if (text == null) {
                averageView.setVisibility(View.GONE);
                singleView.setVisibility(View.GONE);
                averageView.setText(null);
            } else if (averageFlags[i]) {
                String textPrefix = context.getString(R.string.storylines_daily_vitals_average);
                averageView.setVisibility(View.VISIBLE);
                singleView.setVisibility(View.GONE);
                averageView.setText(textPrefix + text);
            } else {
                averageView.setVisibility(View.GONE);
                singleView.setVisibility(View.VISIBLE);
                singleView.setText(text);
            }
        }

        // The row is hidden first and shown only once the data is bound; readingSlots is never
        // null after buildValues, so in practice a null vital alone keeps it hidden.
        rootView.setVisibility(View.GONE);
        boolean ready = (vital != null) && (readingSlots != null);
        if (ready) {
            rootView.setVisibility(View.VISIBLE);
            bindData(vital, readingSlots, groupedSlots, unit);
            setDescription(rootView, readingSlots);
        }
    }

    /**
     * Buttons and summary are bound even when no chart data results, so a day with no readings
     * still gets its add button.
     */
    public void bindData(Objective vital, List<Entry> readingSlots, List<List<Entry>> entries, Unit unit) {
        clearChart();
        bindButtons(readingSlots, entries, vital, unit);
        bindSummary(readingSlots, unit);

        LineSet chartData = buildChartData(this.context, readingSlots, unit);
        if(chartData == null) {
            return;
        }

        styleChart(chartData, this.context);
    }
}
