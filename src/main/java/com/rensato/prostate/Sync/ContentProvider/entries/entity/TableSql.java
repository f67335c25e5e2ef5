/*
 * Builds a CREATE TABLE IF NOT EXISTS statement from a table name and its ColumnDef array, or
 * returns null when either is null.
 */
package com.rensato.prostate.Sync.ContentProvider.entries.entity;

import androidx.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class TableSql {

    @Nullable
    public static String createTableSql(final String tableName, final ColumnDef[] columns) {
        if(columns == null) {
            return null;
        }
        if(tableName == null) {
            return null;
        }
        // Each entry is a "name type" pair, so ("a","integer") and ("b","text") in table T give
        // "CREATE TABLE IF NOT EXISTS T ( a integer,b text )".
        final ArrayList<String> definitions = ColumnDef.getNames(columns);
        if(definitions == null) {
            return null;
        }
        // column definitions joined with commas
        return String.format("CREATE TABLE IF NOT EXISTS %s ( %s )", tableName, StringUtils.join(definitions, ','));
    }

}
