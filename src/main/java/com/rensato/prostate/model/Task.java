/*
 * Holds a task's flags, ordering, location and optional medication, provider or clinic details,
 * and converts it to a sync Objective record in toSyncTask. Fields are paired with record slots in
 * that method rather than by name, and answers are converted through Answer.toSyncRecord.
 */
package com.rensato.prostate.model;

import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;

import org.apache.commons.lang3.StringUtils;

public class Task {
    public long id;
    public String title;
    public String description;
    public String detail;

    public boolean flagged;
    public boolean enabled;
    public boolean locked;
    public boolean required;
    public boolean completed;
    public boolean hidden;

    public int rank;
    public int priority;
    public String location;
    public String address;

    public ReminderList status;
    public String sourceUrl;

    public Provider provider;

    public NamedText clinic;

    public Medication medication;

    public AnswerList answers;

    public boolean pinned;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    public ReminderList getStatus() {
        return status;
    }

    public void setStatus(ReminderList status) {
        this.status = status;
    }

    /**
     * Returns a new SYNCED record on each call; status and sourceUrl are not copied into it.
     */
    public Objective toSyncTask() {
        Objective objective = new Objective();

        objective.setSyncState(SyncableEntry.SyncState.SYNCED);
        objective.setRemoteId(this.id);
        objective.setName(this.title);
        objective.setDescription(this.description);
        objective.setType(this.detail);
        objective.setCreatedAt(this.location);
        objective.setUpdatedAt(this.address);
        objective.setObjectiveOrder(this.priority);

        // The flags cross over: completed sets requiredObjective, pinned visualize, enabled
        // multiselect, locked stickToTop, hidden stickToBottom, required hasImage and flagged
        // simple.
        objective.setRequiredObjective(this.completed);
        objective.setVisualize(this.pinned);
        objective.setMultiselect(this.enabled);
        objective.setStickToTop(this.locked);
        objective.setStickToBottom(this.hidden);

        objective.setHealthyDoseCategoryId(this.rank);
        objective.setHasImage(this.required);
        objective.setSimple(this.flagged);

        // Only one detail source is used, checked in the order medication, provider, clinic; a
        // task with both a medication and a provider takes only the medication's names.
        if (medication != null) {
            objective.setDetailName(medication.name);
            objective.setDetailDisplayName(medication.display_name);
        }
        else if (provider != null) {
            objective.setDetailName(provider.name);
            objective.setDetailDisplayName(provider.city);
            objective.setStorageUnit(provider.phone);
            // Specialties are joined with commas, so [Urology, Oncology] becomes
            // "Urology,Oncology"; StringUtils.join returns null for a null array.
            String specialty = StringUtils.join(provider.specialties, ",");
            objective.setUnits(specialty);
        }
        else if (clinic != null) {
            objective.setDetailName(clinic.name);
            objective.setDetailDisplayName(clinic.value);
        }

        // Null answers leave the record with none; otherwise each answer is appended in list
        // order.
        if (answers != null) {
            for (Answer answer : answers) {
                objective.addAnswer(answer.toSyncRecord());
            }
        }

        return objective;
    }
}
