/*
 * Holds the URIs and authority strings for the app's content provider. The local table URIs are
 * built by appending a table name to baseUri. The remote URIs and the two authority strings are
 * instead taken from the reminder classes, so they follow whatever those classes define.
 */
package com.rensato.prostate.Sync.ContentProvider;

import android.net.Uri;

import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderCollection;
import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderQuery;

public class ContentUris2
{
    public static final Uri baseUri = Uri.parse("content://com.rensato.prostate.provider");

    /**
     * Most of these path segments match the table names that DatabaseHelper.createAllTables
     * creates, so a URI and its table share a name.
     */
    public static final Uri responsesMedReminderUri = Uri.withAppendedPath(baseUri, "ResponsesMedReminder");
    public static final Uri questsUri = Uri.withAppendedPath(baseUri, "Quests");

    /**
     * These authorities are the reminder tables' names, not the host of baseUri.
     */
    public static final String responseAuthority = ReminderTable.tableName;
    public static final String answerAuthority = ReminderCollection.tableName;

    public static final Uri responsesRemoteUri = ReminderTable.contentUri;
    public static final Uri answersRemoteUri = ReminderCollection.contentUri;
    public static final Uri answerImagesRemoteUri = ReminderQuery.CONTENT_URI;

    public static final Uri objectivesUri = Uri.withAppendedPath(baseUri, "Objectives");
    public static final Uri answersUri = Uri.withAppendedPath(baseUri, "Answers");
    public static final Uri responsesUri = Uri.withAppendedPath(baseUri, "Responses");

    public static final Uri entriesUri = Uri.withAppendedPath(baseUri, "Entries");
    public static final Uri entryAnswersUri = Uri.withAppendedPath(baseUri, "EntryAnswers");
    public static final Uri imageAssetsUri = Uri.withAppendedPath(baseUri, "ImageAssets");
    public static final Uri answerImageAssetsUri = Uri.withAppendedPath(baseUri, "AnswerImageAssets");
}
