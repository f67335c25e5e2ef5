/*
 * Parses server JSON with Gson and checks how it maps onto content provider rows. A module becomes
 * a quest row with objective and answer rows beneath it. A quest response becomes a response entry
 * that is stored, read back and turned into an upload payload again. Both tests read through the
 * query helper, which leaves the cursor on the first row for the caller to close.
 */
package com.rensato.prostate.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.ContentSync;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    /**
     * Each test reads only the first row of a table, which is the single row of that table it
     * inserted.
     */
    private Cursor query(android.net.Uri uri, String[] columns) {
        Cursor c = context.getContentResolver().query(uri, columns, null, null, null);
        c.moveToFirst();
        return c;
    }

    @Test
    public void moduleJsonIsStoredAsQuestWithObjectivesAndAnswers() {
        // The assertions below check this mapping: module title, label and media.url become the
        // quest's title, category name and icon. A task's title and medication.name become the
        // objective's name and detail name, with the module id as its quest. An answer's text is
        // stored with the task id as its objective.
        Module module = gson.fromJson("{id:10, title:'Medication', label:'medication', media:{url:'pill'},"
                + " tasks:[{id:20, title:'Aspirin', detail:'MedicationObjective', medication:{name:'aspirin'},"
                + " answers:[{id:30, text:'Taken'}]}]}", Module.class);
        ContentSync.insertBatch(context, Collections.singletonList(module.toSyncModule()));

        try (Cursor c = query(ContentUris2.questsUri, Quest.QuestColumn.columnNames())) {
            Quest quest = Quest.fromCursor(c);
            assertEquals("Medication", quest.getTitle());
            assertEquals("medication", quest.getCategoryName());
            assertEquals("pill", quest.getIcon());
        }
        try (Cursor c = query(ContentUris2.objectivesUri, Objective.ObjectiveColumn.columnNames())) {
            Objective objective = Objective.fromCursor(c);
            assertEquals("Aspirin", objective.getName());
            assertEquals("aspirin", objective.getDetailName());
            assertEquals(10, objective.getQuestRemoteId());
        }
        try (Cursor c = query(ContentUris2.answersUri, new String[]{"answer_text", "objective_remote_id"})) {
            assertEquals("Taken", c.getString(0));
            assertEquals(20, c.getLong(1));
        }
    }

    @Test
    public void questResponseJsonConvertsToRowsAndBack() {
        QuestResponse remote = gson.fromJson("{responseId:5, questId:10, sequence:7, visible:true,"
                + " measuredAt:'2026-03-01T10:00:00.000Z', entries:[{id:11, objectiveId:20, title:'SymptomEntry', value:3,"
                + " answers:[{id:30}]}]}", QuestResponse.class);
        ResponseEntry entity = remote.toEntity();
        ContentSync.insertEntry(context, entity);

        ResponseEntry stored;
        try (Cursor c = query(ContentUris2.responsesUri, ResponseEntry.ResponseColumns.getColumnNames())) {
            stored = ResponseEntry.fromCursor(c);
        }
        // The parsed entity's first objective is attached to the row read back before conversion.
        // The upload takes its response id from that row's id, while sequence and the measuredAt
        // text pass through unchanged.
        QuestResponse upload = QuestResponse.fromEntity(stored.addObjective(entity.getObjectives().get(0)));
        assertEquals(7, upload.sequence);
        assertEquals(stored.getId(), upload.responseId);
        assertEquals("2026-03-01T10:00:00.000Z", upload.measuredAt);
        List<com.rensato.prostate.model.Objective> entries = upload.entries;
        // The entry's value 3 returns as the double 3.0, compared exactly.
        assertEquals(3.0, entries.get(0).value, 0);
        assertEquals(30, entries.get(0).answers.get(0).id);
    }
}
