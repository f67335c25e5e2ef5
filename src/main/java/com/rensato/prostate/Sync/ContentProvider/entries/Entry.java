/*
 * Models one entry row that moves between a local SQLite table and a remote service, and holds its
 * EntryAnswer children. fromCursor reads a row by column ordinal, so the query must return columns
 * in Column declaration order, as Column.columnNames() gives them. toContentValues and
 * toContentValuesWithId write the stored fields back, the second one including _id, while toValues
 * writes only the server-side subset. setId and setRemoteId push the new id into every answer
 * already in the list, so answers must be added before the ids are set if they are to be linked.
 */
package com.rensato.prostate.Sync.ContentProvider.entries;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Entry extends SyncableEntry {

    /**
     * Each id defaults to -1 until a setter or fromCursor assigns it, so a new Entry written
     * through toContentValues stores -1 for any id that was never set.
     */
    private long remoteId = -1;
    private long responseId = -1;
    private long responseRemoteId = -1;
    private String type;
    private String text;
    private double value;
    private long objectiveRemoteId = -1;
    private String createdAt;
    private String originalUnit;
    private String unit;
    private String reminderTime;
    private String updatedAt;
    /**
     * Starts as an empty list rather than null, so the loops in setId, setRemoteId and toString
     * work on a fresh entry; setAnswers can replace it with any list.
     */
    private List<EntryAnswer> answers = new ArrayList<>();
    /**
     * comment and units are not written by any ContentValues method and are not read by
     * fromCursor, so they live only in memory.
     */
    private String comment;
    private String units;

    public Entry(){
    }

    /**
     * The answers list is new, but it holds the same EntryAnswer objects, so changing an answer
     * through the copy also changes it in the original.
     */
    public Entry(Entry otherEntry){
        this.id = otherEntry.id;
        this.remoteId = otherEntry.remoteId;
        this.responseId = otherEntry.responseId;
        this.responseRemoteId = otherEntry.responseRemoteId;
        this.type = otherEntry.type;
        this.text = otherEntry.text;
        this.value = otherEntry.value;
        this.objectiveRemoteId = otherEntry.objectiveRemoteId;
        this.createdAt = otherEntry.createdAt;
        this.comment = otherEntry.comment;
        this.originalUnit = otherEntry.originalUnit;
        this.unit = otherEntry.unit;
        this.reminderTime = otherEntry.reminderTime;
        // Every other field is copied by plain assignment, so the copy and the original share the
        // same String values.
        this.answers = new ArrayList<>(otherEntry.answers);
        this.syncState = otherEntry.getSyncState();
        this.updatedAt = otherEntry.getUpdatedAt();
    }

    /**
     * Copies the remote id, type, units and timestamps from another entry into the current entry;
     * the local and response ids are left unchanged.
     * @param otherEntry the entry to copy from
     */
    public void copyFrom(Entry otherEntry) {
        // setRemoteId also rewrites entryRemoteId on every answer currently held, so copying a
        // remote id relinks those answers too.
        this.setRemoteId(otherEntry.getRemoteId());
        this.setType(otherEntry.getType());
        this.setOriginalUnit(otherEntry.getOriginalUnit());
        this.setUnit(otherEntry.getUnit());
        this.setCreatedAt(otherEntry.getCreatedAt());
        this.setUpdatedAt(otherEntry.getUpdatedAt());
    }

    /**
     * Holds only remote_id, type, units, timestamps and response_remote_id; an update with these
     * values leaves the stored status, text, value, local and response ids and reminder time
     * unchanged.
     */
    public static ContentValues toValues(Entry entry){
        ContentValues vals = new ContentValues();
        vals.put(Column.remote_id.name(), entry.getRemoteId());
        vals.put(Column.type.name(), entry.getType());
        vals.put(Column.original_unit.name(), entry.getOriginalUnit());
        vals.put(Column.unit.name(), entry.getUnit());
        vals.put(Column.created_at.name(), entry.getCreatedAt());
        vals.put(Column.updated_at.name(), entry.getUpdatedAt());
        vals.put(Column.response_remote_id.name(), entry.getResponseRemoteId());

        return vals;
    }

    /**
     * Returns null when the status column is null (valueOf throws NullPointerException) or holds a
     * name that is not a SyncState (IllegalArgumentException); the answers list comes back empty
     * and is not loaded here.
     */
    public static Entry fromCursor(Cursor c) {

        Entry ent = null;

        try {
            // Column ordinals serve as cursor indexes, so status is read from index 4, and a
            // projection in any other order would read the wrong columns.
            SyncState s = SyncState.valueOf(
                    c.getString(Column.status.ordinal())
            );
            long id = c.getLong(Column._id.ordinal());
            long remId = c.getLong(Column.remote_id.ordinal());
            long responseId = c.getLong(Column.response_id.ordinal());
            long responseRemoteId = c.getLong(Column.response_remote_id.ordinal());
            String reType = c.getString(Column.type.ordinal());
            String text = c.getString(Column.text.ordinal());
            double val = c.getDouble(Column.value.ordinal());
            long oRid = c.getLong(Column.objective_remote_id.ordinal());
            String createdAt = c.getString(Column.created_at.ordinal());
            String origU = c.getString(Column.original_unit.ordinal());
            String cU = c.getString(Column.unit.ordinal());
            String remT = c.getString(Column.reminder_time.ordinal());
            String upAt = c.getString(Column.updated_at.ordinal());


            // The object is built only after every read has succeeded, so a failed read leaves ent
            // null rather than half filled.
            ent = new Entry();
            // The answers list is still empty here, so the id propagation in setId and setRemoteId
            // does nothing.
            ent.setId(id);
            ent.setSyncState(s);
            ent.setRemoteId(remId)
                    .setResponseId(responseId)
                    .setResponseRemoteId(responseRemoteId)
                    .setType(reType)
                    .setText(text)
                    .setValue(val)
                    .setObjectiveRemoteId(oRid)
                    .setCreatedAt(createdAt)
                    .setOriginalUnit(origU)
                    .setUnit(cU)
                    .setReminderTime(remT)
                    .setUpdatedAt(upAt);
        }
        catch(IllegalArgumentException iae) {}
        catch(NullPointerException npe) {}

        return ent;
    }

    /**
     * Only answers in the list at call time are updated; addAnswer and setAnswers do not set ids
     * on the answers they add.
     */
    @Override
    public void setId(long i){
        this.id = i;

        // Need to set this for the answers
        for (EntryAnswer a : this.answers) {
            a.setEntryId(i);
        }
    }

    public Entry setRemoteId(long i){
        this.remoteId = i;

        // Need to set this for the answers
        for (EntryAnswer a : this.answers) {
            a.setEntryRemoteId(i);
        }
        return this;
    }

    public Entry setResponseId(long i){
        this.responseId = i;
        return this;
    }

    public Entry setResponseRemoteId(long i){
        this.responseRemoteId = i;
        return this;
    }

    public Entry setType(String t){
        this.type = t;
        return this;
    }

    public Entry setText(String t){
        this.text = t;
        return this;
    }

    public Entry setValue(double v){
        this.value = v;
        return this;
    }

    public Entry setObjectiveRemoteId(long i){
        this.objectiveRemoteId = i;
        return this;
    }

    public Entry setCreatedAt(String d){
        this.createdAt = d;
        return this;
    }

    public Entry setOriginalUnit(String u){
        this.originalUnit = u;
        return this;
    }

    public Entry setUnit(String u){
        this.unit = u;
        return this;
    }

    public Entry setReminderTime(String r){
        this.reminderTime = r;
        return this;
    }

    public Entry setUpdatedAt(String l){
        this.updatedAt = l;
        return this;
    }

    /**
     * Stores the given list itself, not a copy, and does not push this entry's ids into its
     * answers.
     */
    public Entry setAnswers(List<EntryAnswer> a){
        this.answers = a;
        return this;
    }

    public Entry addAnswer(EntryAnswer a){
        this.answers.add(a);
        return this;
    }

    public Entry setUnits(String u){
        this.units = u;
        return this;
    }

    public Entry setComment(String c){
        this.comment = c;
        return this;
    }

    public long getRemoteId(){ return this.remoteId; }
    public long getResponseId(){ return this.responseId; }
    public long getResponseRemoteId(){ return this.responseRemoteId; }
    public String getType(){ return this.type; }
    public String getText(){ return this.text; }
    public double getValue(){ return this.value; }
    public long getObjectiveRemoteId(){ return this.objectiveRemoteId; }
    public String getCreatedAt(){ return this.createdAt; }
    public String getOriginalUnit(){ return this.originalUnit; }
    public String getUnit(){ return this.unit; }
    public String getReminderTime(){ return this.reminderTime; }
    public String getUpdatedAt(){ return this.updatedAt; }
    public List<EntryAnswer> getAnswers(){ return this.answers; }
    public String getComment(){ return this.comment; }
    public String getUnits(){ return this.units; }
    /**
     * A mood entry stores its answer's remote id as its value.
     */
    public long getRemoteAnswerId(){ return (long) this.value; }

    /**
     * Same columns as toContentValues plus _id, for writes that must keep the local primary key.
     */
    public ContentValues toContentValuesWithId(){
        ContentValues values = new ContentValues();
        values.put(Column._id.name(), id);
        values.put(Column.remote_id.name(), remoteId);
        values.put(Column.response_id.name(), responseId);
        values.put(Column.response_remote_id.name(), responseRemoteId);
        values.put(Column.status.name(), syncState.name());
        values.put(Column.type.name(), type);
        values.put(Column.text.name(), text);
        values.put(Column.value.name(), value);
        values.put(Column.objective_remote_id.name(), objectiveRemoteId);
        values.put(Column.created_at.name(), createdAt);
        values.put(Column.original_unit.name(), originalUnit);
        values.put(Column.unit.name(), unit);
        values.put(Column.reminder_time.name(), reminderTime);
        values.put(Column.updated_at.name(), updatedAt);
        return values;
    }

    /**
     * _id is left out, so an insert lets SQLite assign the integer primary key.
     */
    @Override
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put(Column.remote_id.name(), remoteId);
        values.put(Column.response_id.name(), responseId);
        values.put(Column.response_remote_id.name(), responseRemoteId);
        values.put(Column.status.name(), syncState.name());
        values.put(Column.type.name(), type);
        values.put(Column.text.name(), text);
        values.put(Column.value.name(), value);
        values.put(Column.objective_remote_id.name(), objectiveRemoteId);
        values.put(Column.created_at.name(), createdAt);
        values.put(Column.original_unit.name(), originalUnit);
        values.put(Column.unit.name(), unit);
        values.put(Column.reminder_time.name(), reminderTime);
        values.put(Column.updated_at.name(), updatedAt);
        return values;
    }

    /**
     * Answers are appended one after another with no separator, each through its own toString
     * (JSON for EntryAnswer); unit and original_unit are not printed.
     */
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("Entry {");
        sb.append("id:").append(id).append(",");
        sb.append("remote_id:").append(remoteId).append(",");
        sb.append("response_id:").append(responseId).append(",");
        sb.append("response_remote_id:").append(responseRemoteId).append(",");
        sb.append("type:").append(type).append(",");
        sb.append("text:").append(text).append(",");
        sb.append("value:").append(value).append(",");
        sb.append("objective_remote_id:").append(objectiveRemoteId).append(",");
        sb.append("created_at:").append(createdAt).append(",");
        sb.append("reminder_time:").append(reminderTime).append(",");
        sb.append("updated_at:").append(updatedAt).append(",");
        sb.append("Answers:[");
        for (Answer a : this.answers) {
            sb.append(a.toString());
        }
        sb.append("]");
        sb.append("}");

        return sb.toString();
    }

    /**
     * Ids, timestamps, units and answers are ignored, so a local entry and its synced copy with
     * different remote ids can still be equal. The other entry's type must be non-null, because
     * equals is called on it.
     */
    @Override
    public boolean equals(Object otherObj){
        if(otherObj instanceof Entry){
            Entry e = (Entry) otherObj;
            // Answers are not compared
            boolean equals = false;
            if(
                    (e.getResponseId() == this.getResponseId())
                    && (e.getObjectiveRemoteId() == this.getObjectiveRemoteId())
                    && (e.getType().equals(this.getType()))
                    )
            {
                equals = true;
                // Text may be nil.
                if(e.getText() != null && this.getText() != null){
                    equals = equals && e.getText().equals(this.getText());
                }else{
                    // If one but not the other is nil, they're not equal
                    equals = equals && !(e.getText() == null ^ this.getText() == null);
                }
            }
            if(equals){
                // Values are compared with exact double equality, so 0.1 + 0.2 and 0.3 count as
                // different.
                equals = equals && (e.getValue() == this.getValue());
            }

            return equals;
        }else{
            return false;
        }
    }

    /**
     * Declaration order fixes both the ordinals that fromCursor uses as cursor indexes and the
     * column order; getDefinition gives strings such as "value real" for use in a table
     * definition.
     */
    public static enum Column {
        _id("integer primary key"),
        remote_id("integer"),
        response_id("integer"),
        response_remote_id("integer"),
        status("text"),
        type("text"),
        text("text"),
        value("real"),
        objective_remote_id("integer"),
        created_at("datetime"),
        original_unit("text"),
        unit("text"),
        reminder_time("datetime"),
        updated_at("datetime");

        private String mSQLType;

        Column(String t){
            this.mSQLType = t;
        }

        /**
         * Places each name at its ordinal, so using this array as a query projection yields a
         * cursor in the order fromCursor expects.
         */
        public static String[] columnNames(){
            String[] l = new String[values().length];
            for(Column c : values()){
                l[c.ordinal()] = c.name();
            }
            return l;
        }

        public String getDefinition(){
            return String.format("%s %s", name(), mSQLType);
        }
    }

}
