package com.rensato.prostate.Sync.Notification.requests;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.model.Objective;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Queue;

/**
 * Listen for the server response of an updated Entry upload.
 *
 * When the Entry upload finishes (successfully or not) this listener dispatches an upload for
 * the next Entry in queue.
 * 
 */
public class UpdateUploadListener implements RequestListener<Objective> {
	private final Context context;
	private final ContentResolver resolver;
	private final Queue<UpdateUploadRequest> queue;

	/**
	 * Listen for the server response of an updated Entry upload.
	 * 
	 * @param context Context passed on to the listener of the next upload.
	 * @param queue List of Entries to upload.
	 * @param resolver Resolver used to persist data locally.
	 */
	public UpdateUploadListener(Context context, Queue<UpdateUploadRequest> queue, ContentResolver resolver) {
		this.context = context;
		this.resolver = resolver;
		this.queue = queue;
	}
	
	/**
	 * The head is assumed to be the request that succeeded. The objective in the response is not
	 * read.
	 */
	@Override
	public void onRequestSuccess(Objective objective) {
		UpdateUploadRequest currentRequest = queue.remove();
		Entry entry = currentRequest.getEntry();

		Uri uri = ContentUris.withAppendedId(ContentUris2.entriesUri, entry.getId());
		// Set before the values are built so that SYNCED is stored with the row.
		entry.setSyncState(SyncableEntry.SyncState.SYNCED);
		resolver.update(uri, entry.toContentValuesWithId(), null, null);

		// Synchronize answers
		ContentValues values = new ContentValues();
		// Only the status of this entry's answers changes; their remote ids are left as they are.
		values.put(EntryAnswer.Column.status.name(), SyncableEntry.SyncState.SYNCED.name());
		final String SELECTION = EntryAnswer.Column.entry_id + " = ?";
		final String[] SELECTION_ARGS = {String.valueOf(entry.getId())};
		resolver.update(ContentUris2.entryAnswersUri, values, SELECTION, SELECTION_ARGS);

		// Requests are chained one at a time on the shared queue, and nothing is broadcast when it
		// empties.
		if(queue.size() > 0) {
			NotificationSyncService.spiceManager.execute(queue.peek(), "json", -1L, new UpdateUploadListener(context,
					queue, resolver));
		}
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		// Skip the failed request and continue with the next one
		UpdateUploadRequest currentRequest = queue.remove();

		if(queue.size() > 0) {
			NotificationSyncService.spiceManager.execute(queue.peek(), "json", -1L, new UpdateUploadListener(context,
					queue, resolver));
		}
	}
}
