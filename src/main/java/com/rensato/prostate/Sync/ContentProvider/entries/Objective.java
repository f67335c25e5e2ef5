/*
 * Represents one objective row and its answers, converting between a database cursor row,
 * ContentValues and JSON. ObjectiveColumn fixes each column's name, SQL type and position:
 * fromCursor reads the cursor by position, and toContentValues writes by name. Answers are kept in
 * a map keyed by their remote id. Whenever this objective's local id or remote id changes, the new
 * value is copied into every answer it holds. Objectives sort by detail name when both have one,
 * and otherwise by creation time.
 */
package com.rensato.prostate.Sync.ContentProvider.entries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.rensato.prostate.Sync.ContentProvider.EntryConvertible;
import com.rensato.prostate.progress.DateFormatter;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Objective extends SyncableEntry implements EntryConvertible, Comparable<Objective> {
    /**
     * One static Gson instance shared by every Objective, used only by toString. It serializes the
     * instance fields, including the answers map.
     */
    public static final Gson toStringHelper = new Gson();
    /**
     * Starts at -1 and is stored as-is by toContentValues. addAnswer copies whatever value is
     * current into each answer.
     */
    private long remoteId = -1;
    private long questId = -1;
    private long questRemoteId = -1;
    private String name;
    private String description;
    private String type;
    private String createdAt;
    private String updatedAt;
    private int objectiveOrder;
    private boolean requiredObjective;
    private boolean visualize;
    private boolean multiselect;
    private boolean stickToTop;
    private boolean stickToBottom;
    private int healthyDoseCategoryId;
    private boolean hasImage;
    private boolean simple;
    private String detailName;
    private String detailDisplayName;
    private String storageUnit;
    private String units;

    /**
     * Keyed by each answer's getRemoteId() at the moment it is added. Adding a second answer with
     * the same key replaces the first. A key is not updated if the answer's remote id changes
     * later.
     */
    private Map<Long, Answer> entries = new HashMap<Long, Answer>();

    @Override
    public int compareTo(Objective item) {
        // Detail names are compared only when both sides have one. For example, "pulse" vs
        // "weight" is negative. If either side is null, both objectives fall back to their parsed
        // created_at times.
        if (this.detailName != null && item.getDetailName() != null) {
            return this.detailName.compareTo(item.getDetailName());
        } else {
            final Date date = DateFormatter.parse(createdAt);
            final Date other = DateFormatter.parse(item.getCreatedAt());
            // Compares epoch milliseconds, so an earlier createdAt sorts first.
            return Long.compare(date.getTime(), other.getTime());
        }
    }

    @Override
    public CategoryEntry toEntry() {
        return new CategoryEntry();
    }

    /**
     * Declaration order is the column position contract. fromCursor reads column N as the constant
     * whose ordinal is N. A cursor must therefore project columns in this order, which is the
     * order columnNames returns. Inserting a constant in the middle shifts every later position.
     */
    public enum ObjectiveColumn {
        _id("integer primary key"),
        remote_id("integer"),
        quest_id("integer"),
        quest_remote_id("integer"),
        status("text"),
        name("text"),
        description("text"),
        type("text"),
        created_at("datetime"),
        updated_at("datetime"),
        objective_order("integer"),
        required_objective("boolean"),
        visualize("boolean"),
        multiselect("boolean"),
        stick_to_top("boolean"),
        stick_to_bottom("boolean"),
        healthy_dose_category_id("integer"),
        has_image("boolean"),
        simple("boolean"),
        detail_name("text"),
        detail_display_name("text"),
        storage_unit("text"),
        units("text");


        private String mSQLType;

        ObjectiveColumn(String type) {
            mSQLType = type;
        }

        /**
         * Each name is placed at its ordinal index, so the array matches the declaration order.
         * That makes it usable as a projection for the positional reads in fromCursor.
         */
        public static String[] columnNames() {
            ObjectiveColumn[] columns = values();
            String[] names = new String[columns.length];
            for (ObjectiveColumn value : columns)
                names[value.ordinal()] = value.name();
            return names;
        }

        /**
         * Builds one column clause of a table definition. For example, remote_id gives "remote_id
         * integer" and _id gives "_id integer primary key".
         */
        public String getDefinition() {
            return String.format("%s %s", name(), mSQLType);
        }
    }

    public static Objective fromCursor(Cursor cursor) {
        Objective objective = null;
        try {
            // Status is read first. A null value or an unknown name throws here, before any other
            // column is read or an object is created.
            SyncState status = SyncState.valueOf(cursor.getString(ObjectiveColumn.status.ordinal()));
            long id = cursor.getLong(ObjectiveColumn._id.ordinal());
            long remote_id = cursor.getLong(ObjectiveColumn.remote_id.ordinal());
            long quest_id = cursor.getLong(ObjectiveColumn.quest_id.ordinal());
            long quest_remote_id = cursor.getLong(ObjectiveColumn.quest_remote_id.ordinal());
            String name = cursor.getString(ObjectiveColumn.name.ordinal());
            String description = cursor.getString(ObjectiveColumn.description.ordinal());
            String type = cursor.getString(ObjectiveColumn.type.ordinal());
            String createdAt = cursor.getString(ObjectiveColumn.created_at.ordinal());
            String updatedAt = cursor.getString(ObjectiveColumn.updated_at.ordinal());
            int objective_order = cursor.getInt(ObjectiveColumn.objective_order.ordinal());
            // SQLite has no boolean storage, so flags come back as integers. Any value above 0
            // counts as true, and 0 or negative counts as false.
            boolean requiredObjective = cursor.getInt(ObjectiveColumn.required_objective.ordinal()) > 0;
            boolean visualize = cursor.getInt(ObjectiveColumn.visualize.ordinal()) > 0;
            boolean multiselect = cursor.getInt(ObjectiveColumn.multiselect.ordinal()) > 0;
            boolean stick_to_top = cursor.getInt(ObjectiveColumn.stick_to_top.ordinal()) > 0;
            boolean stick_to_bottom = cursor.getInt(ObjectiveColumn.stick_to_bottom.ordinal()) > 0;
            int healthy_dose_category_id = cursor.getInt(ObjectiveColumn.healthy_dose_category_id.ordinal());
            boolean has_image = cursor.getInt(ObjectiveColumn.has_image.ordinal()) > 0;
            boolean simple = cursor.getInt(ObjectiveColumn.simple.ordinal()) > 0;
            String detail_name = cursor.getString(ObjectiveColumn.detail_name.ordinal());
            String detail_display_name = cursor.getString(ObjectiveColumn.detail_display_name.ordinal());
            String storage_unit = cursor.getString(ObjectiveColumn.storage_unit.ordinal());
            String units = cursor.getString(ObjectiveColumn.units.ordinal());

            // The object is created only after every column was read without throwing, so callers
            // get either a complete objective or null, never a partial one.
            objective = new Objective();
            objective.setSyncState(status);
            // No answers are held yet at this point, so the propagation loops in setId and
            // setRemoteId have nothing to update.
            objective.setId(id);
            objective.setRemoteId(remote_id);
            objective.setQuestId(quest_id);
            objective.setQuestRemoteId(quest_remote_id);
            objective.setName(name);
            objective.setDescription(description);
            objective.setType(type);
            objective.setCreatedAt(createdAt);
            objective.setUpdatedAt(updatedAt);
            objective.setObjectiveOrder(objective_order);
            objective.setRequiredObjective(requiredObjective);
            objective.setVisualize(visualize);
            objective.setMultiselect(multiselect);
            objective.setStickToTop(stick_to_top);
            objective.setStickToBottom(stick_to_bottom);
            objective.setHealthyDoseCategoryId(healthy_dose_category_id);
            objective.setHasImage(has_image);
            objective.setSimple(simple);
            objective.setDetailName(detail_name);
            objective.setDetailDisplayName(detail_display_name);
            objective.setStorageUnit(storage_unit);
            objective.setUnits(units);

        } catch(IllegalArgumentException | NullPointerException e) {
        }
        // Null when the status column was missing or not a SyncState name.
        return objective;
    }

    /**
     * Writes every column except _id, so the row key is left to the database. Held answers are not
     * included and must be stored separately.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // An objective that has no remote id yet is written with -1.
        values.put(ObjectiveColumn.remote_id.name(), remoteId);
        values.put(ObjectiveColumn.quest_id.name(), questId);
        values.put(ObjectiveColumn.quest_remote_id.name(), questRemoteId);
        // Stored as the enum constant's name so fromCursor's valueOf can read it back. Renaming a
        // SyncState constant makes existing rows unreadable.
        values.put(ObjectiveColumn.status.name(), syncState.name());
        values.put(ObjectiveColumn.name.name(), name);
        values.put(ObjectiveColumn.description.name(), description);
        values.put(ObjectiveColumn.type.name(), type);
        values.put(ObjectiveColumn.created_at.name(), createdAt);
        values.put(ObjectiveColumn.updated_at.name(), updatedAt);
        values.put(ObjectiveColumn.objective_order.name(), objectiveOrder);
        values.put(ObjectiveColumn.required_objective.name(), requiredObjective);
        values.put(ObjectiveColumn.visualize.name(), visualize);
        values.put(ObjectiveColumn.multiselect.name(), multiselect);
        values.put(ObjectiveColumn.stick_to_top.name(), stickToTop);
        values.put(ObjectiveColumn.stick_to_bottom.name(), stickToBottom);
        values.put(ObjectiveColumn.healthy_dose_category_id.name(), healthyDoseCategoryId);
        values.put(ObjectiveColumn.has_image.name(), hasImage);
        values.put(ObjectiveColumn.simple.name(), simple);
        values.put(ObjectiveColumn.detail_name.name(), detailName);
        values.put(ObjectiveColumn.detail_display_name.name(), detailDisplayName);
        values.put(ObjectiveColumn.storage_unit.name(), storageUnit);
        values.put(ObjectiveColumn.units.name(), units);

        return values;
    }

    public Objective setHealthyDoseCategoryId(int healthyDoseCategoryId) {
        this.healthyDoseCategoryId = healthyDoseCategoryId;
        return this;
    }

    public Objective setQuestId(long questId) {
        this.questId = questId;
        return this;
    }

    public Objective setQuestRemoteId(long questRemoteId) {
        this.questRemoteId = questRemoteId;
        return this;
    }

    @Override
    public String toString() {
        return toStringHelper.toJson(this);
    }

    /**
     * Every held answer receives the new remote id. The map keys keep the values they had when
     * each answer was added.
     */
    public Objective setRemoteId(long id) {
        remoteId = id;
        // Set remoteId for any answers you have that are waiting on it.
        for(Answer entry : entries.values()) {
            entry.setObjectiveRemoteId(id);
        }
        return this;
    }

    /**
     * Overrides SyncableEntry so every held answer follows the new local id. When called from
     * fromCursor, no answers are held yet.
     */
    @Override
    public void setId(long id) {
        this.id = id;
        // Set objectiveId for any answers you have that are waiting on it.
        for(Answer answer : entries.values()) {
            answer.setObjectiveId(id);
        }
    }

    public Objective setDetailName(String valueTypeKey) {
        this.detailName = valueTypeKey;
        return this;
    }

    public Objective setDetailDisplayName(String localizedDisplayName) {
        this.detailDisplayName = localizedDisplayName;
        return this;
    }

    public Objective setStickToTop(boolean sticky) {
        this.stickToTop = sticky;
        return this;
    }
    public Objective setStickToBottom(boolean sticky) {
        this.stickToBottom = sticky;
        return this;
    }

    public Objective setUnits(String valueType) {
        this.units = valueType;
        return this;
    }

    public Objective setStorageUnit(String valueType) {
        this.storageUnit = valueType;
        return this;
    }

    public Objective setVisualize(boolean visualize) {
        this.visualize = visualize;
        return this;
    }

    public Objective setSimple(boolean simple) {
        this.simple = simple;
        return this;
    }

    public Objective setMultiselect(boolean multiple) {
        this.multiselect = multiple;
        return this;
    }

    public Objective setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
        return this;
    }

    public Objective setRequiredObjective(boolean required) {
        this.requiredObjective = required;
        return this;
    }

    public Objective setName(String name) {
        this.name = name;
        return this;
    }

    public Objective setDescription(String desc) {
        this.description = desc;
        return this;
    }

    public Objective setObjectiveOrder(int order) {
        this.objectiveOrder = order;
        return this;
    }

    public Objective setType(String type) {
        this.type = type;
        return this;
    }

    public Objective setUpdatedAt(String at) {
        this.updatedAt = at;
        return this;
    }

    public Objective setCreatedAt(String at) {
        this.createdAt = at;
        return this;
    }

    /**
     * Copies the current local and remote ids into the answer. If either id is set later, setId or
     * setRemoteId updates this answer too. The answer is keyed by its own remote id, and an
     * existing entry with that key is replaced.
     */
    public Objective addAnswer(Answer internalEntry) {
        internalEntry.setObjectiveId(id);
        internalEntry.setObjectiveRemoteId(remoteId);
        entries.put(internalEntry.getRemoteId(), internalEntry);
        return this;
    }

    /**
     * Returns the HashMap's live values view, not a copy, in no defined order. Removing an element
     * through it removes that answer from this objective.
     */
    public Collection<Answer> getEntries() { return entries.values(); }

    /**
     * Calls uploadImageIfNeeded on each held answer in the map's iteration order.
     * Quest.updateObjectives uses this to reach all answers of a quest.
     */
    public void updateEntries(Context context) {
        for (Answer entry : getEntries()) {
            entry.uploadImageIfNeeded(context);
        }
    }

    public long getQuestRemoteId() { return questRemoteId; }
    public String getDetailName() { return detailName; }
    public String getName() { return name; }
    /**
     * Returns detailDisplayName, not the name field.
     */
    public String getDisplayName() { return detailDisplayName; }
    public String getUnits() { return units; }
    public long getRemoteId() { return remoteId; }
    public String getDescription() { return description; }
    public String getCreatedAt() { return createdAt; }
    public String getType() { return type; }
    public String getStorageUnit() { return storageUnit; }
}
