/*
 * Tests reminder storage and the two groupings built on it. ReminderTable stores Reminder rows and
 * returns them by id. ReminderCollection.load groups medication reminders by time and then by
 * objective. ReminderQuery.loadAll lists entry reminder times that are absent from the table, and
 * medication objectives that have no reminder. Objectives are written straight through the
 * provider, so the groupings can join reminders to medication objectives.
 */
package com.rensato.prostate.Sync.ContentProvider.tables.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.model.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every reminder here belongs to quest 10, repeats, is in the Medication category and is shown
     * as "Aspirin"; only id, objective, time, repeat type and day vary.
     */
    private static Reminder reminder(long id, long objectiveId, String time, String repeatType, Integer day) {
        return new Reminder(id, 10L, objectiveId, "note", time, true, repeatType, null, null, "Medication", day, "Aspirin");
    }

    /**
     * The objective's detail name is lowercase "aspirin", unlike the reminders' "Aspirin", so the
     * label assertions show which source each grouping reads.
     */
    private void medicationObjective(long remoteId) {
        context.getContentResolver().insert(ContentUris2.objectivesUri, new Objective().setRemoteId(remoteId)
                .setQuestRemoteId(10).setType("MedicationObjective").setDetailName("aspirin").toContentValues());
    }

    /**
     * Copies the iterable into a list so results can be checked by index and size.
     */
    private static List<ReminderMap> maps(Iterable<ReminderMap> collection) {
        List<ReminderMap> result = new ArrayList<>();
        for (ReminderMap map : collection) result.add(map);
        return result;
    }

    @Test
    public void reminderTableReplacesRowsAndMapsThemById() {
        ReminderTable.bulkInsert(context, Collections.singletonList(reminder(9, 20, "700", "daily", null)));
        // The second bulkInsert replaces the table contents: reminder 9 from the first call is
        // gone, leaving ids 1 and 2.
        ReminderTable.bulkInsert(context, Arrays.asList(reminder(1, 20, "0930", "weekly", 2), reminder(2, 20, "0930", "weekly", 4)));
        Map<Long, Reminder> byId = ReminderTable.getMapById(context);
        assertEquals(2, byId.size());
        assertEquals("weekly", byId.get(2L).getRepeatType());
        assertEquals(Integer.valueOf(4), byId.get(2L).getDayNumber());
        assertTrue(byId.get(1L).getRepeat());
        ReminderTable.deleteAll(context);
        assertTrue(ReminderTable.getMapById(context).isEmpty());
    }

    @Test
    public void collectionGroupsMedicationRemindersByTimeThenObjective() {
        medicationObjective(20);
        ReminderTable.bulkInsert(context, Arrays.asList(reminder(1, 20, "2000", "daily", null),
                reminder(2, 20, "0930", "weekly", 2), reminder(3, 20, "0930", "weekly", 4),
                reminder(4, 77, "0930", "daily", null)));   // 77 is no medication objective

        // Reminders 2 and 3 share time 0930 and objective 20, and reminder 1 is alone at 2000,
        // giving two time groups.
        List<ReminderMap> maps = maps(ReminderCollection.load(context));
        assertEquals(2, maps.size());
        // The leading zero is dropped, and "930" sorts before "2000", so ordering is numeric; a
        // plain string sort would put "2000" first.
        assertEquals("930", maps.get(0).getName());
        assertEquals("Medication @ 9:30AM", ReminderMap.formatTime(maps.get(0).getName()));
        assertEquals("Medication @ 8:00PM", ReminderMap.formatTime(maps.get(1).getName()));
        ReminderGroup group = maps.get(0).iterator().next();
        assertEquals(1, maps.get(0).size());
        assertTrue(group.isWeekly());
        // The two weekly reminders on the same objective merge into one weekly group whose
        // ordinals are their day numbers, 2 and 4.
        assertEquals(Arrays.asList(2, 4), group.getOrdinals());
        // This grouping labels the group with the reminder's display name, not the objective's
        // lowercase detail name.
        assertEquals("Aspirin", group.getLabel());
    }

    @Test
    public void queryListsEntryTimesMissingFromTheTableAndObjectivesWithoutReminders() throws Exception {
        medicationObjective(20);
        medicationObjective(21);
        ReminderTable.bulkInsert(context, Collections.singletonList(reminder(1, 20, "2000", "daily", null)));
        String at = "2026-03-10T07:15:00.000Z";
        // The entry's reminder time is not in the table, which holds only 2000, so loadAll must
        // report it.
        Entry entry = new Entry().setType("MedicationEntry").setObjectiveRemoteId(20).setReminderTime(at);
        context.getContentResolver().insert(ContentUris2.entriesUri, entry.toContentValues());

        SimpleDateFormat local = new SimpleDateFormat("Hmm");
        // The expected name is the instant rendered in the JVM's default zone with pattern "Hmm",
        // with no leading zero; in UTC it would be "715".
        String expected = local.format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX").parse(at));
        List<ReminderMap> maps = maps(ReminderQuery.loadAll(context));
        assertEquals(2, maps.size());
        // The group without a reminder time comes first, ahead of the entry time.
        assertNull(maps.get(0).getName());   // objective 21 has no reminder
        assertEquals(21L, (long) maps.get(0).iterator().next().getQuestId());
        assertEquals(expected, maps.get(1).getName());
        // Here the label comes from the objective's detail name.
        assertEquals("aspirin", maps.get(1).iterator().next().getLabel());
    }
}
