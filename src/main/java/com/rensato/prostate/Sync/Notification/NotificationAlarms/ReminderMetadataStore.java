/*
 * Keeps one quest ID per reminder in a private shared-preferences file, under a key made of a
 * resource prefix plus the reminder ID. storeMetadata writes the pair. consumeMetadata reads the
 * entry and deletes it in the same call, so a given stored entry can report a match at most once.
 * clearMetadata wipes the whole file.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensato.prostate.R;

public class ReminderMetadataStore {

    public static void clearMetadata(Context context) {
        clearPreferences(context);
    }

    public static boolean consumeMetadata(Context context, long reminderId, long questId) {
        SharedPreferences sharedPref = getMetadataPreferences(context);

        SharedPreferences.Editor editor = sharedPref.edit();

        String questKey = context.getResources().getString(R.string.reminder_metadata_taken_key_prefix) + reminderId;
        // A missing key reads as -1, so for reminder 7 that was never stored the method returns
        // true only when questId is -1. The entry is removed whether or not the IDs match.
        long currentQuestId = sharedPref.getLong(questKey, -1L);

        editor.remove(questKey);
        editor.apply();

        return currentQuestId == questId;
    }

    private static void clearPreferences(Context context) {
        SharedPreferences sharedPref = getMetadataPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();
    }

    public static void storeMetadata(Context context, long reminderId, long questId) {
        SharedPreferences sharedPref = getMetadataPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putLong(context.getResources().getString(R.string.reminder_metadata_taken_key_prefix) + reminderId, questId);

        editor.apply();
    }

    private static SharedPreferences getMetadataPreferences(Context context) {
        return context.getSharedPreferences(context.getResources().getString(R.string.reminder_metadata_pref), Context.MODE_PRIVATE);
    }
}
