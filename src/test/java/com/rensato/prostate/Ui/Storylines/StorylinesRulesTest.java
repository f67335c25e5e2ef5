/*
 * Robolectric tests of the rules that turn provider data into storyline rows, seeded through
 * StorylinesTestData. They cover section order, grouping, mood polarity, non-daily medication days
 * and the number of day columns on a wider screen. The build and describe helpers let a test check
 * a whole row list as a single string without opening a screen. The last two tests open the real
 * screen through StorylinesScreenTest, and the @After method closes it, because that helper keeps
 * the activity in a static field.
 */
package com.rensato.prostate.Ui.Storylines;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.Ui.Storylines.builder.StorylinesBuilder;
import com.rensato.prostate.Ui.Storylines.item.ArchivedMedicationHeader;
import com.rensato.prostate.Ui.Storylines.item.HeaderRow;
import com.rensato.prostate.Ui.Storylines.item.MoodRow;
import com.rensato.prostate.Ui.Storylines.item.Row;
import com.rensato.prostate.Ui.Storylines.item.TitleRow;
import com.rensato.prostate.Ui.Storylines.item.VitalRow;
import com.rensato.prostate.entry.MultipleChoiceEntry;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorylinesRulesTest {

    @After
    public void closeScreen() {
        // The static controller in StorylinesScreenTest is closed here too, so a screen opened by
        // these tests is torn down, and nothing is done when no screen was opened.
        new StorylinesScreenTest().closeScreen();
    }

    /**
     * Rows are built without a screen: the supported entries are read from the provider, grouped
     * by key and passed to a new StorylinesBuilder.
     */
    static List<Row> build(Application app) {
        return new StorylinesBuilder(null, app, 5, 0).buildStorylines(app,
                StorylineQueries.groupEntriesByKey(StorylineQueries.getSupportedEntries(app)));
    }

    /**
     * The result is a space-separated list of row types, with the title text in parentheses for
     * header, archived-header and title rows and "(shaded)" for highlighted vitals; for example, a
     * mood header row gives "header(Daily mood)".
     */
    static String describe(List<Row> rows) {
        StringBuilder text = new StringBuilder();
        for (Row row : rows) {
            text.append(row.getType());
            if (row instanceof HeaderRow) text.append('(').append(((HeaderRow) row).getTitle()).append(')');
            if (row instanceof ArchivedMedicationHeader) text.append('(').append(((ArchivedMedicationHeader) row).getText()).append(')');
            if (row instanceof TitleRow) text.append('(').append(((TitleRow) row).getText()).append(')');
            if (row instanceof VitalRow) text.append(((VitalRow) row).isHighlighted() ? "(shaded)" : "");
            text.append(' ');
        }
        // trim removes the space left after the last row.
        return text.toString().trim();
    }

    /**
     * The helper inserts one reminder for the medication quest at "900", named "Aspirin", with the
     * given objective, repeat type and day number.
     */
    static void reminder(Application app, long objective, String repeatType, int dayNumber) {
        ContentValues values = new ContentValues();
        values.put(ReminderTable.ReminderColumns.questId.getName(), StorylinesTestData.MED_QUEST);
        values.put(ReminderTable.ReminderColumns.objectiveId.getName(), objective);
        values.put(ReminderTable.ReminderColumns.time.getName(), "900");
        values.put(ReminderTable.ReminderColumns.repeatType.getName(), repeatType);
        values.put(ReminderTable.ReminderColumns.dayNumber.getName(), dayNumber);
        values.put(ReminderTable.ReminderColumns.displayName.getName(), "Aspirin");
        app.getContentResolver().bulkInsert(ReminderTable.contentUri, new ContentValues[]{values});
    }

    @Test
    public void rowsComeInOrderAndGroupedBySectionQuestAndTime() {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        // A daily reminder gives Aspirin its own "Medication @ 9:00AM" section.
        reminder(app, StorylinesTestData.MED, "daily", 0);
        // Vitamin D has no reminder, so it is expected under the archived medications.
        StorylinesTestData.objective(app, 22, StorylinesTestData.MED_QUEST, "MedicationObjective", "Vitamin D", null);
        StorylinesTestData.objective(app, 32, StorylinesTestData.SYMPTOM_QUEST, "SliderObjective", "Sleep", null);
        // This slider objective under the vitals quest is expected to produce no row at all.
        StorylinesTestData.objective(app, 33, StorylinesTestData.VITAL_QUEST, "SliderObjective", "Other quest", null);
        StorylinesTestData.objective(app, 42, StorylinesTestData.VITAL_QUEST, "VitalObjective", "Height", "CM,FT");

        // Weight, from the seed, is the shaded vital and Height is not; each section starts with
        // its header, then its title and value rows.
        assertEquals("header(Daily mood) mood"
                        + " header(Medication @ 9:00AM) title(Aspirin) medication"
                        + " otherMedicationHeader archivedMedicationHeader(No Reminders)"
                        + " archivedTitle(Vitamin D) archivedMedication"
                        + " header(Daily symptoms) title(Fatigue) symptom title(Sleep) symptom"
                        + " header(Daily vitals) title(Weight) vital(shaded) title(Height) vital view_more",
                describe(build(app)));
    }

    @Test
    public void moodsBeforeTheNeutralAnswerArePositiveAndAfterItNegative() {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        // Index i is saved i days ago, so today is Good, yesterday Neutral and two days ago Bad.
        long[] answers = {StorylinesTestData.GOOD, StorylinesTestData.NEUTRAL, StorylinesTestData.BAD};
        for (int daysAgo = 0; daysAgo < 3; daysAgo++) {
            MultipleChoiceEntry mood = new MultipleChoiceEntry();
            mood.setObjectiveRemoteId(StorylinesTestData.MOOD_CHOICE);
            mood.setValue(answers[daysAgo]);
            StorylinesTestData.save(app, StorylinesTestData.MOOD_QUEST, mood, daysAgo);
        }
        // Index 1 is the mood row itself, the row after its header. The test expects five day
        // groups, ordered oldest first.
        List<List<MoodItem>> days = ((MoodRow) build(app).get(1)).getGroups();
        List<MoodView.MoodLevel> levels = new ArrayList<>();
        for (List<MoodItem> day : days) {
            // A day without an entry is recorded as null, which is why the two oldest days print
            // as null.
            levels.add(day.isEmpty() ? null : day.get(0).getMood());
        }
        assertEquals("[null, null, negative, neutral, positive]", levels.toString());
    }

    @Test
    public void aMonthlyMedicationIsNonDailyOnTheOtherDaysOfTheMonth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        // A monthly reminder falls on today's day of the month, so none of the four earlier days
        // in the five-day view is a reminder day.
        reminder(app, StorylinesTestData.MED, "monthly", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        FragmentActivity activity = StorylinesScreenTest.openScreen();
        ViewGroup days = (ViewGroup) StorylinesScreenTest.row(activity, Row.RowType.medication).findViewById(R.id.container);

        // Child 4 is today, the last of the five default columns, and it offers the add button.
        assertEquals(View.VISIBLE, days.getChildAt(4).findViewById(R.id.add_new_button).getVisibility());
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, days.getChildAt(i).findViewById(R.id.storylines_medication_day_non_daily).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aWiderScreenShowsMoreDaysInEveryRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        // The weekly reminder makes sure the screen has a medication row whose columns can be
        // counted.
        StorylinesTestData.weeklyReminder(app, 1);
        FragmentActivity activity = StorylinesScreenTest.openScreen();

        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.fragment_five_days_storylines_dates_header)).getChildCount());
        for (Row.RowType type : new Row.RowType[]{Row.RowType.medication, Row.RowType.symptom}) {
            assertEquals(6, ((ViewGroup) StorylinesScreenTest.row(activity, type).findViewById(R.id.container)).getChildCount());
        }
    }
}
