package com.rensato.prostate.Ui.Storylines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderGroup;
import com.rensato.prostate.Ui.Storylines.item.ArchivedMedicationList;
import com.rensato.prostate.Ui.Storylines.item.MedicationRow;
import hirondelle.date4j.DateTime;
import com.rensato.prostate.entry.MedicationEntry;

import java.util.List;
import java.util.TimeZone;

/**
 * One row of per-day medication columns. dayContainers[i] is the column for day i, and it shows
 * the date formatDayLabel gives for that index.
 */
public class MedicationDaysHolder
        extends StorylinesViewHolder
{
    private final ViewGroup[] dayContainers;
    private final int dayCount;
    private final int startWeekday;
    final Context context;

    public MedicationDaysHolder(Context context, View container, ViewGroup[] dayContainers, int dayCount, int startWeekday)
    {
        super(container);

        this.context = context;
        this.dayContainers = dayContainers;

        // Child views are cached as tags keyed by their own ids, so bind never searches the tree.
        // Every day container must hold these ids, or setTag on a null tappable view throws.
        for (View view : dayContainers)
        {
            view.setTag(R.id.storylines_medication_day_non_daily, view.findViewById(R.id.storylines_medication_day_non_daily));
            view.setTag(R.id.storylines_medication_day_skipped, view.findViewById(R.id.storylines_medication_day_skipped));

            View tappableView = view.findViewById(R.id.tappable_view);

            view.setTag(R.id.tappable_view, tappableView);
            tappableView.setTag(R.id.add_new_button, tappableView.findViewById(R.id.add_new_button));
            tappableView.setTag(R.id.detail_button, tappableView.findViewById(R.id.detail_button));

            view.setTag(R.id.storylines_medication_day_taken, view.findViewById(R.id.storylines_medication_day_taken));
        }

        this.dayCount = dayCount;
        this.startWeekday = startWeekday;
    }

    public static MedicationDaysHolder create(Context context, LayoutInflater inflater, ViewGroup parent, int dayCount, int startWeekday)
    {
        View view = inflater.inflate(R.layout.storylines_medication_days_container, parent, false);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.container);

        ViewGroup[] dayContainers = new ViewGroup[dayCount];

        // Columns are added in index order, so the order on screen follows dayContainers.
        for (int index = 0; index < dayCount; index++)
        {
            ViewGroup dayContainer = (ViewGroup) inflater.inflate(R.layout.storylines_medication_day_container, container, false);
            container.addView(dayContainer);
            dayContainers[index] = dayContainer;
        }

        return new MedicationDaysHolder(context, view, dayContainers, dayCount, startWeekday);
    }

    public View.OnClickListener addMedicationListener(ReminderGroup group, String title, String dayLabel, boolean editable)
    {
        return new AddMedicationClickListener(MedicationDaysHolder.this, editable, group, dayLabel, title);
    }

    public View.OnClickListener medicationListListener(ReminderGroup group, String title, List<MedicationEntry> entries, String dayLabel, boolean editable)
    {
        return new MedicationListClickListener(MedicationDaysHolder.this, editable, group, dayLabel, title, entries);
    }

    public void bind(MedicationRow dailyMedicationRow)
    {
        // Only ArchivedMedicationList rows open their dialogs as editable.
        boolean editable = (dailyMedicationRow instanceof ArchivedMedicationList);

        ReminderGroup reminderGroup = dailyMedicationRow.getSource();

        List<List<MedicationEntry>> groupedMedicationEntries = dailyMedicationRow.getGroups();
        String title = dailyMedicationRow.getTitle();

        boolean isDataPopulated = reminderGroup != null && groupedMedicationEntries != null;

        // This runs before the early return, so a recycled row with no data shows no stale state
        // views.
        hideNonTappableChildren(this.dayContainers);

        if (!isDataPopulated)
        {
            return;
        }

        for (int dayIndex = 0; dayIndex < this.dayCount; dayIndex++)
        {
            // groupedMedicationEntries needs at least dayCount lists, or get throws
            // IndexOutOfBoundsException. A null or empty inner list means the day has no entries.
            List<MedicationEntry> dayMedicationEntries = groupedMedicationEntries.get(dayIndex);

            // Only the first entry decides whether the day shows as skipped or taken.
            MedicationEntry firstMedicationEntry = ((dayMedicationEntries == null || dayMedicationEntries.isEmpty()) ? null : dayMedicationEntries.get(0));
            String dayLabel = formatDayLabel(this.startWeekday, this.dayCount, dayIndex);
            boolean isMissedDay = isMissedDay(reminderGroup, dayIndex, this.startWeekday, this.dayCount);
            boolean isFutureDay = isFutureDay(reminderGroup, dayIndex, this.startWeekday, this.dayCount);

            ViewGroup dayContainer = this.dayContainers[dayIndex];
            View tappableView = (View) dayContainer.getTag(R.id.tappable_view);

            View addNewView = (View) tappableView.getTag(R.id.add_new_button);
            View detailView = (View) tappableView.getTag(R.id.detail_button);

            // An empty day outside the schedule gets the non-daily view instead of an add button.
            if ((firstMedicationEntry == null) && (isMissedDay || isFutureDay))
            {
                addNewView.setVisibility(View.GONE);
                detailView.setVisibility(View.GONE);

                View nonDailyView = (View) dayContainer.getTag(R.id.storylines_medication_day_non_daily);

                dayContainer.setContentDescription(this.context.getString(R.string.storylines_daily_medication_non_daily));
                nonDailyView.setVisibility(View.VISIBLE);
                setDividerVisibility(this.dayCount, dayIndex, nonDailyView);
                nonDailyView.setOnClickListener(nonDailyMedicationListener(reminderGroup, title, dayLabel, editable));
            }
            else if (firstMedicationEntry != null)
            {
                View stateView;

                // An entry that is neither skipped nor taken shows no state view, though the
                // detail button still appears.
                if (firstMedicationEntry.isSkipped())
                {
                    stateView = (View) dayContainer.getTag(R.id.storylines_medication_day_skipped);

                    dayContainer.setContentDescription(this.context.getString(R.string.storylines_skipped));
                    stateView.setVisibility(View.VISIBLE);
                    setDividerVisibility(this.dayCount, dayIndex, stateView);
                }
                else if (firstMedicationEntry.isTaken())
                {
                    stateView = (View) dayContainer.getTag(R.id.storylines_medication_day_taken);

                    dayContainer.setContentDescription(this.context.getString(R.string.storylines_taken));
                    stateView.setVisibility(View.VISIBLE);
                    setDividerVisibility(this.dayCount, dayIndex, stateView);
                }

                addNewView.setVisibility(View.GONE);
                detailView.setVisibility(View.VISIBLE);

                // The listener receives the day's full entry list, not only the first entry.
                detailView.setOnClickListener(medicationListListener(reminderGroup, title, dayMedicationEntries, dayLabel, editable));
            }
            else
            {
                // Empty days that are neither missed nor future offer the add button.
                dayContainer.setContentDescription(this.context.getString(R.string.my_storylines_add_new));

                addNewView.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.GONE);

                setDividerVisibility(this.dayCount, dayIndex, addNewView);

                addNewView.setOnClickListener(addMedicationListener(reminderGroup, title, dayLabel, editable));
            }
        }
    }

    public View.OnClickListener nonDailyMedicationListener(ReminderGroup group, String title, String dayLabel, boolean editable)
    {
        return new NonDailyMedicationClickListener(this, editable, group, dayLabel, title);
    }


    /**
     * Only weekly groups can have missed days. A day is missed when its Monday-first weekday (1 to
     * 7) is not in group.getOrdinals(). A null group or a negative index is never missed.
     */
    private static boolean isMissedDay(ReminderGroup group, int dayIndex, int startWeekday, int dayCount)
    {
        boolean isMissedDay = false;

        if ((group != null) && (dayIndex >= 0) && group.isWeekly())
        {
            isMissedDay = true;
            // This arithmetic yields the same date formatDayLabel gives for dayIndex.
            DateTime current = dayAt(startWeekday, dayCount)
                    .plus(0, 0, dayIndex, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);

            Integer weekday = getWeekdayIndex(current);

            for (int scheduledDay : group.getOrdinals())
            {
                if (scheduledDay == weekday)
                {
                    isMissedDay = false;
                    break;
                }
            }
        }

        return isMissedDay;
    }

    /**
     * Returns the date of column 0: the current date minus dayCount + startWeekday - 1 days. With
     * dayCount 7 and startWeekday 0 that is six days back, so index 6 lands on the current date.
     */
    private static DateTime dayAt(int startWeekday, int dayCount)
    {
        DateTime startOfMonth = DateTime.now(TimeZone.getDefault());
        int sequenceFix = startWeekday - 1;

        return startOfMonth.minus(0, 0, dayCount + sequenceFix, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);
    }

    /**
     * Only monthly groups qualify. A day counts when no scheduled day of the month matches its day
     * of the month. A null group or a negative index never counts.
     */
    private static boolean isFutureDay(ReminderGroup group, int dayIndex, int startWeekday, int dayCount)
    {
        boolean isFutureDay = false;

        if ((group != null) && (dayIndex >= 0) && group.isMonthly())
        {
            isFutureDay = true;
            DateTime current = dayAt(startWeekday, dayCount).plus(0, 0, dayIndex, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);

            Integer weekday = current.getDay();

            for (int scheduledDay : group.getOrdinals())
            {
                // Scheduled days past the month's end match its last day. For example, a schedule
                // on day 31 matches the 30th of a 30-day month.
                if (scheduledDay == weekday || isAfterToday(current, scheduledDay))
                {
                    isFutureDay = false;
                    break;
                }
            }
        }

        return isFutureDay;
    }

    // True on the last day of a month for scheduled days that this month does not have
    private static boolean isAfterToday(DateTime dayToCheck, int scheduledDay)
    {
        int today = dayToCheck.getNumDaysInMonth();

        return ((dayToCheck.getDay() == today) && (scheduledDay > today));
    }

    // Converts the Sunday-first weekday number to a Monday-first one, Sunday becoming 7
    private static Integer getWeekdayIndex(DateTime date)
    {
        int currentDayOfWeek = date.getWeekDay() - 1;

        if (currentDayOfWeek == 0)
        {
            currentDayOfWeek = 7;
        }

        return currentDayOfWeek;
    }

    /**
     * Hides every direct child of each column except tappable_view, clearing state left by a
     * previous bind. bind then shows again only what the day needs.
     */
    private static void hideNonTappableChildren(ViewGroup[] dayContainers)
    {
        for (int index = 0; index < dayContainers.length; index++)
        {
            View dayContainer = dayContainers[index];
            ViewGroup containerGroup = (ViewGroup) dayContainer;

            for (int i = 0; i < containerGroup.getChildCount(); i++)
            {
                View view = containerGroup.getChildAt(i);

                if (view.getId() != R.id.tappable_view)
                {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
