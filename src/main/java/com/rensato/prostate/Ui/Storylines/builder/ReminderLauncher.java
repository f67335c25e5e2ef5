/*
 * Opens MainActivity as a reminder action for the quest linked to an objective. It looks the quest
 * up in the content provider by remote id, reads the first matching row, and passes the quest's
 * id, category name and title as extras along with the reminder action type.
 */
package com.rensato.prostate.Ui.Storylines.builder;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.rensato.prostate.MainActivity;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;

public class ReminderLauncher {

    public static void launchReminderIntent(Objective objective, Context context) {
        long objectiveId = objective.getQuestRemoteId();
        String whereClause = "remote_id = ?";
        String[] whereArgs = {String.valueOf(objectiveId)};

        ContentResolver contentResolver = context.getContentResolver();
        // Selects quests whose remote_id equals the objective's quest remote id, with the id bound
        // as a string argument rather than joined into the clause.
        Cursor cursor = contentResolver.query(ContentUris2.questsUri, Quest.QuestColumn.columnNames(), whereClause, whereArgs, null);
        if (cursor == null) {
            return;
        }
        // The finally block closes the cursor on every exit after a successful query, including
        // the early returns when no row matches or no quest can be read from it.
        try {
            if (cursor.moveToFirst() == false) {
                // No matching quest!
                return;
            }
            Quest quest = Quest.fromCursor(cursor);
            if (quest == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_quest_id), (int) quest.getRemoteId());
            bundle.putString(context.getString(R.string.notifications_action_extra_reminder_category_name), quest.getCategoryName());
            bundle.putString(context.getString(R.string.notifications_action_type), context.getString(R.string.notifications_action_type_reminder));
            // The quest parameter is the quest the invitation opens: its title.
            bundle.putString(context.getString(R.string.notifications_action_extra_quest_param), quest.getTitle());

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } finally {
            cursor.close();
        }
    }
}
