/*
 * Represents one quest row and the objectives under it, converting between a database cursor row,
 * ContentValues and JSON. QuestColumn fixes each column's name, SQL type and position: fromCursor
 * reads by position and toContentValues writes by name. Objectives are kept in a map keyed by
 * their remote id, and setId and setRemoteId copy the new quest ids into each of them.
 * updateObjectives goes from the quest to every objective and on to each answer's image upload.
 * Two quests are equal exactly when their remote ids match.
 */
package com.rensato.prostate.Sync.ContentProvider.entries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.rensato.prostate.Sync.ContentProvider.EntryConvertible;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Quest extends SyncableEntry implements EntryConvertible {
    /**
     * Defaults to -1 until a remote id is set. equals and hashCode depend only on this field.
     */
    private long remoteId = -1;
    private String title;
    private String description;
    private String startTime;
    private String endTime;
    private int repeatInterval;
    private int visibility;
    private String visualizationMethod;
    private int numberOfDailyObjectives;
    private String createdAt;
    private String updatedAt;
    private long creatorId;
    private String labelDo;
    private String labelHistory;
    private String labelDescription;
    private String labelSubmit;
    private boolean isCalendar;
    private String iconBgColor;
    private String promoImageUrl;
    private String categoryName;
    private String icon;
    private int categoryId;
    private boolean core;

    /**
     * Keyed by each objective's getRemoteId() when it is added. An objective's remote id starts at
     * -1, so objectives added before they have one share the key -1, and each new one replaces the
     * last.
     */
    private Map<Long, Objective> objectives = new HashMap<>();

    @Override
    public CategoryEntry toEntry() {
        return new CategoryEntry();
    }


    /**
     * The column positions follow this declaration order. fromCursor reads column N as the
     * constant with ordinal N, so the cursor projection must use this order, for example the array
     * from columnNames. Adding a constant anywhere but the end shifts later positions.
     */
    public enum QuestColumn {
        _id("integer primary key"),
        remote_id("integer"),
        status("text"),
        title("text"),
        description("text"),
        start_time("datetime"),
        end_time("datetime"),
        repeat_interval("integer"),
        visibility("integer"),
        visualization_method("text"),
        number_of_daily_objectives("integer"),
        created_at("datetime"),
        updated_at("datetime"),
        category_id("integer"),
        creator_id("integer"),
        label_do("text"),
        label_history("text"),
        label_description("text"),
        label_submit("text"),
        is_calendar("boolean"),
        icon_bg_color("text"),
        promo_image_url("text"),
        category_name("text"),
        icon("text"),
        /**
         * Declared as integer but holds the core flag. toContentValues writes it from a boolean,
         * and fromCursor treats values above 0 as true.
         */
        core("integer")
        ;

        private String mSQLType;

        QuestColumn(String type) {
            mSQLType = type;
        }

        /**
         * Fills each name at its ordinal, giving the declaration order expected by the positional
         * reads in fromCursor.
         */
        public static String[] columnNames() {
            QuestColumn[] columns = values();
            String[] names = new String[columns.length];
            for (QuestColumn value : columns)
                names[value.ordinal()] = value.name();
            return names;
        }

        /**
         * Gives one column clause of a table definition. For example, title produces "title text".
         */
        public String getDefinition() {
            return String.format("%s %s", name(), mSQLType);
        }
    }

    /**
     * Builds a chapter from the cursor's current row. Objectives are not loaded, so the list
     * starts empty. Returns null when status is null or not a SyncState name.
     */
    public static Quest fromCursor(Cursor cursor) {
        Quest chapter = null;
        try {
            // A null or unrecognised status throws here, before the remaining columns are read,
            // and the method then returns null.
            SyncState status = SyncState.valueOf(cursor.getString(QuestColumn.status.ordinal()));
            long id = cursor.getLong(QuestColumn._id.ordinal());
            long remote_id = cursor.getLong(QuestColumn.remote_id.ordinal());
            String title = cursor.getString(QuestColumn.title.ordinal());
            String description = cursor.getString(QuestColumn.description.ordinal());
            String start_time = cursor.getString(QuestColumn.start_time.ordinal());
            String end_time = cursor.getString(QuestColumn.end_time.ordinal());
            int repeat_interval = cursor.getInt(QuestColumn.repeat_interval.ordinal());
            int visibility = cursor.getInt(QuestColumn.visibility.ordinal());
            String visualization_method = cursor.getString(QuestColumn.visualization_method.ordinal());
            int number_of_daily_objectives = cursor.getInt(QuestColumn.number_of_daily_objectives.ordinal());
            String createdAt = cursor.getString(QuestColumn.created_at.ordinal());
            String updatedAt = cursor.getString(QuestColumn.updated_at.ordinal());
            int categoryId = cursor.getInt(QuestColumn.category_id.ordinal());
            String categoryName = cursor.getString(QuestColumn.category_name.ordinal());
            long creatorId = cursor.getLong(QuestColumn.creator_id.ordinal());
            String label_do = cursor.getString(QuestColumn.label_do.ordinal());
            String label_history = cursor.getString(QuestColumn.label_history.ordinal());
            String label_description = cursor.getString(QuestColumn.label_description.ordinal());
            String label_submit = cursor.getString(QuestColumn.label_submit.ordinal());
            // Flags are stored as integers. Values above 0 count as true, and 0 or negative counts
            // as false.
            boolean is_calendar = cursor.getInt(QuestColumn.is_calendar.ordinal()) > 0;
            String icon_bg_color = cursor.getString(QuestColumn.icon_bg_color.ordinal());
            String promo_image_url = cursor.getString(QuestColumn.promo_image_url.ordinal());
            String icon = cursor.getString(QuestColumn.icon.ordinal());
            boolean core = cursor.getInt(QuestColumn.core.ordinal()) > 0;

            // Created only after every read has succeeded, so a thrown exception leaves chapter
            // null.
            chapter = new Quest();
            chapter.setSyncState(status);
            // setId runs while the objectives map is still empty, so its propagation loop does
            // nothing here.
            chapter.setId(id);
            chapter.setRemoteId(remote_id);
            chapter.setTitle(title);
            chapter.setDescription(description);
            chapter.setStartTime(start_time);
            chapter.setEndTime(end_time);
            chapter.setRepeatInterval(repeat_interval);
            chapter.setVisibility(visibility);
            chapter.setVisualizationMethod(visualization_method);
            chapter.setNumberOfDailyObjectives(number_of_daily_objectives);
            chapter.setCreatedAt(createdAt);
            chapter.setUpdatedAt(updatedAt);
            chapter.setCategoryId(categoryId);
            chapter.setCategoryName(categoryName);
            chapter.setCreatorId(creatorId);
            chapter.setIcon(icon);
            chapter.setCore(core);
            chapter.setLabelDo(label_do);
            chapter.setLabelHistory(label_history);
            chapter.setLabelDescription(label_description);
            chapter.setLabelSubmit(label_submit);
            chapter.setCalendar(is_calendar);
            chapter.setIconBgColor(icon_bg_color);
            chapter.setPromoImageUrl(promo_image_url);

        } catch(IllegalArgumentException | NullPointerException e) {
        }
        return chapter;
    }

    /**
     * Writes every column except _id, leaving the row key to the database. Objectives are not
     * written and need their own inserts or updates.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(QuestColumn.remote_id.name(), remoteId);
        // Saved as the constant's name to match fromCursor's valueOf. Renaming a SyncState
        // constant breaks rows already stored.
        values.put(QuestColumn.status.name(), syncState.name());
        values.put(QuestColumn.title.name(), title);
        values.put(QuestColumn.description.name(), description);
        values.put(QuestColumn.start_time.name(), startTime);
        values.put(QuestColumn.end_time.name(), endTime);
        values.put(QuestColumn.repeat_interval.name(), repeatInterval);
        values.put(QuestColumn.visibility.name(), visibility);
        values.put(QuestColumn.visualization_method.name(), visualizationMethod);
        values.put(QuestColumn.number_of_daily_objectives.name(), numberOfDailyObjectives);
        values.put(QuestColumn.created_at.name(), createdAt);
        values.put(QuestColumn.updated_at.name(), updatedAt);
        values.put(QuestColumn.category_id.name(), categoryId);
        values.put(QuestColumn.creator_id.name(), creatorId);
        values.put(QuestColumn.label_do.name(), labelDo);
        values.put(QuestColumn.label_history.name(), labelHistory);
        values.put(QuestColumn.label_description.name(), labelDescription);
        values.put(QuestColumn.label_submit.name(), labelSubmit);
        values.put(QuestColumn.is_calendar.name(), isCalendar);
        values.put(QuestColumn.icon_bg_color.name(), iconBgColor);
        values.put(QuestColumn.promo_image_url.name(), promoImageUrl);
        values.put(QuestColumn.category_name.name(), categoryName);
        values.put(QuestColumn.icon.name(), icon);
        // Stored from a boolean. fromCursor reads any value above 0 back as true.
        values.put(QuestColumn.core.name(), core);

        return values;
    }

    public Quest setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public Quest setCore(boolean core) {
        this.core = core;
        return this;
    }

    /**
     * Copies the new remote id into every held objective's questRemoteId. Those objectives pass
     * nothing on to their answers, and the map keys stay unchanged.
     */
    public Quest setRemoteId(long id) {
        remoteId = id;
        // Set questRemoteId for any objectives you have that are waiting on it.
        for(Objective entry : objectives.values()) {
            entry.setQuestRemoteId(id);
        }
        return this;
    }

    /**
     * Overrides SyncableEntry so held objectives follow the new local id through their quest id.
     */
    @Override
    public void setId(long id) {
        // Updates each held objective's quest id so it points to this quest's new local row.
        this.id = id;
        // Set questId for any objectives you have that are waiting on it.
        for (Objective objective : objectives.values()) {
            objective.setQuestId(id);
        }
    }

    public Quest setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    public Quest setTitle(String title) {
        this.title = title;
        return this;
    }

    public Quest setIconBgColor(String iconBgColor) {
        this.iconBgColor = iconBgColor;
        return this;
    }

    public Quest setDescription(String description) {
        this.description = description;
        return this;
    }

    public Quest setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public Quest setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public Quest setCreatorId(long creatorId) {
        this.creatorId = creatorId;
        return this;
    }

    public Quest setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
        return this;
    }

    public Quest setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    public Quest setVisualizationMethod(String visualizationMethod) {
        this.visualizationMethod = visualizationMethod;
        return this;
    }

    public Quest setNumberOfDailyObjectives(int numberOfDailyObjectives) {
        this.numberOfDailyObjectives = numberOfDailyObjectives;
        return this;
    }

    public Quest setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public Quest setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    /**
     * Copies this quest's current local and remote ids into the objective. If either id changes
     * later, setId or setRemoteId updates the objective again. An existing objective with the same
     * remote id key is replaced.
     */
    public Quest addObjective(Objective internalEntry) {
        internalEntry.setQuestId(id);
        internalEntry.setQuestRemoteId(remoteId);
        objectives.put(internalEntry.getRemoteId(), internalEntry);
        return this;
    }

    /**
     * Calls each objective's updateEntries with the same context, which in turn calls
     * uploadImageIfNeeded on every answer of that objective.
     */
    public void updateObjectives(Context context) {
        for (Objective objective : getObjectives()) {
            objective.updateEntries(context);
        }
    }

    /**
     * A live view of the map's values in no defined order, not a copy.
     */
    public Collection<Objective> getObjectives() { return objectives.values(); }

    public Quest setCalendar(boolean aCalendar) {
        isCalendar = aCalendar;
        return this;
    }

    public Quest setLabelDo(String labelDo) {
        this.labelDo = labelDo;
        return this;
    }

    public Quest setLabelHistory(String labelHistory) {
        this.labelHistory = labelHistory;
        return this;
    }

    public Quest setLabelDescription(String labelDescription) {
        this.labelDescription = labelDescription;
        return this;
    }

    public Quest setLabelSubmit(String labelSubmit) {
        this.labelSubmit = labelSubmit;
        return this;
    }

    public Quest setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public Quest setPromoImageUrl(String promoImageUrl) {
        this.promoImageUrl = promoImageUrl;
        return this;
    }

    public long getRemoteId() { return remoteId; }
    public String getTitle() { return title; }
    public boolean isCore() { return core; }
    public String getIcon() { return icon; }
    public String getCategoryName() { return categoryName; }

    @Override
    public String toString() {
        // Creates a new Gson on each call and serializes the objectives map along with each
        // objective's answers.
        return new Gson().toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        // Only the remote id is compared, ignoring every other field and the local id. Two quests
        // that both still have remote id -1 are equal.
        return (o instanceof Quest) && ((Quest) o).getRemoteId() == getRemoteId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit remote id into an int in the same way as Long.hashCode, which keeps it
        // consistent with equals. For example, remoteId 5 gives 5, and -1 gives
        // 0xFFFFFFFF00000000, whose low 32 bits are 0.
        return (int) (remoteId ^ (remoteId >>> 32));
    }
}
