/*
 * Turns a HealthyMoment's quests into an ordered list of HealthyMomentEntry pages whose total item
 * count is bounded by maxObjective. Each quest title picks the wrapper type, and unknown titles
 * and wrappers with no items are dropped. Every kept wrapper gets the response callback. count
 * holds the total items of the last load and reads 0 while a load is running.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment.entries;

import android.content.Context;

import com.rensato.prostate.Ui.Dialog.ResponseActivity;
import com.rensato.prostate.model.HealthyMoment;
import com.rensato.prostate.model.Quest;

import java.util.ArrayList;
import java.util.List;

public class EntryLoader {
    public int count = 0;
    private ArrayList<String> seenIds = new ArrayList<>();

    public List<HealthyMomentEntry> loadEntries(Context context, HealthyMoment objective, ResponseActivity.ResponseListener cb) {
        int runningCount = 0;
        int max = objective.maxObjective;
        this.count = 0;
        long objectiveId = objective.getId();
        ArrayList<Quest> quests = objective.getQuests();
        ArrayList<HealthyMomentEntry> ret = new ArrayList<>();
        for (Quest quest : quests) {
            // Remaining budget: with max 5 and 3 items already taken, newCount is 2. Only
            // SymptomEntry receives it as its limit; mood and medication wrappers are built
            // without it.
            int newCount = max - runningCount;
            if (newCount <= 0) {
                break;
            }
            // The id is recorded before the title check, so quests that are skipped below are
            // recorded as well.
            seenIds.add(String.valueOf(quest.getId()));
            String objectiveType = quest.getTitle();

            HealthyMomentEntry hme = null;
            if (MoodEntry.isMood(objectiveType)) {
                MoodEntry me = new MoodEntry(objectiveId, quest);
                hme = me;
            } else if (MedicationEntry.isMedication(objectiveType)) {
                MedicationEntry me = new MedicationEntry(context, objectiveId, quest);
                hme = me;
            } else if (SymptomEntry.isSymptom(objectiveType)) {
                SymptomEntry me = new SymptomEntry(context, objectiveId, quest, newCount);
                hme = me;
            } else {
                continue;
            }

            // A wrapper with zero items, such as a medication quest whose medications were all
            // logged today, is neither counted nor given the callback nor returned.
            if (hme != null && hme.getCount() != 0) {
                runningCount += hme.getCount();
                hme.setCallback(cb);
                ret.add(hme);
            }
        }

        this.count = runningCount;
        return ret;
    }
}
