/*
 * Holds one syncable category row, which links a quest, objective or answer kind to a parent
 * remote id. It turns its fields into ContentValues keyed by the names declared in CategoryColumn,
 * and CategoryColumn also gives each column's SQL definition.
 */
package com.rensato.prostate.Sync.ContentProvider.entries;

import android.content.ContentValues;

public class CategoryEntry extends SyncableEntry {

    public enum ItemType {
        QUEST,
        OBJECTIVE,
        ANSWER
    }

    private ItemType category;

    private String updatedAt;

    /**
     * Stays -1 when setParentRemoteId is never called, and that -1 is then stored.
     */
    private long parentRemoteId = -1;

    public CategoryEntry setCategory(ItemType category) {
        this.category = category;
        return this;
    }

    public CategoryEntry setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public CategoryEntry setParentRemoteId(long parentRemoteId) {
        this.parentRemoteId = parentRemoteId;
        return this;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // _id is not put, so the database assigns it; the kind is stored by its enum name, for
        // example QUEST.
        values.put(CategoryEntry.CategoryColumn.parent_category.name(), category.name());
        values.put(CategoryColumn.parent_remote_id.name(), parentRemoteId);
        values.put(CategoryColumn.updated_at.name(), updatedAt);
        values.put(CategoryColumn.status.name(), syncState.name());
        return values;
    }

    public enum CategoryColumn {
        _id("integer primary key"),
        parent_category("text"),
        /**
         * SQLite's ON CONFLICT REPLACE means that inserting a second row with the same parent
         * remote id removes the older row.
         */
        parent_remote_id("integer unique on conflict replace"),
        updated_at("datetime"),
        status("string");

        private String mSQLType;

        CategoryColumn(String sqlType) {
            mSQLType = sqlType;
        }

        /**
         * Joins the name and the SQL type with one space, so parent_category gives
         * "parent_category text".
         */
        public String toColumnDefinition() {
            return String.format("%s %s", name(), mSQLType);
        }
    }
}
