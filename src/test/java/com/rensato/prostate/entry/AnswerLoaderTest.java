/*
 * Seeds the content provider with three answers for objective 20 and one for objective 21, and
 * writes JPEG files for two of the three. It then checks that Answer.loadForObjective returns all
 * of the objective's answers sorted by their order value. It also checks that
 * AnswerLoader.loadAnswers keeps only the answers that have a stored image, in that same order.
 */
package com.rensato.prostate.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry.SyncState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswerLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsAnObjectivesAnswersInOrderWithTheirStoredImages() throws Exception {
        String[] texts = {"Great", "Fine", "Poor"};
        for (int i = 0; i < texts.length; i++) {
            // Order runs 2, 1, 0 against insertion, so Poor (remote id 32, order 0) must come
            // first, which shows the sort is by order and not by id or insertion.
            Answer answer = new Answer().setRemoteId(30 + i).setObjectiveRemoteId(20).setAnswerText(texts[i]).setOrder(2 - i);
            answer.setSyncState(SyncState.SYNCED);
            context.getContentResolver().insert(ContentUris2.answersUri, answer.toContentValues());
        }
        // Belongs to objective 21, so it must appear in neither list for objective 20.
        context.getContentResolver().insert(ContentUris2.answersUri,
                new Answer().setRemoteId(40).setObjectiveRemoteId(21).toContentValues());
        for (int id : new int[]{30, 32}) {
            // Each file is named Answer_<remote id>.jpg in app-private storage; answer 31 gets
            // none, so two images are expected, 32 then 30.
            try (OutputStream out = context.openFileOutput("Answer_" + id + ".jpg", Context.MODE_PRIVATE)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }

        List<Answer> answers = Answer.loadForObjective(context, 20);
        assertEquals(3, answers.size());
        assertEquals("Poor", answers.get(0).getAnswerText());

        List<AnswerLoader.AnswerImage> images = AnswerLoader.loadAnswers(context, 20);
        assertEquals(2, images.size());
        assertEquals(32, images.get(0).answerId);
        assertEquals("Great", images.get(1).answerText);
        assertNotNull(images.get(1).image);
    }
}
