/*
 * Represents one answer of an objective and moves it between three forms: a cursor row read by
 * fromCursor, a ContentValues built by toContentValues for writing, and a CategoryEntry from
 * toEntry tagged ANSWER. fromCursor depends on AnswerColumn order, so each query must request
 * AnswerColumn.columnNames(), as loadForObjective does. uploadImageIfNeeded uses hasImage,
 * updatedAt and remoteId to decide whether to download the answer image into the cache directory
 * under getImageFileName().
 */
package com.rensato.prostate.Sync.ContentProvider.entries;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.EntryConvertible;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.Sync.Notification.requests.BitmapSaveListener;
import com.rensato.prostate.Sync.Notification.requests.ImageDownloadRequest;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Answer extends SyncableEntry implements EntryConvertible
{
    /**
     * The ids start at -1, and toContentValues writes -1 for any id whose setter never ran.
     */
    private long remoteId = -1, objectiveId = -1, objectiveRemoteId = -1;
    private String answerText;
    private boolean correct;
    private int order;
    private String explanation, createdAt, updatedAt;
    private boolean hasImage;

    /**
     * Columns are read by AnswerColumn ordinal, so the cursor must be queried with
     * AnswerColumn.columnNames(). A status that is null or not a SyncState name makes valueOf
     * throw, and then null is returned.
     */
    public static Answer fromCursor(Cursor c)
    {
        try
        {
            SyncState syncStatus = SyncState.valueOf(c.getString(AnswerColumn.status.ordinal()));
            long id = c.getLong(AnswerColumn._id.ordinal());
            long remoteId = c.getLong(AnswerColumn.remote_id.ordinal());
            long objectiveId = c.getLong(AnswerColumn.objective_id.ordinal());
            long objectiveRemoteId = c.getLong(AnswerColumn.objective_remote_id.ordinal());
            String answerText = c.getString(AnswerColumn.answer_text.ordinal());
            // Booleans are stored as integers, so 1 reads as true and 0 as false.
            boolean correct = c.getInt(AnswerColumn.is_correct.ordinal()) > 0;
            int order = c.getInt(AnswerColumn.answer_order.ordinal());
            String createdAt = c.getString(AnswerColumn.created_at.ordinal());
            String updatedAt = c.getString(AnswerColumn.updated_at.ordinal());
            String explanation = c.getString(AnswerColumn.answer_explanation.ordinal());
            boolean hasImage = c.getInt(AnswerColumn.has_image.ordinal()) > 0;

            Answer instance = new Answer();
            instance.setSyncState(syncStatus);
            instance.setId(id);
            instance.setRemoteId(remoteId);
            instance.setObjectiveId(objectiveId);
            instance.setObjectiveRemoteId(objectiveRemoteId);
            instance.setAnswerText(answerText);
            instance.setCorrect(correct);
            instance.setOrder(order);
            instance.setCreatedAt(createdAt);
            instance.setUpdatedAt(updatedAt);
            instance.setExplanation(explanation);
            instance.setHasImage(hasImage);

            return instance;
        }
        catch (IllegalArgumentException | NullPointerException ex)
        {
            return null;
        }
    }

    /**
     * Returns null, not an empty list, when context or the cursor is null or no row matches. Rows
     * that fromCursor rejects are skipped, so the list can be empty.
     */
    public static List<Answer> loadForObjective(Context context, long objectiveRemoteId)
    {
        if (context == null) return null;

        String selection = AnswerColumn.objective_remote_id.name() + "=?";
        String[] args = new String[] { Long.toString(objectiveRemoteId) };

        ContentResolver resolver = context.getContentResolver();
        String[] columns = AnswerColumn.columnNames();
        // The objective id is passed as a bound argument. The sort by answer_order is ascending,
        // so answers come back in display order.
        Cursor cursor = resolver.query(ContentUris2.answersUri,
                columns, selection, args, AnswerColumn.answer_order.name());
        if (cursor == null) return null;

        try
        {
            if (!cursor.moveToFirst()) return null;

            List<Answer> answers = new ArrayList<>();
            do
            {
                Answer a = Answer.fromCursor(cursor);
                if (a != null) answers.add(a);
            }
            while (cursor.moveToNext());
            return answers;
        }
        finally
        {
            // The finally block closes the cursor on every path, including the early return for an
            // empty result.
            cursor.close();
        }
    }

    /**
     * Declaration order defines both the table's column order and the ordinal index that
     * fromCursor reads. Inserting a constant anywhere but the end shifts every later index.
     */
    public enum AnswerColumn
    {
        _id("integer primary key"),
        remote_id("integer"),
        objective_id("integer"),
        objective_remote_id("integer"),
        status("text"),
        answer_text("text"),
        is_correct("boolean"),
        answer_order("integer"),
        created_at("datetime"),
        updated_at("datetime"),
        answer_explanation("text"),
        has_image("boolean");

        AnswerColumn(String sqlType)
        {
            this.mSQLType = sqlType;
        }

        /**
         * Position i holds the constant with ordinal i, so a cursor queried with this array has
         * each column where fromCursor expects it.
         */
        public static String[] columnNames()
        {
            String[] names = new String[values().length];
            for (AnswerColumn col : values()) names[col.ordinal()] = col.name();

            return names;
        }

        /**
         * Example: is_correct gives "is_correct boolean".
         */
        public String toSqlDefinition()
        {
            return String.format("%s %s", this.name(), mSQLType);
        }

        private String mSQLType;
    }

    public Answer setOrder(int order)
    {
        this.order = order;
        return this;
    }

    public Answer setExplanation(String explanation)
    {
        this.explanation = explanation;
        return this;
    }

    public Answer setHasImage(boolean hasImage)
    {
        this.hasImage = hasImage;
        return this;
    }

    /**
     * Example: an answer with remoteId 42 gives an ANSWER entry with parent remote id 42, the
     * answer's updatedAt, and state SYNCED.
     */
    @Override
    public CategoryEntry toEntry() {
        CategoryEntry instance = new CategoryEntry();
        instance.setCategory(CategoryEntry.ItemType.ANSWER);
        instance.setParentRemoteId(this.remoteId);
        instance.setUpdatedAt(this.updatedAt);
        instance.setSyncState(SyncState.SYNCED);

        return instance;
    }

    // Fetches the answer image unless an image asset at least as new as this answer is stored
    public void uploadImageIfNeeded(Context context)
    {
        if (!this.hasImage) return;

        ContentResolver resolver = context.getContentResolver();
        // updated_at is compared as a string, so the timestamps need a format in which text order
        // matches time order.
        String selection = CategoryEntry.CategoryColumn.updated_at.name() + ">=? AND " +
                CategoryEntry.CategoryColumn.parent_remote_id + "=?";

        String[] args = new String[] { this.updatedAt, String.valueOf(this.remoteId) };

        Cursor c = resolver.query(ContentUris2.imageAssetsUri, null, selection, args, null);
        if (c.getCount() <= 0)
        {
            // The file goes into the app cache under Answer_<remoteId>.jpg. The URL is filled with
            // "answer" and the remote id.
            File file = new File(context.getCacheDir(), this.getImageFileName());

            ImageDownloadRequest request = new ImageDownloadRequest(
                    String.format(MainApplication.getInstance().apiUrls.imageByNameUrl, "answer", String.valueOf(this.getRemoteId())), file);
            // The download runs asynchronously on the shared spiceManager, so this method returns
            // before it completes. The listener receives the file name and this answer.
            NotificationSyncService.spiceManager.execute(request,
                    new BitmapSaveListener(context, this.getImageFileName(), this));
        }

        c.close();
    }

    public Answer setObjectiveId(long objectiveId)
    {
        this.objectiveId = objectiveId;

        return this;
    }

    public Answer setAnswerText(String answerText)
    {
        this.answerText = answerText;

        return this;
    }

    public Answer setCorrect(boolean correct)
    {
        this.correct = correct;

        return this;
    }

    /**
     * _id is left out, so SQLite assigns it on insert through the integer primary key. syncState
     * must be set, or name() fails with a NullPointerException.
     */
    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put(AnswerColumn.remote_id.name(), this.remoteId);
        values.put(AnswerColumn.objective_id.name(), this.objectiveId);
        values.put(AnswerColumn.objective_remote_id.name(), this.objectiveRemoteId);
        values.put(AnswerColumn.status.name(), this.syncState.name());
        values.put(AnswerColumn.answer_text.name(), this.answerText);
        values.put(AnswerColumn.is_correct.name(), this.correct);
        values.put(AnswerColumn.answer_order.name(), this.order);
        values.put(AnswerColumn.created_at.name(), this.createdAt);
        values.put(AnswerColumn.updated_at.name(), this.updatedAt);
        values.put(AnswerColumn.answer_explanation.name(), this.explanation);
        values.put(AnswerColumn.has_image.name(), this.hasImage);

        return values;
    }

    public Answer setObjectiveRemoteId(long remoteId)
    {
        this.objectiveRemoteId = remoteId;

        return this;
    }

    public Answer setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;

        return this;
    }

    public Answer setRemoteId(long remoteId)
    {
        this.remoteId = remoteId;

        return this;
    }

    public Answer setUpdatedAt(String updatedAt)
    {
        this.updatedAt = updatedAt;

        return this;
    }

    public String getExplanation()
    {
        return explanation;
    }

    public String getAnswerText()
    {
        return answerText;
    }

    public String getImageFileName()
    {
        // Example: remoteId 42 gives "Answer_42.jpg", and an unset id gives "Answer_-1.jpg".
        return String.format("Answer_%d.jpg", Long.valueOf(this.remoteId));
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public boolean hasImage()
    {
        return hasImage;
    }

    public boolean isCorrect()
    {
        return correct;
    }

    public long getObjectiveRemoteId()
    {
        return objectiveRemoteId;
    }

    public int getOrder()
    {
        return order;
    }

    public long getRemoteId()
    {
        return remoteId;
    }

    public String getUpdatedAt()
    {
        return updatedAt;
    }

    @Override
    public String toString()
    {
        // A new Gson instance is created on every call, and the answer's fields are written as
        // JSON.
        Gson serializer = new Gson();

        return serializer.toJson(this);
    }
}
