/*
 * Builds response records stamped with the current local time and attaches entries to them. The
 * save methods then insert the record through ContentSync, request an account sync and broadcast
 * the storyline-synced-page action so the UI reloads.
 */
package com.rensato.prostate;

import android.content.Context;
import android.content.Intent;

import com.rensato.prostate.Sync.ContentProvider.entries.ContentSync;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.progress.DateFormatter;
import com.rensato.prostate.entry.MultipleChoiceEntry;
import com.rensato.prostate.entry.TextEntry;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.TimeZone;

public class SyncRecordFactory {
    /**
     * Created and measured times both start from the same timestamp, and the record is marked
     * visible and tied to the given quest.
     */
    public static ResponseEntry newRecord(long questRemoteId) {
        String now = currentTimestamp();
        ResponseEntry record = new ResponseEntry();
        record.setCreatedAt(now);
        record.setMeasuredAt(now);
        record.setVisible(true);
        record.setQuestRemoteId(questRemoteId);
        return record;
    }

    /**
     * Takes the quest from the objective, so objective must not be null.
     */
    public static ResponseEntry newStorylineRecord(Objective objective, String measuredAt, Entry... entries) {
        return newRecordWithEntries(objective.getQuestRemoteId(), measuredAt, entries);
    }

    /**
     * Returns null when q or requestEntry is null. Both entries get the same timestamp.
     */
    public static ResponseEntry newItemRecord(Quest q, MultipleChoiceEntry requestEntry, TextEntry detailEntry) {
        ResponseEntry record = null;
        if (null != q && null != requestEntry) {
            // newRecord reads the clock itself, so the record's times and the time shared by the
            // entries come from two separate clock reads.
            record = newRecord(q.getRemoteId());
            String now = currentTimestamp();
            requestEntry.setCreatedAt(now);
            record.addObjective(requestEntry);
            if (null != detailEntry) {
                detailEntry.setCreatedAt(now);
                record.addObjective(detailEntry);
            }
        }

        return record;
    }


    /**
     * measuredAt replaces the time set by newRecord, while createdAt keeps the current time. Each
     * entry reads the clock on its own, so entries in one call can differ slightly. Null entries
     * are skipped, but the array itself must not be null.
     */
    public static ResponseEntry newRecordWithEntries(Long questRemoteId, String measuredAt, Entry... entries) {
        ResponseEntry record = newRecord(questRemoteId);
        record.setMeasuredAt(measuredAt);
        for (Entry entry : entries) {
            if (null != entry) {
                entry.setCreatedAt(currentTimestamp());
                record.addObjective(entry);
            }
        }
        return record;
    }

    /**
     * Takes the current time in the device's default zone, converts it to epoch milliseconds in
     * that same zone, and formats it with DateFormatter using that zone.
     */
    public static String currentTimestamp() {

        TimeZone tz = TimeZone.getDefault();

        DateTime forTimestamp = DateTime.now(tz);
        return DateFormatter.format(new Date(
                        forTimestamp.getMilliseconds(tz)),
                true,
                tz);
    }

    public static void saveStorylineRecord(Context context, Objective objective, Entry entry, String measuredAt) {
        saveNewRecord(context, objective.getQuestRemoteId(), entry, measuredAt);
    }

    public static void saveRecord(Context context, ResponseEntry record) {
        // A null context or record does nothing; otherwise the insert, the sync request and the
        // broadcast run in that order.
        if (null != context && null != record) {
            ContentSync.insertEntry(context, record);
            NotificationSyncService.requestAccountSync(context);
            context.sendBroadcast(new Intent("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE"));
        }
    }

    public static void saveRecordWithEntry(Context context, Long questRemoteId, Entry entry) {
        ResponseEntry record = newRecord(questRemoteId);
        // Unlike saveNewRecord, this does not set the entry's createdAt; the entry is added as
        // given.
        record.addObjective(entry);
        saveRecord(context, record);
    }

    public static void saveNewRecord(Context context, Long questRemoteId, Entry entry, String measuredAt) {
        ResponseEntry record = newRecordWithEntries(questRemoteId, measuredAt, entry);
        saveRecord(context, record);
    }
}
