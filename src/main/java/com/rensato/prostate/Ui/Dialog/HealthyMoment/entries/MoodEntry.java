/*
 * Wraps a mood quest as a page with a single item. It takes the quest's first objective id and
 * passes it to a new HealthyMomentMoodFragment, so there is nothing to step through and next and
 * previous do nothing.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment.entries;

import android.os.Bundle;

import com.rensato.prostate.Ui.Dialog.HealthyMoment.HealthyMomentMoodFragment;
import com.rensato.prostate.model.Quest;

public class MoodEntry extends HealthyMomentEntry {


    public final static String TYPE = "d";

    protected long moodObjectiveId;

    public MoodEntry(long _objectiveId, Quest quest) {
        super(_objectiveId, quest);

        // The quest must have at least one objective, because an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        this.moodObjectiveId = quest.getObjectives().get(0);

        Bundle args = new Bundle();
        args.putLong("ARGS_OBJECTIVE_ID", this.moodObjectiveId);
        fragment = new HealthyMomentMoodFragment();
        fragment.setArguments(args);
    }

    public static boolean isMood(String type) {
        if (type.equals("Moods")) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        // A mood quest always counts as one item, so EntryLoader keeps it whenever some budget
        // remains.
        return 1;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public void next() {
        // no next since we only have 1
    }

    @Override
    public void previous() {
        // no previous since we only have 1
    }
}
