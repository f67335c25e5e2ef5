/*
 * Groups ReminderRow objects into ReminderGroup objects keyed by each row's remote id, under a
 * name given at construction. add files each row into its group, creating the group when the key
 * is first seen. Iteration walks a copied list of the groups in HashMap order, which is
 * unspecified. formatTime turns the H[H]MM strings that ReminderQuery's time expression produces
 * into display labels.
 */
package com.rensato.prostate.Sync.ContentProvider.tables.reminders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReminderMap implements Iterable<ReminderGroup> {

    private final Map<Long, ReminderGroup> groups;
    private final String name;

    public ReminderMap(final String time) {
        groups = new HashMap<>();
        name = time;
    }

    // turns a time like "0", "5", "45", "930" or "1415" into a display label
    public static String formatTime(final String time) {
        if(time == null) {
            return "No Reminders";
        }
        String src = time.trim();
        int length = src.length();
        // More than four characters cannot be H[H]MM, so such text is rejected. An empty string
        // passes this check but then fails parseInt below.
        if(length > 4) {
            return "No Reminders";
        }
        try {
            Integer.parseInt(src);
        } catch (NumberFormatException e) {
            return "No Reminders";
        }
        if(src.equals("0")) {
            return "Medication @ 12:00AM";
        }
        // One or two digits are minutes past midnight: "5" gives "Medication @ 12:05AM" and "45"
        // gives "Medication @ 12:45AM".
        if(length == 1) {
            return String.format("Medication @ 12:0%sAM", src);
        }
        if(length == 2) {
            return String.format("Medication @ 12:%sAM", src);
        }
        // The last two characters are minutes and the rest are hours. "930" splits into 9 and 30,
        // giving "9:30AM". "1415" gives 14, which is above 12, so "2:15PM". "1200" gives
        // "12:00PM".
        String hours = src.substring(0, length-2);
        String minutes = src.substring(length-2);
        int hoursValue = Integer.parseInt(hours);
        if(hoursValue > 12) {
            return String.format("Medication @ %s:%s%s",
                    Integer.toString(hoursValue - 12),
                    minutes,
                    "PM");
        } else if(hoursValue == 12) {
            return String.format("Medication @ %s:%s%s",
                    hours,
                    minutes,
                    "PM");
        }
        return String.format("Medication @ %s:%s%s",
                hours,
                minutes,
                "AM");

    }

    /**
     * Copies the groups into a new list, so the iterator reads a snapshot and its remove cannot
     * change the map.
     */
    private ArrayList<ReminderGroup> values() {
        ArrayList<ReminderGroup> result = new ArrayList<>();
        for(ReminderGroup group : groups.values()) {
            result.add(group);
        }
        return result;
    }

    public String getName() {
        return name;
    }

    /**
     * Rows missing either id are dropped. A later row with the same remote id joins the existing
     * group, whose ids come from the first row added.
     */
    protected void add(ReminderRow row) {
        if(row == null) {
            return;
        }
        Long remote = row.getRemoteId();
        Long quest = row.getQuestRemoteId();
        if(remote == null || quest == null) {
            return;
        }
        if(groups.containsKey(remote)) {
            ReminderGroup group = groups.get(remote);
            group.addRow(row);
        } else {
            ReminderGroup group = new ReminderGroup(remote, quest);
            group.addRow(row);
            groups.put(remote, group);
        }

    }

    @Override
    public Iterator<ReminderGroup> iterator() {
        return values().iterator();
    }

    /**
     * Counts groups, not rows.
     */
    public int size() {
        return groups.size();
    }
}
