/*
 * Holds one logged entry value with its answers and converts between it and the sync Entry record.
 * Three factory methods read an Entry. fromRemote copies the record's getId value plus category
 * and subtitle, fromRemoteById takes the remote id and a sort order instead, and
 * fromRemoteWithText is fromRemote plus the sort order. toRemote writes the fields back into a new
 * SYNCED Entry and attaches each answer with this objective's id as its parent.
 */
package com.rensato.prostate.model;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;

import java.util.List;

public class Objective {
    public long id;
    public long objectiveId;
    public String title;
    public String text;
    public double value;
    public AnswerList answers;
    public long sortOrder;

    public String status;
    public String origStatus;
    public String units;
    public String category;
    public String subtitle;

    public void setId(long id) {
        this.id = id;
    }

    public void setObjectiveId(long id) {
        this.objectiveId = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setAnswers(AnswerList answers) {
        this.answers = answers;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrigStatus(String origStatus) {
        this.origStatus = origStatus;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The slots cross over: title comes from the entry type, status from its created-at value,
     * category from its unit and subtitle from its reminder time. toRemote writes each of these
     * back to the same slot.
     */
    public static Objective fromRemote(com.rensato.prostate.Sync.ContentProvider.entries.Entry entry) {
        Objective objective = new Objective();
        objective.setId(entry.getId());
        objective.setTitle(entry.getType());
        objective.setText(entry.getText());
        objective.setValue(entry.getValue());
        objective.setObjectiveId(entry.getObjectiveRemoteId());
        objective.setStatus(entry.getCreatedAt());
        objective.setOrigStatus(entry.getOriginalUnit());
        objective.setUnits(entry.getUnits());
        objective.setCategory(entry.getUnit());
        objective.setSubtitle(entry.getReminderTime());

        // The record's answer list must be non-null because the loop iterates it directly; an
        // empty list gives an empty AnswerList, and each record becomes an Answer through
        // Answer.fromSyncRecord.
        List<com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer> records = entry.getAnswers();

        AnswerList answers = new AnswerList();

        for(com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer answer : records) {
            answers.add(Answer.fromSyncRecord(answer));
         }

        objective.setAnswers(answers);

        return objective;
    }

    /**
     * Unlike fromRemote, the id comes from getRemoteId, sortOrder is filled from the response
     * remote id, and category and subtitle stay null.
     */
    public static Objective fromRemoteById(com.rensato.prostate.Sync.ContentProvider.entries.Entry entry) {
        Objective objective = new Objective();
        objective.setId(entry.getRemoteId());
        objective.setTitle(entry.getType());
        objective.setText(entry.getText());
        objective.setValue(entry.getValue());
        objective.setObjectiveId(entry.getObjectiveRemoteId());
        objective.setSortOrder(entry.getResponseRemoteId());
        objective.setOrigStatus(entry.getOriginalUnit());
        objective.setUnits(entry.getUnits());
        objective.setStatus(entry.getCreatedAt());

        List<com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer> records = entry.getAnswers();

        AnswerList answers = new AnswerList();

        for(com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer answer : records) {
            answers.add(Answer.fromSyncRecord(answer));
        }

        objective.setAnswers(answers);

        return objective;
    }

    /**
     * Same as fromRemote except that sortOrder is also set, so the result carries both the
     * record's getId value and its response remote id.
     */
    public static Objective fromRemoteWithText(com.rensato.prostate.Sync.ContentProvider.entries.Entry entry) {
        Objective obj = fromRemote(entry);

        obj.setSortOrder(entry.getResponseRemoteId());

        return obj;
    }

    /**
     * Builds a new SYNCED Entry from the fields; sortOrder has no slot here, so it is not written
     * to the record.
     */
    public com.rensato.prostate.Sync.ContentProvider.entries.Entry toRemote() {
        com.rensato.prostate.Sync.ContentProvider.entries.Entry obj = new com.rensato.prostate.Sync.ContentProvider.entries.Entry();
        obj.setSyncState(SyncableEntry.SyncState.SYNCED);
        obj.setRemoteId(this.id);
        obj.setType(this.title);
        Entry entry = obj.setText(this.text);
        entry.setValue(this.value);
        entry.setObjectiveRemoteId(this.objectiveId);
        entry.setCreatedAt(this.status);
        entry.setOriginalUnit(this.origStatus);
        entry.setUnits(this.units);
        entry.setUnit(this.category).setReminderTime(this.subtitle);

        // A null answer list yields an entry with no answers; otherwise each answer is converted
        // with toSyncAnswer and tagged with this objective's id before addAnswer stores it. For
        // example, id 42 gives every child entry remote id 42.
        if(this.answers != null) {
            for (Answer answer : this.answers) {
                com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer syncAnswer = answer.toSyncAnswer();
                syncAnswer.setEntryRemoteId(this.id); /* set parent before inserting child */
                obj.addAnswer(syncAnswer);
            }
        }

        return obj;
    }

    @Override
    public String toString() {
        // Prints objective id, value, text and answer count, showing "null" when answers were
        // never set.
        return "objective_id: " + this.objectiveId + " value: " + this.value + " text: " + this.text +
                " answerscount: " + ((this.answers == null) ? "null" : this.answers.size());
    }
}
