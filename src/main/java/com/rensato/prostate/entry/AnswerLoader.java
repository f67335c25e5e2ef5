/*
 * Loads the answers to one question from the content provider, ordered by answer_order. Each
 * answer is paired with an image decoded from app-private storage under the name
 * Answer_<remoteId>.jpg. Answers whose file does not exist are left out, so the list can be
 * shorter than the query result, or empty.
 */
package com.rensato.prostate.entry;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnswerLoader {

    public static class AnswerImage {
        public String answerText;
        public Bitmap image;
        public long answerId;
    }

    public static List<AnswerImage> loadAnswers(Context context, long questionRemoteId) {
        List<AnswerImage> answers = new ArrayList<>();

        ContentResolver resolver = context.getContentResolver();

        String[] args = {String.valueOf(questionRemoteId)};
        // The question id is bound as a selection argument for objective_remote_id; a null
        // projection returns all columns.
        Cursor answersCursor = resolver.query(ContentUris2.answersUri, null, "objective_remote_id=?", args, "answer_order ASC");
        while (answersCursor.moveToNext()) {
            Answer answer = Answer.fromCursor(answersCursor);
            final String file = String.format("Answer_%d.jpg", answer.getRemoteId());

            try {
                // Attempt to load the image of the answer
                FileInputStream fileStream = context.getApplicationContext().openFileInput(file);
                Bitmap bitmap;
                try {
                    // decodeStream returns null for bytes it cannot decode, and such an answer is
                    // still added, with a null image.
                    bitmap = BitmapFactory.decodeStream(fileStream);
                } finally {
                    // Closing in finally releases the file even if decoding throws; a failed close
                    // is ignored because the bitmap is already read.
                    try {
                        fileStream.close();
                    } catch (IOException e) {
                        // Nothing more to do once the image has been read
                    }
                }
                AnswerImage answerImage = new AnswerImage();

                // Fill in the new answer image class
                answerImage.answerText = answer.getAnswerText();
                answerImage.image = bitmap;
                answerImage.answerId = answer.getRemoteId();

                // Add this image to answers
                answers.add(answerImage);
            } catch (FileNotFoundException e) {
                // There must be no file
            }
        }
        // Closed only after every row has been turned into an Answer, since fromCursor reads from
        // the current row.
        answersCursor.close();

        return answers;
    }

}
