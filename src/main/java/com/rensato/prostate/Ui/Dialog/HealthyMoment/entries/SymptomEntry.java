/*
 * Wraps a symptom quest. The constructor queries the objectives content provider for the quest's
 * objective remote ids and keeps up to max of them, in ascending remote id order. It seeds a
 * HealthyMomentSymptomFragment with the first one. next and previous move position over that list
 * and send the chosen symptom to the fragment, going forward with selectSymptom and back with
 * selectSymptomSilently.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment.entries;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Dialog.HealthyMoment.HealthyMomentSymptomFragment;
import com.rensato.prostate.model.Quest;

import java.util.ArrayList;
import java.util.List;

public class SymptomEntry extends HealthyMomentEntry {

    protected List<SymptomItem> symptoms = new ArrayList<>();

    protected int position = 0;

    public SymptomEntry(Context context, long objectiveId, Quest quest, int max) {
        super(objectiveId, quest);

        List<Long> remoteObjectives = quest.getObjectives();

        StringBuilder sb = new StringBuilder();
        for (Long remoteId : remoteObjectives) {
            sb.append(String.valueOf(remoteId));
            sb.append(",");
        }
        // Drops the trailing comma, so ids 4 and 9 give "4,9". With no objectives the builder is
        // empty, and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        sb.deleteCharAt(sb.length()-1);


        ContentResolver resolver = context.getContentResolver();
        // The ids are longs, so the in-list contains only digits and commas.
        String objectiveString = "remote_id in (" + sb.toString() + ")";
        // Rows come back sorted by remote_id, not in quest order. The max limit applies after
        // sorting, so with max 2 and ids 9, 4, 7 the kept symptoms are 4 and 7.
        Cursor cursor = resolver.query(ContentUris2.objectivesUri, null, objectiveString, null, "remote_id ASC");

        int countRemaining = max;
        // moveToNext runs before the limit check; a max of zero or less yields no symptoms.
        while(cursor.moveToNext() && countRemaining > 0) {
            Objective objective = Objective.fromCursor(cursor);

            String objectiveTitle = objective.getDetailName();
            symptoms.add(new SymptomItem(objectiveTitle, objective.getRemoteId()));

            --countRemaining;
        }

        fragment = new HealthyMomentSymptomFragment();

        // With no matching rows the fragment gets no arguments, and getCount of 0 makes
        // EntryLoader discard this entry.
        if (symptoms.size() > 0) {
            Bundle args = new Bundle();
            args.putString("HS_HEALTHY_MOMENT_INITIAL_SYMPTOM", symptoms.get(0).symptomName);
            args.putLong("HS_HEALTHY_MOMENT_INITIAL_OBJECTIVE_ID", symptoms.get(0).objectiveId);

            fragment.setArguments(args);
        }
        cursor.close();
    }

    public static boolean isSymptom(String title) {
        if (title.equals("Symptom")) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return symptoms.size();
    }

    @Override
    public String getType() {
        // Unlike the other wrappers, the type is the class's simple name, "SymptomEntry".
        return SymptomEntry.class.getSimpleName();
    }

    @Override
    public boolean hasNext() {
        if (position < (symptoms.size() - 1)) {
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
        // The cast holds because the constructor always assigns a HealthyMomentSymptomFragment.
        HealthyMomentSymptomFragment healthyMomentSymptomFragment = (HealthyMomentSymptomFragment)fragment;
        if (position < (symptoms.size() - 1)) {
            position += 1;
            SymptomItem symptomItem = symptoms.get(position);
            healthyMomentSymptomFragment.selectSymptom(symptomItem.symptomName, symptomItem.objectiveId);
        }
    }

    @Override
    public void previous() {
        HealthyMomentSymptomFragment healthyMomentSymptomFragment = (HealthyMomentSymptomFragment)fragment;
        if (position > 0) {
            position -= 1;
            SymptomItem symptomItem = symptoms.get(position);
            healthyMomentSymptomFragment.selectSymptomSilently(symptomItem.symptomName, symptomItem.objectiveId);
        }
    }

    private class SymptomItem {
        public String symptomName;
        public long objectiveId;

        public SymptomItem(String symptomName_, long objectiveId_) {
            symptomName = symptomName_;
            objectiveId = objectiveId_;
        }
    }

}
