/*
 * Collects the ReminderRow objects that share one key and answers questions about them as a whole,
 * reading rows in the order they were added. The label comes from the first row that has one, and
 * the frequency flags come from the first row alone. The ordinals come from every row that has
 * one.
 */
package com.rensato.prostate.Sync.ContentProvider.tables.reminders;

import java.util.ArrayList;
import java.util.List;

public class ReminderGroup {

    private final List<ReminderRow> rows;
    private final long questId;
    private final long objectiveId;

    /**
     * ReminderMap.add passes the row's remote id as questId and its quest remote id as
     * objectiveId.
     */
    public ReminderGroup(final long questId, final long objectiveId) {
        this.rows = new ArrayList<>();
        this.questId = questId;
        this.objectiveId = objectiveId;
    }

    /**
     * Rows with a null ordinal are skipped, so the list can be shorter than the row count, or
     * empty.
     */
    public List<Integer> getOrdinals() {
        List<Integer> result = new ArrayList<>();
        for(final ReminderRow row : rows) {
            Integer ordinal = row.getOrdinal();
            if(ordinal != null) {
                result.add(ordinal);
            }
        }
        return result;
    }

    public void addRow(final ReminderRow row) {
        if(row == null) {
            return;
        }
        rows.add(row);
    }

    public String getLabel() {
        for(final ReminderRow row : rows) {
            final String label = row.getLabel();
            if(label != null) {
                return label;
            }
        }
        return null;
    }

    public long getQuestId() {
        return questId;
    }

    public long getObjectiveId() {
        return objectiveId;
    }

    // only the first row decides
    public boolean isMonthly() {
        for(ReminderRow row : rows) {
            return row.isMonthly();
        }
        return false;
    }

    /**
     * Same rule as isMonthly: only the first row is read, and an empty group gives false.
     */
    public boolean isWeekly() {
        for(ReminderRow row : rows) {
            return row.isWeekly();
        }
        return false;
    }

}
