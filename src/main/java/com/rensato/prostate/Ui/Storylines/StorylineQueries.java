/*
 * Builds the list of objectives the storylines screen supports from the content provider, then
 * groups them by type. getSupportedEntries queries the objectives whose type appears in a resource
 * array. Objectives of the multiple-choice type are kept only when a quest exists with their
 * remote id and one of the allowed titles; all other objectives are kept as read.
 * groupEntriesByKey then sorts the result into buckets by type.
 */
package com.rensato.prostate.Ui.Storylines;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorylineQueries {
    private static Cursor queryByType(ContentResolver cr, String[] types) {
        StringBuilder typesSb = new StringBuilder();

        // Quotes each value and joins the values with commas, then deletes the trailing comma:
        // mood and pain become 'mood','pain'. The array must not be empty, because deleting at
        // index -1 throws a StringIndexOutOfBoundsException.
        for (int i = 0; i < types.length; i++) {
            typesSb.append("'" + types[i] + "'");
            typesSb.append(",");
        }
        typesSb.deleteCharAt(typesSb.length() - 1);

        String where = "type IN (" +
                typesSb.toString() + ")";

        return cr.query(
            ContentUris2.objectivesUri,
            Objective.ObjectiveColumn.columnNames(),
            where,
            null,
            null);
    }

    private static Cursor queryByRemoteIdAndTitles(ContentResolver cr,
            String[] titles, long remoteId) {
        StringBuilder titlesSb = new StringBuilder();

        for (int i = 0; i < titles.length; i++) {
            titlesSb.append("'" + titles[i] + "'");
            titlesSb.append(",");
        }
        titlesSb.deleteCharAt(titlesSb.length() - 1);

        // The remote id is bound as a selection argument, while the titles are written into the
        // clause in the same quoted form that queryByType builds.
        String where = "remote_id = ? AND title IN (" + titlesSb.toString() + ")";
        String[] whereArgs = new String[] { String.valueOf(remoteId) };

        return cr.query(
            ContentUris2.questsUri,
                Quest.QuestColumn.columnNames(),
                where,
                whereArgs,
                null);
    }

    public static List<Objective> getSupportedEntries(Context context) {
        ContentResolver cr = context.getContentResolver();
        String[] allowedObjectives = context.getResources().getStringArray(
                R.array.storylines_supported_objectives);
        String[] allowedQuests = context.getResources().getStringArray(
                R.array.storylines_supported_multiple_choice_and_text_quests);

        List<Objective> entries = new ArrayList<>();

        Cursor objectiveCursor = queryByType(cr, allowedObjectives);
        String multipleChoiceType = context
                .getString(R.string.storylines_multiple_choice_objective);
        // Objectives arrive in the order the provider returns them, and that order carries into
        // the returned list.
        while (objectiveCursor.moveToNext()) {
            Objective objective = Objective.fromCursor(objectiveCursor);

            if (objective.getType().equals(multipleChoiceType)) {
                // Multiple choice objectives count only when one of the supported quests exists
                Cursor questCursor = queryByRemoteIdAndTitles(cr,
                        allowedQuests, objective.getQuestRemoteId());
                // Only the first matching quest row is checked.
                if (questCursor.moveToNext()
                        && Quest.fromCursor(questCursor) != null) {
                    entries.add(objective);
                }
                // Each quest cursor is closed inside the loop, so at most one is open alongside
                // the objective cursor.
                questCursor.close();
            } else {
                entries.add(objective);
            }
        }
        objectiveCursor.close();

        return entries;
    }

    public static Map<String, List<Objective>> groupEntriesByKey(
            List<Objective> objectives) {
        Map<String, List<Objective>> keysToObjectives = new HashMap<>();

        // Keys come from getType. The HashMap sets no order among the types, while each list keeps
        // the input order.
        for (Objective objective : objectives) {
            List<Objective> existingEntries = keysToObjectives
                    .get(objective.getType());
            if (existingEntries == null) {
                existingEntries = new ArrayList<>();
                keysToObjectives.put(objective.getType(),
                        existingEntries);
            }

            existingEntries.add(objective);
        }

        return keysToObjectives;
    }
}
