/*
 * Describes one SQLite column as a name and a type, and links that name to Cursor reads and
 * ContentValues writes. The static readers take a possibly null ColumnDef and pass its name to
 * CursorReader. The instance readers just pass this to them, so both routes share one null policy.
 * getDefinition and getNames produce the "name type" fragments that TableSql joins into a CREATE
 * TABLE statement. Booleans are written as text by formatBoolean and parsed back by
 * CursorReader.readBoolean.
 */
package com.rensato.prostate.Sync.ContentProvider.entries.entity;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ColumnDef {

    private final String name;

    /**
     * Column type text placed after the name in getDefinition, such as integer or text.
     */
    private final String type;

    public ColumnDef(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Nullable
    public static Boolean readBoolean(@Nullable ColumnDef def, @Nullable Cursor cursor) {
        if(def == null) {
            return null;
        }
        return CursorReader.readBoolean(def.getName(), cursor);
    }

    @Nullable
    public static final String formatBoolean(@Nullable Boolean b) {
        if(b == null) {
            return null;
        }
        return b.toString();
    }

    /**
     * Collects getDefinition, not getName, for each entry, so ("time","text") yields "time text".
     * A null array gives null, and a null element throws NullPointerException.
     */
    @Nullable
    public static ArrayList<String> getNames(@Nullable ColumnDef[] defs) {
        if(defs == null) {
            return null;
        }
        final ArrayList<String> result = new ArrayList<>(defs.length);
        for(final ColumnDef def : defs) {
            result.add(def.getDefinition());
        }
        return result;
    }

    /**
     * Does nothing without a target, a column or a non-empty column name. A null b still writes
     * the column, with a null value.
     */
    public static final void putBoolean(@Nullable ContentValues values, @Nullable ColumnDef columnDef, @Nullable Boolean b) {
        if (values == null) {
            return;
        }
        if (columnDef == null) {
            return;
        }
        if(columnDef.getName() == null) {
            return;
        }
        if(columnDef.getName().isEmpty()) {
            return;
        }
        final String value = formatBoolean(b);
        values.put(columnDef.getName(), value);
    }

    @Nullable
    public static Integer readInteger(@Nullable ColumnDef def, @Nullable Cursor cursor) {
        if(def == null) {
            return null;
        }
        return CursorReader.readInteger(def.getName(), cursor);
    }

    @Nullable
    public static Long readLong(@Nullable ColumnDef def, @Nullable Cursor cursor) {
        if(def == null) {
            return null;
        }
        return CursorReader.readLong(def.getName(), cursor);
    }

    @Nullable
    public static String readString(@Nullable ColumnDef def, @Nullable Cursor cursor) {
        if(def == null) {
            return null;
        }
        return CursorReader.readString(def.getName(), cursor);
    }

    @Nullable
    public Boolean readBoolean(@Nullable Cursor cursor) {
        return readBoolean(this, cursor);
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public Integer readInteger(@Nullable Cursor cursor) {
        return readInteger(this, cursor);
    }

    /**
     * Adds no quoting or checks: ("ordinal","integer") gives "ordinal integer", and a null type
     * becomes the text "null".
     */
    @NonNull
    public String getDefinition() {
        return String.format("%s %s", name, type);
    }

    @Nullable
    public Long readLong(@Nullable Cursor cursor) {
        return readLong(this, cursor);
    }

    @Nullable
    public String readString(@Nullable Cursor cursor) {
        return readString(this, cursor);
    }
}
