/*
 * Renders a multi-day mood row made of a MoodView chart of per-day mood groups, a legend, one
 * tappable cell per day and one text cell per day. create inflates both sets of cells up front,
 * one pair for each of dayCount days. It caches each cell's child views as view tags, so bind can
 * reuse them without new lookups. bind feeds the groups to the chart and shows or hides the
 * legend. For each day it wires add and detail listeners that open MoodDialog steps, then chooses
 * which button and which text to show from the day's entry count.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Storylines.Graph.math.GraphCalculator;
import com.rensato.prostate.Ui.Storylines.MoodItem;
import com.rensato.prostate.Ui.Storylines.MoodView;
import com.rensato.prostate.Ui.Storylines.item.MoodRow;

import java.util.List;

public class MoodsHolder
        extends StorylinesViewHolder
{
    private final MoodView moodView;
    private final View legendView;
    /**
     * The number of day columns built in create; both view arrays have exactly this length.
     */
    private final int dayCount;
    /**
     * A day offset passed to formatDayLabel; a larger value moves every column's date further into
     * the past.
     */
    private final int startWeekday;
    /**
     * Package-visible so that the mood click listeners can build dialogs with it.
     */
    final Context context;
    /**
     * One tappable cell per day. Each cell caches its add and detail buttons as tags keyed by
     * their own ids.
     */
    private final View[] addNewViews;
    /**
     * One text cell per day. Each cell caches its value and averageValue TextViews as tags.
     */
    private final View[] detailViews;

    public MoodsHolder(Context context, View container, int dayCount, int startWeekday, View[] addNewViews, View[] detailViews)
    {
        super(container);

        this.context = context;
        this.moodView = (MoodView) container.findViewById(R.id.storylines_daily_moods_mood_view);
        this.legendView = container.findViewById(R.id.storylines_daily_moods_legend);
        this.dayCount = dayCount;
        this.startWeekday = startWeekday;
        this.addNewViews = addNewViews;
        this.detailViews = detailViews;
    }

    public static MoodsHolder create(Context context, LayoutInflater inflater, ViewGroup parent, int dayCount, int startWeekday)
    {
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.storylines_daily_moods, parent, false);
        ViewGroup addNewContainer = (ViewGroup) container.findViewById(R.id.storylines_daily_moods_add_new);
        ViewGroup detailsContainer = (ViewGroup) container.findViewById(R.id.storylines_daily_moods_text_container);

        // Both arrays are sized to dayCount; a dayCount of 0 gives empty arrays and no cells.
        View[] addNewViews = new View[dayCount];
        View[] detailViews = new View[dayCount];

        for (int i = 0; i < dayCount; i++)
        {
            View addNewView = inflater.inflate(R.layout.storylines_tappable_view, addNewContainer, false);

            // Only the last cell loses its divider. With 7 days, index 6 gets GONE and indexes 0
            // to 5 stay VISIBLE.
            StorylinesViewHolder.setDividerVisibility(dayCount, i, addNewView);

            // Caching the children as tags keyed by their own ids lets bind fetch them with getTag
            // instead of calling findViewById on every bind.
            addNewView.setTag(R.id.add_new_button, addNewView.findViewById(R.id.add_new_button));
            addNewView.setTag(R.id.detail_button, addNewView.findViewById(R.id.detail_button));

            addNewViews[i] = addNewView;
            // The add cell goes in at index i, and the detail cell is appended in the same pass.
            // This keeps both containers and both arrays aligned by day index.
            addNewContainer.addView(addNewView, i);

            View detailView = inflater.inflate(R.layout.storylines_mood_text, detailsContainer, false);

            detailViews[i] = detailView;
            detailView.setTag(R.id.value, detailView.findViewById(R.id.value));
            detailView.setTag(R.id.averageValue, detailView.findViewById(R.id.averageValue));

            detailsContainer.addView(detailView);
        }

        return new MoodsHolder(context, container, dayCount, startWeekday, addNewViews, detailViews);
    }

    public void bind(MoodRow moodRow)
    {
        // One inner list per day, in the same order as the cells.
        List<List<MoodItem>> moods = moodRow.getGroups();

        this.moodView.setMoods(moods);

        // The legend is shown only when GraphCalculator reports an item in the groups. Otherwise
        // it is GONE, which also frees its space in the layout.
        if (GraphCalculator.hasAnyItem(moods))
        {
            this.legendView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.legendView.setVisibility(View.GONE);
        }

        List questions = moodRow.getTags();
        Objective previousObjective = moodRow.getFirst();
        Objective objective = moodRow.getSecond();

        // The loop stops at the shorter of dayCount and the number of groups, so it never indexes
        // past moods or past the view arrays.
        for (int index = 0; (index < this.dayCount && index < moods.size()); index++)
        {
            // The label is computed from the column index, so a given index always maps to the
            // same date relative to today.
            String dayLabel = StorylinesViewHolder.formatDayLabel(this.startWeekday, this.dayCount, index);

            List dayMoods = moods.get(index);

            View addNewView = this.addNewViews[index];

            View addNew = (View) addNewView.getTag(R.id.add_new_button);
            View detail = (View) addNewView.getTag(R.id.detail_button);

            // These new listeners replace any set by an earlier bind, so each button opens the
            // dialog for this row's day, questions and objectives.
            addNew.setOnClickListener(new MoodSelectionClickListener(MoodsHolder.this, dayLabel, questions, objective, previousObjective));

            detail.setOnClickListener(new MoodListClickListener(MoodsHolder.this, dayLabel, questions, objective, previousObjective, dayMoods));

            // A null or empty day shows only the add button, and a day with entries shows only the
            // detail button. INVISIBLE, rather than GONE, keeps the hidden button's space, so the
            // cells keep their size.
            if ((dayMoods == null) || dayMoods.isEmpty())
            {
                addNew.setVisibility(View.VISIBLE);
                detail.setVisibility(View.INVISIBLE);
            }
            else
            {
                addNew.setVisibility(View.INVISIBLE);
                detail.setVisibility(View.VISIBLE);
            }

            View detailView = this.detailViews[index];

            TextView moodTextView = (TextView) detailView.getTag(R.id.value);
            TextView averageTextView = (TextView) detailView.getTag(R.id.averageValue);

            // Reset to the single-value state first, because a recycled cell may have shown a
            // count for another day.
            moodTextView.setVisibility(View.VISIBLE);
            averageTextView.setVisibility(View.GONE);

            String moodEntry = null;

            if ((dayMoods != null) && !dayMoods.isEmpty())
            {
                // With several entries, the count replaces the single value. For example, 3
                // entries format mood_value_format with "3".
                if (dayMoods.size() > 1)
                {
                    String moodMultiple = this.context.getString(R.string.mood_value_format);
                    String averageMoodText = String.format(moodMultiple, String.valueOf(dayMoods.size()));

                    averageTextView.setText(averageMoodText);
                    averageTextView.setVisibility(View.VISIBLE);
                    moodTextView.setVisibility(View.GONE);
                }
                else
                {
                    MoodItem moodItem = (MoodItem) dayMoods.get(0);
                    // The answer text is used only when the entry's vital has a non-empty type and
                    // an answer exists. Otherwise moodEntry stays null and the text is cleared.
                    String moodType = moodItem.getVital().getType();

                    if ((moodType != null) && !moodType.isEmpty())
                    {
                        com.rensato.prostate.Sync.ContentProvider.entries.Answer answer = moodItem.getExtra();

                        if (answer != null)
                        {
                            moodEntry = answer.getAnswerText();
                        }
                    }

                    moodTextView.setText(moodEntry);
                }
            }
            else
            {
                // moodEntry is still null here, so the cell's text is cleared.
                moodTextView.setText(moodEntry);
            }
        }
    }
}
