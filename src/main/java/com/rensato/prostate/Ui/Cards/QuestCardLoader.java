package com.rensato.prostate.Ui.Cards;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;

import java.util.ArrayList;
import java.util.List;

public class QuestCardLoader {

    /**
     * Loads objectives of the given types from the content provider. Multiple-choice and text
     * objectives are kept only when a quest with their remote id and a title from the
     * supported-titles array exists and parses. Objectives of any other type are kept
     * unconditionally. One quest query runs per multiple-choice or text objective, and its cursor
     * is closed before the next objective row is read.
     */
    public static List<Objective> loadFilteredQuests(Context context, String[] objectiveTypes) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] questTitles = context.getResources().getStringArray(R.array.storylines_supported_multiple_choice_and_text_quests);

        List<Objective> objectives = new ArrayList<>();
        Cursor objectivesCursor = queryByType(contentResolver, objectiveTypes);

        final String multipleChoiceObjectiveType = context.getString(R.string.storylines_multiple_choice_objective);
        final String textObjectiveType = context.getString(R.string.storylines_text_objective);
        while (objectivesCursor.moveToNext()) {
            Objective objective = Objective.fromCursor(objectivesCursor);
            Cursor questCursor;
            if (objective.getType().equals(multipleChoiceObjectiveType)) {
                questCursor = queryByRemoteIdAndTitles(contentResolver, questTitles, objective.getQuestRemoteId());
                // Only the first matching quest row is checked; a non-null parse from it is enough
                // to keep the objective.
                if (questCursor.moveToNext() && Quest.fromCursor(questCursor) != null) {
                    objectives.add(objective);
                }
            } else if (objective.getType().equals(textObjectiveType)) {
                questCursor = queryByRemoteIdAndTitles(contentResolver, questTitles, objective.getQuestRemoteId());
                if (questCursor.moveToNext() && Quest.fromCursor(questCursor) != null) {
                    objectives.add(objective);
                }
            } else {
                objectives.add(objective);
                // continue skips the close below, because no quest cursor was opened in this
                // branch.
                continue;
            }
            questCursor.close();
        }
        objectivesCursor.close();
        return objectives;
    }

    private static Cursor queryByType(ContentResolver contentResolver, String[] objectiveTypes) {
        // Builds one placeholder per type so the values are bound as arguments, not spliced into
        // the SQL. For example, three types give "type IN (?,?,?)".
        StringBuilder objectiveTypeValues = new StringBuilder();
        for (int i = 0; i < objectiveTypes.length; i++) {
            objectiveTypeValues.append("?");
            objectiveTypeValues.append(",");
        }
        // Drops the trailing comma. This requires objectiveTypes to hold at least one value; with
        // an empty array the index is -1 and deleteCharAt throws.
        objectiveTypeValues.deleteCharAt(objectiveTypeValues.length() - 1);
        String whereClause = "type IN (" + objectiveTypeValues.toString() + ")";
        return contentResolver.query(ContentUris2.objectivesUri, Objective.ObjectiveColumn.columnNames(), whereClause, objectiveTypes, null);
    }

    private static Cursor queryByRemoteIdAndTitles(ContentResolver contentResolver, String[] questTitles, long questRemoteId) {
        StringBuilder setValues = new StringBuilder();
        for (int i = 0; i < questTitles.length; i++) {
            setValues.append("?");
            setValues.append(",");
        }
        // As with types, questTitles must be non-empty, or deleteCharAt(-1) throws.
        setValues.deleteCharAt(setValues.length() - 1);
        String whereClause = "remote_id = ? AND title IN (" + setValues.toString() + ")";
        // Argument order matches the placeholders: remote id first, then the titles. For example,
        // id 42 and titles {A, B} give "remote_id = ? AND title IN (?,?)" with the arguments
        // {"42", "A", "B"}.
        String[] whereArgs = new String[questTitles.length + 1];
        whereArgs[0] = String.valueOf(questRemoteId);
        System.arraycopy(questTitles, 0, whereArgs, 1, questTitles.length);
        return contentResolver.query(ContentUris2.questsUri, Quest.QuestColumn.columnNames(), whereClause, whereArgs, null);
    }
}
