/*
 * Holds one row of the reminder query, read from a Cursor's current row by the ReminderCollection
 * alias names; the cursor is not moved. Each field is null when its column is missing, or for
 * numbers when the value is SQL NULL. ReminderMap groups these rows by remote id, and
 * ReminderGroup reads their ordinal, label and frequency.
 */
package com.rensato.prostate.Sync.ContentProvider.tables.reminders;

import android.database.Cursor;
import android.provider.BaseColumns;

import androidx.annotation.Nullable;

import com.rensato.prostate.Sync.ContentProvider.entries.entity.CursorReader;

public class ReminderRow {

    private final Long questId;
    private final Long reminderId;
    private final Long questRemoteId;
    private final Long remoteId;
    private final String fullName;
    private final String reminderTime;
    private final Boolean enabled;
    private final String frequency;
    private final String status;
    private final String repeatFrequency;
    private final String endDate;
    private final Integer ordinal;
    private final String label;

    /**
     * Each alias fills a field of a different name: timeAlias gives the quest remote id, typeAlias
     * the remote id, titleAlias the reminder time, nameAlias enabled, dateAlias frequency,
     * startAlias the ordinal and notesAlias the label.
     */
    ReminderRow(Cursor cursor) {
        questId = CursorReader.readLong(BaseColumns._ID, cursor);
        reminderId = CursorReader.readLong("reminder_id", cursor);
        questRemoteId = CursorReader.readLong(ReminderCollection.Aliases.timeAlias, cursor);
        remoteId = CursorReader.readLong(ReminderCollection.Aliases.typeAlias, cursor);
        fullName = CursorReader.readString("full_name", cursor);
        reminderTime = CursorReader.readString(ReminderCollection.Aliases.titleAlias, cursor);
        // Only the text "true", in any case, gives Boolean.TRUE. Any other text gives FALSE, and a
        // missing value gives null.
        enabled = CursorReader.readBoolean(ReminderCollection.Aliases.nameAlias, cursor);
        frequency = CursorReader.readString(ReminderCollection.Aliases.dateAlias, cursor);
        status = CursorReader.readString(ReminderCollection.Aliases.statusAlias, cursor);
        repeatFrequency = CursorReader.readString(ReminderCollection.Aliases.frequencyAlias, cursor);
        endDate = CursorReader.readString(ReminderCollection.Aliases.endAlias, cursor);
        ordinal = CursorReader.readInteger(ReminderCollection.Aliases.startAlias, cursor);
        label = CursorReader.readString(ReminderCollection.Aliases.notesAlias, cursor);
    }

    @Nullable
    public Integer getOrdinal() {
        return ordinal;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public Long getQuestRemoteId() {
        return questRemoteId;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    /**
     * Case is ignored, so "Monthly" and "MONTHLY" both match. REMINDER_QUERY selects this column
     * as NULL, so rows built from its columns give false here and in isWeekly.
     */
    public boolean isMonthly() {
        if(frequency == null) {
            return false;
        }
        return frequency.equalsIgnoreCase("monthly");
    }

    public boolean isWeekly() {
        if(frequency == null) {
            return false;
        }
        return frequency.equalsIgnoreCase("weekly");
    }
}
