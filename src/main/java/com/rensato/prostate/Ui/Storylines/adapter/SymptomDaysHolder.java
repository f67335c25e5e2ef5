/*
 * Binds one symptom row made of a fixed number of day cells, each showing either an add button or
 * up to two score bars with an average. create inflates dayCount cells into the container. The
 * constructor then caches each cell's child views as tags keyed by their ids, so later code can
 * fetch them with getTag. bind walks the row's entry groups in step with the cells, hides each
 * cell's children, then reveals either the add button or the detail button and bars, and wires
 * click listeners that open SymptomDialog. The static helpers do the bar sizing, colouring and
 * average text.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Storylines.StorylineMoods;
import com.rensato.prostate.Ui.Storylines.builder.ItemDateComparator;
import com.rensato.prostate.Ui.Storylines.item.SymptomRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SymptomDaysHolder extends StorylinesViewHolder {

    /**
     * Package-visible so the click listeners can open dialogs with it.
     */
    final Context context;
    
    /**
     * Only passed on to formatDayLabel to build each cell's subheading.
     */
    private final int barCount;
    
    // Number of chunks to show
    private final int dayCount;
    /**
     * One cell per day, in display order. When built by create its length equals dayCount, which
     * bind relies on when indexing.
     */
    private final ViewGroup[] dayGroups;

    public SymptomDaysHolder(final Context context,
                             View dayContainer, 
                             ViewGroup[] dayGroups,
                             int dayCount, 
                             int barCount) {
        super(dayContainer);
        
        this.context = context;
        this.barCount = barCount;
        this.dayCount = dayCount;
        this.dayGroups = dayGroups;
        // Tags on each cell let bind and the static helpers reach child views with getTag instead
        // of searching the view tree on every bind.
        for (ViewGroup dayGroup : dayGroups) {
            dayGroup.setTag(R.id.storylines_symptoms_day_symptom, dayGroup.findViewById(R.id.storylines_symptoms_day_symptom));
            dayGroup.setTag(R.id.storylines_symptoms_day_add_new, dayGroup.findViewById(R.id.storylines_symptoms_day_add_new));
            View detailButton = dayGroup.findViewById(R.id.detail_button);
            dayGroup.setTag(R.id.detail_button, detailButton);

            // one-bar
            View oneBarContainer = dayGroup.findViewById(R.id.oneBarContainer); 
            dayGroup.setTag(R.id.oneBarContainer, oneBarContainer);
            dayGroup.setTag(R.id.oneBarContainer, oneBarContainer);
            // Both bar containers hold a view with the firstBar id, so each is looked up inside
            // its own container. Searching from dayGroup would return only the first match.
            View firstBar = oneBarContainer.findViewById(R.id.firstBar);
            oneBarContainer.setTag(R.id.firstBar, firstBar);
            setupBarTags(firstBar);
            
            // two-bar
            View twoBarContainer = dayGroup.findViewById(R.id.twoBarContainer);
            dayGroup.setTag(R.id.twoBarContainer, twoBarContainer);
            View twoBarFirstBar = twoBarContainer.findViewById(R.id.firstBar);
            twoBarContainer.setTag(R.id.firstBar, twoBarFirstBar);
            setupBarTags(twoBarFirstBar);
            View secondBar = twoBarContainer.findViewById(R.id.secondBar);
            twoBarContainer.setTag(R.id.secondBar, secondBar);
            setupBarTags(secondBar);
            
            View average = dayGroup.findViewById(R.id.storylines_symptoms_value);
            dayGroup.setTag(R.id.storylines_symptoms_value, average);
        }
    }

    public static SymptomDaysHolder create(Context context, LayoutInflater inflater, ViewGroup container, int dayCount, int barCount) {
        View dayContainer = inflater.inflate(R.layout.storylines_days_container, container, false);
        LinearLayout layoutContainer = (LinearLayout)dayContainer.findViewById(R.id.container);
        ViewGroup[] dayGroups = new ViewGroup[dayCount];

        // Each cell is inflated without attaching and then added by hand, so dayGroups[i] is the
        // i-th cell added to the container.
        for (int i = 0; i < dayCount; ++i) {
            ViewGroup dayGroup = (ViewGroup)inflater.inflate(R.layout.storylines_symptom_day_container, layoutContainer, false);
            layoutContainer.addView(dayGroup);
            dayGroups[i] = dayGroup;
        }
        return new SymptomDaysHolder(context, dayContainer, dayGroups, dayCount, barCount);
    }

    /**
     * Caches the main and dark bar views of one bar as tags on it. bindBar reads them back, so
     * this must run on a bar before bindBar does.
     */
    public static void setupBarTags(View bar) {
        View mainBar = bar.findViewById(R.id.storylines_symptoms_main_bar);
        bar.setTag(R.id.storylines_symptoms_main_bar, mainBar);
        View darkBar = bar.findViewById(R.id.storylines_symptoms_dark_bar);
        bar.setTag(R.id.storylines_symptoms_dark_bar, darkBar);
    }
    
    /**
     * Math.round rounds half up, so 4.5 shows as 5 and 4.4 as 4. With setBackground the number
     * goes through the average format string on the value background. Without it, the bare number
     * is shown on white.
     */
    private static void setAverage(View layoutGroup, double average, boolean setBackground, Context context) {
        long roundedAverage = Math.round(average);

        String format = context.getString(R.string.storylines_symptom_average_format);

        TextView averageView = (TextView) layoutGroup.getTag(R.id.storylines_symptoms_value);
        String text = null;
        if (setBackground) {
            averageView.setBackgroundResource(R.drawable.symptom_value_background);
            text = String.format(format, String.valueOf(roundedAverage));
        } else {
            averageView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            text = String.valueOf(roundedAverage);
        }
        averageView.setText(text);
    }

    /**
     * Scales the main bar's height linearly at maxHeight/10 per point, and the int cast drops any
     * fraction. With a 100px dimension, a value of 4 gives 40px and a value of 10 fills it. Values
     * up to 3 are green, over 3 up to 6 yellow, and above 6 red, each with a darker shade for the
     * dark bar. A null bar or score leaves the view untouched.
     */
    public static void bindBar(View bar, Entry score, Context context) {
        if (bar != null && score != null) {
            bar.setVisibility(View.VISIBLE);
            View mainBar = (View) bar.getTag(R.id.storylines_symptoms_main_bar);
            View darkBar = (View) bar.getTag(R.id.storylines_symptoms_dark_bar);
            float maxHeight = context.getResources().getDimension(R.dimen.storylines_symptom_bar_height);
            double value = score.getValue();
            mainBar.getLayoutParams().height = ((int) ((maxHeight/10.0)*value));
            int backgroundResource;
            int darkBarResource;
            if (value <= 3.0) {
                backgroundResource = R.color.storylines_daily_symptoms_green;
                darkBarResource = R.color.storylines_daily_symptoms_dark_green;
            } else if (value <= 6.0) {
                backgroundResource = R.color.storylines_daily_symptoms_yellow;
                darkBarResource = R.color.storylines_daily_symptoms_dark_yellow;
            } else {
                backgroundResource = R.color.storylines_daily_symptoms_red;
                darkBarResource = R.color.storylines_daily_symptoms_dark_red;
            }
            mainBar.setBackgroundResource(backgroundResource);
            darkBar.setBackgroundResource(darkBarResource);
        }
    }

    /**
     * Shows the one-bar layout when only score1 is given and the two-bar layout when both are.
     * With score1 null nothing changes, so the containers keep whatever visibility they already
     * had.
     */
    private static void bindBars(View dayGroup, Entry score1, Entry score2, Context context) {
        View oneBarContainer = (View) dayGroup.getTag(R.id.oneBarContainer);
        View twoBarContainer = (View) dayGroup.getTag(R.id.twoBarContainer);

        if (score1 == null) {
            return;
        } else if (score2 == null) {
            twoBarContainer.setVisibility(View.GONE);
            oneBarContainer.setVisibility(View.VISIBLE);
            bindBar((View)oneBarContainer.getTag(R.id.firstBar), score1, context);
        } else {
            oneBarContainer.setVisibility(View.GONE);
            twoBarContainer.setVisibility(View.VISIBLE);
            View firstBar = (View)twoBarContainer.getTag(R.id.firstBar);
            View secondBar = (View)twoBarContainer.getTag(R.id.secondBar);
            bindBar(firstBar, score1, context);
            bindBar(secondBar, score2, context);
        }
    }
    
    /**
     * With several entries, a sorted copy supplies the first two bars in ItemDateComparator order,
     * and the average over all entries is shown formatted. Entries past the second are not drawn
     * but still feed the average. Sorting a copy leaves the row's own list, which
     * SymptomListClickListener also holds, in its order. With one entry, that entry's own value is
     * shown plain.
     */
    private static void bindSymptomBars(View dayGroup, List<Entry> entries, Context context) {
        List<Entry> scores = new ArrayList<>(entries);
        
        if (entries == null || entries.isEmpty()) {
            return;
        }
        if (entries.size() > 1) {
            Collections.sort(scores, new ItemDateComparator());
            bindBars(dayGroup, scores.get(0), scores.get(1), context);
            double avg = StorylineMoods.averageScore(entries);
            setAverage(dayGroup,avg, true, context);
        } else {
            Entry s = entries.get(0);
            bindBars(dayGroup, s, null, context);
            setAverage(dayGroup, s.getValue(), false, context);
        }
    }
    
    /**
     * Hides every direct child of the cell so views revealed by an earlier bind of this recycled
     * holder don't linger. bind then turns on only what the current entries need.
     */
    private void hideBars(ViewGroup dayGroup) {
        if (dayGroup != null) {
            int count = dayGroup.getChildCount();
            for (int i = 0; i < count; ++i) {
                dayGroup.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns early, leaving the cells as last bound, if the row lacks an objective, title or
     * groups. groups must hold at least dayCount lists, since cell i reads groups.get(i).
     */
    public void bind(SymptomRow barRow) {
        Objective objective = barRow.getSymptom();
        String heading = barRow.getTitle();
        List<List<Entry>> groups = barRow.getGroups();
        
        boolean valid = objective != null && heading != null && groups != null;
        if (!valid) {
            return;
        }

        for (int i = 0; i < dayCount; ++i) {
            ViewGroup dayGroup = dayGroups[i];
            hideBars(dayGroup);
            View buttonView = null;
            List<Entry> entries = groups.get(i);

            String subheading = formatDayLabel(barCount, dayCount,  i);
            
            // A null or empty day gets the add button. A day with entries gets the detail button,
            // the symptom view and its bars.
            if (entries == null || entries.isEmpty()) {
                buttonView = (View) dayGroup.getTag(R.id.storylines_symptoms_day_add_new);
                buttonView.setVisibility(View.VISIBLE);
                buttonView.setOnClickListener(new AddSymptomClickListener(this, objective, heading, subheading));
            } else {
                View detailButton = (View) dayGroup.getTag(R.id.detail_button);
                detailButton.setVisibility(View.VISIBLE);
                // The listener keeps the same entries list that the bars are drawn from, so the
                // dialog shows what this cell displays.
                detailButton.setOnClickListener(new SymptomListClickListener(this, objective, heading, subheading, entries));
                buttonView = (ViewGroup) dayGroup.getTag(R.id.storylines_symptoms_day_symptom);
                buttonView.setVisibility(View.VISIBLE);
                bindSymptomBars(dayGroup, entries, context);
            }
            // Receives whichever of the two views this cell made visible.
            StorylinesViewHolder.setDividerVisibility(dayCount, i, buttonView);
        }
    }
}
