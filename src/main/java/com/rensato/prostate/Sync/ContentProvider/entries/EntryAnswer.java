/*
 * Extends Answer with links to its owning entry's local and remote ids and maps answer rows
 * through its own Column enum, in the same way Entry does. fromCursor reads by ordinal, so the
 * projection must follow Column order; entry_id is at index 4 even though it is read last.
 * toContentValues adds the two entry-link columns to whatever the parent class writes. Entry.setId
 * and Entry.setRemoteId call the setters here for every answer the entry holds.
 */
package com.rensato.prostate.Sync.ContentProvider.entries;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

public class EntryAnswer extends Answer {

    public enum Column {
        _id("integer primary key"),
        remote_id("integer"),
        objective_id("integer"),
        objective_remote_id("integer"),
        entry_id("integer"),
        entry_remote_id("integer"),
        status("text"),
        answer_text("text"),
        is_correct("boolean"),
        answer_order("integer"),
        created_at("datetime"),
        updated_at("datetime"),
        answer_explanation("text"),
        has_image("boolean");

        private String mSQLType;

        Column(String d){
            this.mSQLType = d;
        }

        public static String[] columnNames(){
            String[] strs = new String[values().length];
            for(Column c : values()){
                strs[c.ordinal()] = c.name();
            }
            return strs;
        }

        public String getDefinition(){
            return String.format("%s %s", name(), mSQLType);
        }
    }

    /**
     * Both stay -1 until an owning Entry or fromCursor sets them, and that value is written as-is
     * by toContentValues.
     */
    private long entryId = -1;
    private long entryRemoteId = -1;

    /**
     * Returns null when status is null or not a SyncState name; the parent's setters are applied
     * only after every column has been read.
     */
    public static EntryAnswer fromCursor(Cursor c) {
        EntryAnswer an = null;
        try  {
            SyncableEntry.SyncState s = SyncableEntry.SyncState.valueOf(
                    c.getString(Column.status.ordinal())
            );
            long id = c.getLong(Column._id.ordinal());
            long remId = c.getLong(Column.remote_id.ordinal());
            long oId = c.getLong(Column.objective_id.ordinal());
            long oRId = c.getLong(Column.objective_remote_id.ordinal());
            String aT = c.getString(Column.answer_text.ordinal());
            // Booleans are stored as integers: any value above 0 is true, so 1 gives true and 0
            // gives false.
            boolean iC = c.getInt(Column.is_correct.ordinal()) > 0;
            int aO = c.getInt(Column.answer_order.ordinal());
            String createdAt = c.getString(Column.created_at.ordinal());
            String updatedAt = c.getString(Column.updated_at.ordinal());
            String expl = c.getString(Column.answer_explanation.ordinal());
            boolean hI = c.getInt(Column.has_image.ordinal()) > 0;
            long eId = c.getLong(Column.entry_id.ordinal());
            long eRid = c.getLong(Column.entry_remote_id.ordinal());

            an = new EntryAnswer();
            an.setSyncState(s);
            an.setId(id);
            an.setRemoteId(remId);
            an.setObjectiveId(oId);
            an.setObjectiveRemoteId(oRId);
            an.setAnswerText(aT);
            an.setCorrect(iC);
            an.setOrder(aO);
            an.setCreatedAt(createdAt);
            an.setUpdatedAt(updatedAt);
            an.setExplanation(expl);
            an.setHasImage(hI);
            an.setEntryId(eId);
            an.setEntryRemoteId(eRid);

        }
        catch( IllegalArgumentException iae) { }
        catch( NullPointerException npe) {}
        
        return an;
    }

    /**
     * Copies the remote id, answer data and timestamps from another answer into the current answer;
     * the local, objective and entry ids are left unchanged.
     * @param otherAnswer the answer to copy from
     */
    public void copyFrom(EntryAnswer otherAnswer) {
        // Local, objective and entry ids are not copied, so this answer keeps its own row and its
        // link to the owning entry.
        this.setRemoteId(otherAnswer.getRemoteId());
        this.setCorrect(otherAnswer.isCorrect());
        this.setHasImage(otherAnswer.hasImage());
        this.setAnswerText(otherAnswer.getAnswerText());
        this.setOrder(otherAnswer.getOrder());
        this.setExplanation(otherAnswer.getExplanation());
        this.setCreatedAt(otherAnswer.getCreatedAt());
        this.setUpdatedAt(otherAnswer.getUpdatedAt());
    }

    @Override
    public ContentValues toContentValues(){
        // The parent's values are reused and only the entry-link columns are added here.
        ContentValues contentValues = super.toContentValues();
        contentValues.put(Column.entry_id.name(), entryId);
        contentValues.put(Column.entry_remote_id.name(), entryRemoteId);
        return contentValues;
    }

    public void setEntryId(long i){
        this.entryId = i;
    }

    public void setEntryRemoteId(long i){
        this.entryRemoteId = i;
    }

    public long getEntryRemoteId(){
        return entryRemoteId;
    }

    @Override
    public String toString(){
        // Gson serializes the object's fields by reflection, including inherited ones, and a new
        // Gson instance is built on each call.
        Gson g = new Gson();
        return g.toJson(this);
    }
}
