/*
 * Builds the list of medications in one quest that still need logging today and drives a
 * HealthyMomentMedicationFragment through them. The constructor reads all reminders, today's
 * medication entries and the medication objectives. It keeps the quest's medications that have no
 * entry today and gives each a slot holding its earliest reminder time for today, or no time if it
 * has no reminders at all. The first slot seeds the fragment's arguments, and next and previous
 * move position and push the chosen slot into the fragment.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment.entries;

import android.content.Context;
import android.os.Bundle;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.Ui.Cards.CardUtils;
import com.rensato.prostate.Ui.Cards.QuestCardLoader;
import com.rensato.prostate.Ui.Dialog.HealthyMoment.HealthyMomentMedicationFragment;
import com.rensato.prostate.Ui.Storylines.StorylinesData;
import com.rensato.prostate.model.Quest;
import com.rensato.prostate.model.Reminder;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class MedicationEntry extends HealthyMomentEntry {
    protected List<MedicationSlot> items = new ArrayList<>();

    public static final String TYPE = "c";

    protected int position = 0;

    public MedicationEntry(Context context, long objectiveId, Quest quest) {
        super(objectiveId, quest);
        ArrayList<Long> remoteObjectiveIds = quest.getObjectives();
        // A set gives a constant-time membership test per medication; duplicate ids in the quest
        // collapse into one.
        Set<Long> remoteObjectiveSet = new HashSet<>(remoteObjectiveIds);
        StringBuilder sb = new StringBuilder();
        for (Long remoteId : remoteObjectiveIds) {
            sb.append(String.valueOf(remoteId));
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length()-1);
        }
        Map<Long, Reminder> remindersById = ReminderTable.getMapById(context);
        // Only the keys are used: a medication whose remote id is a key here already has an entry
        // today and gets no slot.
        Map<Long, List<Entry>> notMissedTodayById = StorylinesData.groupVitalsByDayAndType(context, DateTime.today(TimeZone.getDefault()), 1, 0,
                "MedicationEntry");
        // Loads the objectives that belong to the medication storyline, named by a localized
        // string resource.
        List<Objective> medications = QuestCardLoader.loadFilteredQuests(context, new String[]{context.getString(R.string.storylines_medication_objective)});

        // Filter for only the remote objectives in this quest and only if we didn't enter
        // taking any of them
        List<Objective> medicationToEnterIn = new ArrayList<>();
        for (Objective medication : medications) {
            if (remoteObjectiveSet.contains(medication.getRemoteId()) && !notMissedTodayById.containsKey(medication.getRemoteId())) {
                medicationToEnterIn.add(medication);
            }
        }

        // Group every reminder by its objective
        Map<Long,List<Reminder>> filteredRemindersByIds = new HashMap<>();
        // This map ignores the day of the week; below it only tells whether a medication has any
        // reminder at all.
        for (Reminder r : remindersById.values()) {
            List<Reminder> l = filteredRemindersByIds.get(r.getObjectiveId());
            if (l == null) {
                l = new ArrayList<>();
                filteredRemindersByIds.put(r.getObjectiveId(), l);
            }
            l.add(r);
        }

        // Reminders scheduled on this day of the week
        Map<Long,List<Reminder>> scheduledTodayById = new HashMap<>();
        for (Reminder r : remindersById.values()) {
            if (CardUtils.isScheduledToday(r)) {
                List<Reminder> l = scheduledTodayById.get(r.getObjectiveId());
                if (l == null) {
                    l = new ArrayList<>();
                    scheduledTodayById.put(r.getObjectiveId(), l);
                }
                l.add(r);
            }
        }

        for (Objective medication : medicationToEnterIn) {
            // Three cases: a reminder today gives a slot with the earliest time; reminders only on
            // other days give no slot; no reminders at all give a slot with a null time.
            if (scheduledTodayById.containsKey(medication.getRemoteId())) {
                List<Reminder> reminders = scheduledTodayById.get(medication.getRemoteId());
                // get(0) cannot fail, because a list is put into the map only when a reminder is
                // added to it. The loop keeps the smallest getTimeAsInt, so values 20 and 8 yield
                // 8, which formatTime turns into the slot's time text.
                int lowestTime = reminders.get(0).getTimeAsInt();
                if (reminders.size() > 1) {
                    for (int i = 1; i < reminders.size(); ++i) {
                        if (lowestTime > reminders.get(i).getTimeAsInt()) {
                            lowestTime = reminders.get(i).getTimeAsInt();
                        }
                    }
                }
                MedicationSlot medicationSlot = new MedicationSlot(medication.getDetailName(), medication.getRemoteId(), CardUtils.formatTime(lowestTime));
                items.add(medicationSlot);
            } else {
                // A null list means the medication has no reminders on any day, so it is still
                // asked about without a time.
                if (filteredRemindersByIds.get(medication.getRemoteId()) == null) {
                    MedicationSlot medicationSlot = new MedicationSlot(medication.getDetailName(), medication.getRemoteId(), null);
                    items.add(medicationSlot);
                }
            }
        }

        // The fragment is created even when there are no slots; it then gets no arguments, and
        // EntryLoader drops this entry because getCount is 0.
        fragment = new HealthyMomentMedicationFragment();

        if (items.size() > 0) {
            Bundle args = new Bundle();
            args.putString("HS_HEALTHY_MOMENT_INITIAL_MED", items.get(0).medicationName);
            args.putLong("HS_HEALTHY_MOMENT_INITIAL_OBJECTIVE_ID", items.get(0).objectiveId);
            // The time is null for a medication without any reminders.
            args.putString("HS_HEALTHY_MOMENT_INITIAL_MED_REMINDER_TIME", items.get(0).reminderTime);

            fragment.setArguments(args);
        }
    }

    /**
     * The match is exact and case-sensitive on the quest title, and a null title throws
     * NullPointerException.
     */
    public static boolean isMedication(String title) {
        if (title.equals("Medication")) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean hasNext() {
        // With 3 slots this is true at positions 0 and 1; with none, size minus one is -1, so it
        // is false.
        if (position < (items.size() - 1)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPrevious() {
        if (position > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void next() {
        // The cast holds because the constructor always assigns a HealthyMomentMedicationFragment.
        HealthyMomentMedicationFragment healthyMomentMedicationFragment = (HealthyMomentMedicationFragment)fragment;
        if (position < (items.size() - 1)) {
            position += 1;
            MedicationSlot item = items.get(position);
            // Going forward uses setMedication, while previous uses setMedicationSkipped with the
            // same slot fields.
            healthyMomentMedicationFragment.setMedication(item.medicationName, item.objectiveId, item.reminderTime);
        }
    }

    @Override
    public void previous() {
        HealthyMomentMedicationFragment healthyMomentMedicationFragment = (HealthyMomentMedicationFragment)fragment;
        if (position > 0) {
            position -= 1;
            MedicationSlot item = items.get(position);
            healthyMomentMedicationFragment.setMedicationSkipped(item.medicationName, item.objectiveId, item.reminderTime);
        }
    }

    /**
     * One medication to ask about: its display name, its remote objective id, and its formatted
     * earliest reminder time today or null.
     */
    private class MedicationSlot {
        public String medicationName;
        public String reminderTime;
        public long objectiveId;

        public MedicationSlot(String medicationName_, long objectiveId_, String reminderTime_) {
            medicationName = medicationName_;
            objectiveId = objectiveId_;
            reminderTime = reminderTime_;
        }
    }
}
