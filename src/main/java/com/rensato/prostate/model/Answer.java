/*
 * Holds one answer option and converts it to and from the two sync record types. fromSyncRecord
 * reads a record into a new Answer, while toSyncRecord and toSyncAnswer write the same eight
 * fields back. The fields are not paired by name: value travels as order, label as createdAt, hint
 * as updatedAt, imageUrl as explanation and selected as hasImage. All three methods must change
 * together to keep a round trip lossless.
 */
package com.rensato.prostate.model;

import com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;

public class Answer {
    public long id;
    public String text;
    public boolean correct;
    public int value;
    public String label;
    public String hint;
    public boolean selected;
    public String imageUrl;

    public void setId(long id) {
        this.id = id;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Builds a fresh Answer from a sync record; for example, a record with order 3 and hasImage
     * true yields value 3 and selected true.
     */
    public static Answer fromSyncRecord(com.rensato.prostate.Sync.ContentProvider.entries.Answer record) {
        Answer a = new Answer();

        a.setId(record.getRemoteId());
        a.setText(record.getAnswerText());
        a.setCorrect(record.isCorrect());
        a.setValue(record.getOrder());
        a.setLabel(record.getCreatedAt());
        a.setHint(record.getUpdatedAt());
        a.setImageUrl(record.getExplanation());
        a.setSelected(record.hasImage());

        return a;
    }

    /**
     * Creates a new record on each call and sets its sync state to SYNCED before copying the
     * fields.
     */
    public com.rensato.prostate.Sync.ContentProvider.entries.Answer toSyncRecord() {
        com.rensato.prostate.Sync.ContentProvider.entries.Answer record = new com.rensato.prostate.Sync.ContentProvider.entries.Answer();
        record.setSyncState(SyncableEntry.SyncState.SYNCED);
        record.setRemoteId(this.id);
        record.setAnswerText(this.text);
        record.setCorrect(this.correct);
        record.setOrder(this.value);
        record.setCreatedAt(this.label);
        record.setUpdatedAt(this.hint);
        record.setExplanation(this.imageUrl);
        record.setHasImage(this.selected);

        return record;
    }

    // Same fields as toSyncRecord, but as the EntryAnswer record type
    public EntryAnswer toSyncAnswer() {
        // Objective.toRemote uses this variant and then sets the parent entry id, which this
        // method leaves unset.
        EntryAnswer answer = new EntryAnswer();
        answer.setSyncState(SyncableEntry.SyncState.SYNCED);
        answer.setRemoteId(this.id);
        answer.setAnswerText(this.text);
        answer.setCorrect(this.correct);
        answer.setOrder(this.value);
        answer.setCreatedAt(this.label);
        answer.setUpdatedAt(this.hint);
        answer.setExplanation(this.imageUrl);
        answer.setHasImage(this.selected);

        return answer;
    }
}
