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
 * Listen for the server response of a new Entry upload.
 *
 * When the Entry upload succeeds (returns a {@link Objective}) this listener should dispatch an upload for
 * the next Entry in queue.
 *
 */
public class NewEntryUploadListener implements RequestListener<Objective> {

	private final Context context;
	private final Queue<UploadRequest> queue;
	private final ContentResolver resolver;

	/**
	 * Listen for the server response of a new Entry upload.
	 *
	 * @param context Context passed on to the listener of the next upload.
	 * @param queue List of Entries to upload.
	 * @param resolver Resolver used to persist data locally.
	 */
	public NewEntryUploadListener(Context context, Queue<UploadRequest> queue,
			ContentResolver resolver) {
		this.context = context;
		this.queue = queue;
		this.resolver = resolver;
	}

	/**
	 * Assumes the head of the queue is the request that just succeeded; uploads run one at a time
	 * because the next one is only dispatched from here.
	 */
	@Override
	public void onRequestSuccess(Objective objective) {
		UploadRequest currentRequest = queue.remove();
		Entry entry = currentRequest.getItem();
		Entry remote = objective.toRemote();

		// Update remote id in local db
		Uri uri = ContentUris.withAppendedId(ContentUris2.entriesUri, entry.getId());
		// Set before the values are built so that the SYNCED state is written with the row.
		entry.setSyncState(SyncableEntry.SyncState.SYNCED);
		entry.setRemoteId(remote.getRemoteId());
		resolver.update(uri, entry.toContentValuesWithId(), null, null);

		// Synchronize answers
		ContentValues values = new ContentValues();
		// Every answer of this entry takes the entry's remote id, not an id of its own.
		values.put(EntryAnswer.Column.status.name(), SyncableEntry.SyncState.SYNCED.name());
		values.put(EntryAnswer.Column.remote_id.name(), remote.getRemoteId());
		final String SELECTION = EntryAnswer.Column.entry_id + " = ?";
		final String[] SELECTION_ARGS = {String.valueOf(entry.getId())};
		resolver.update(ContentUris2.entryAnswersUri, values, SELECTION, SELECTION_ARGS);

		// The same queue is handed to the next listener; an empty queue ends the chain.
		if(queue.size() > 0) {
			NotificationSyncService.spiceManager.execute(queue.peek(), "json", -1L, new NewEntryUploadListener(context,
					queue, resolver));
		}
	}

	/**
	 * Nothing is removed or dispatched here, so a failure stops the chain with the failed request
	 * still at the head.
	 */
	@Override
	public void onRequestFailure(SpiceException e) {
		// Failures are ignored
	}
}
