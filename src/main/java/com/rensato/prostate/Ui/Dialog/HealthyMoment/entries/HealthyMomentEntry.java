/*
 * Base for one quest's page in a healthy moment. It holds the owning objective id, stores the
 * quest id in the inherited value, and exposes the ResponseFragment that each subclass creates and
 * steps through with next and previous.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment.entries;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.Ui.Dialog.ResponseActivity;
import com.rensato.prostate.Ui.Dialog.ResponseFragment;
import com.rensato.prostate.Ui.Dialog.ValueHolder;
import com.rensato.prostate.model.Quest;

public abstract class HealthyMomentEntry extends ValueHolder {
    protected long objectiveId;

    /**
     * Stays null until a subclass constructor assigns it; getFragment and setCallback depend on
     * that having happened.
     */
    protected ResponseFragment fragment = null;

    public HealthyMomentEntry(long _objectiveId, Quest quest) {
        objectiveId = _objectiveId;
        value = quest.getId();
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * How many items in this quest
     */
    public abstract int getCount();

    public long getObjectiveId() {
        return objectiveId;
    }

    public void setCallback(ResponseActivity.ResponseListener cb) {
        fragment.setListener(cb);
    }

    public abstract String getType();

    public abstract boolean hasNext();
    public abstract boolean hasPrevious();
    public abstract void next();
    public abstract void previous();
}
