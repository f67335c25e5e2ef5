/*
 * Reads one column of a Cursor's current row by name. Each reader returns null instead of failing
 * when the cursor or name is null or empty or the column is absent; the numeric readers also
 * return null for SQL NULL. readBoolean builds on readString, so all four share the same lookup
 * rules.
 */
package com.rensato.prostate.Sync.ContentProvider.entries.entity;

import android.database.Cursor;

import androidx.annotation.Nullable;

public class CursorReader {

    public static Boolean readBoolean(String column, @Nullable Cursor cursor) {
        String value = readString(column, cursor);
        if (value == null) {
            return null;
        }
        // Boolean.valueOf gives true only for "true" in any case, so "false", "1" or "yes" all
        // become false.
        return Boolean.valueOf(value);
    }

    @Nullable
    public static Integer readInteger(String column, @Nullable Cursor cursor) {
        if(cursor == null) {
            return null;
        }
        if(column == null) {
            return null;
        }
        if(column.isEmpty()) {
            return null;
        }
        final int index = cursor.getColumnIndex(column);
        if(index == -1) {
            return null;
        }
        // Checked before getInt so that an SQL NULL comes back as Java null, not as a number.
        if(cursor.isNull(index)) {
            return null;
        }
        return cursor.getInt(index);
    }

    @Nullable
    public static Long readLong(@Nullable String columnName, @Nullable Cursor cursor) {
        if(cursor == null) {
            return null;
        }
        if(columnName == null) {
            return null;
        }
        if(columnName.isEmpty()) {
            return null;
        }
        final int index = cursor.getColumnIndex(columnName);
        if(index == -1) {
            return null;
        }
        if(cursor.isNull(index)) {
            return null;
        }
        return cursor.getLong(index);
    }

    @Nullable
    public static String readString(@Nullable String columnName, @Nullable Cursor cursor) {
        if(cursor == null) {
            return null;
        }
        if(columnName == null) {
            return null;
        }
        if(columnName.isEmpty()) {
            return null;
        }
        final int index = cursor.getColumnIndex(columnName);
        if(index == -1) {
            return null;
        }
        // There is no isNull check here: whatever getString returns for the cell is passed through
        // unchanged.
        return cursor.getString(index);
    }

}
