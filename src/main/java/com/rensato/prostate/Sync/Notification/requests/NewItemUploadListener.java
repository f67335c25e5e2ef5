package com.rensato.prostate.Sync.Notification.requests;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.model.QuestResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Listen for the server response of a new SyncableItem upload.
 *
 * When the SyncableItem upload finishes (successfully or not) this listener dispatches an upload for
 * the next SyncableItem in queue, or broadcasts that uploading has finished.
 *
 */
public class NewItemUploadListener implements RequestListener<QuestResponse> {

	private Context context;
	private ContentResolver resolver;
	private Queue<NewItemUploadRequest> queue;


	/**
	 * Listen for the server response of a new SyncableItem upload.
	 *
	 * @param context Context used to send the finished broadcast.
	 * @param queue List of Entries to upload.
	 * @param resolver Resolver used to persist data locally.
	 */
	public NewItemUploadListener(Context context, Queue<NewItemUploadRequest> queue, ContentResolver resolver) {
		this.context = context;
		this.resolver = resolver;
		this.queue = queue;
	}

	/**
	 * Sent only when the queue is empty after the last request, whether that request succeeded or
	 * failed.
	 */
	private void broadcastFinished() {
		Intent intent = new Intent();
		intent.setAction("ACTION_FINISHED_UPLOADING");
		context.sendBroadcast(intent);
	}
	@Override
	public void onRequestSuccess(QuestResponse request) {
		ResponseEntry responseEntry = request.toEntity();
		// The head is the request that just finished. Only the listeners remove from the queue.
		NewItemUploadRequest currentRequest = queue.remove();
		// Matched by equality with the base responses URI. Any other URI takes the plain branch
		// below.
		if(currentRequest.getUri().equals(ContentUris2.responsesUri)) {
			// Reinitialize local copy of the response Entry with the remote response Entry
			ResponseEntry resp = (ResponseEntry)currentRequest.getItem();
			// Copy remote fields into local entry
			resp.copyFrom(responseEntry);
			Uri uri = ContentUris.withAppendedId(ContentUris2.responsesUri, resp.getId());
			// getItem() is the same object as resp, so the SYNCED state set here goes into the
			// values written next.
			currentRequest.getItem().setSyncState(SyncableEntry.SyncState.SYNCED);
			resolver.update(uri, resp.toContentValues(), null, null);

			List<Entry> localEntries = resp.getObjectives();
			// Keyed by objective remote id. If two local entries share one, the later overwrites
			// the earlier, and the earlier is not updated.
			Map<Long, Entry> localEntriesMap = new HashMap<Long, Entry>();
			for(Entry e : localEntries) {
				localEntriesMap.put(e.getObjectiveRemoteId(), e);
			}

			for(Entry remoteEntry : responseEntry.getObjectives()) {
				Entry localEntry = localEntriesMap.get(remoteEntry.getObjectiveRemoteId());
				if(localEntry != null) {
					// Copy remote fields into local entry
					localEntry.copyFrom(remoteEntry);
					// Synchronize Entries
					Uri u = ContentUris.withAppendedId(ContentUris2.entriesUri, localEntry.getId());
					// This sets the state in memory only. The row is written from the remote
					// values below.
					localEntry.setSyncState(SyncableEntry.SyncState.SYNCED);
					final ContentValues v = Entry.toValues(remoteEntry);
					v.put(Entry.Column.status.name(), SyncableEntry.SyncState.SYNCED.name());
					// The status in the selection guards the write: first, only a row still NEW is
					// overwritten and marked SYNCED.
					final String selection = Entry.Column._id + " = ? AND " + Entry.Column.status.name() + " = ?";
					final String[] selectionArgs = {String.valueOf(localEntry.getId()), SyncableEntry.SyncState.NEW.name()};
					int rows = resolver.update(ContentUris2.entriesUri, v, selection, selectionArgs);
					// A row that was UPDATED meanwhile takes the remote fields but keeps UPDATED,
					// so it stays pending upload. Rows in any other state are not touched.
					if (rows < 1) {
						// Not a new entry, retry as an updated one
						final String[] selectionArgs2 = {String.valueOf(localEntry.getId()), SyncableEntry.SyncState.UPDATED.name()};
						v.put(Entry.Column.status.name(), SyncableEntry.SyncState.UPDATED.name());
						resolver.update(ContentUris2.entriesUri, v, selection, selectionArgs2);
					}


					// Synchronize answers
					List<EntryAnswer> localAnswers = localEntry.getAnswers();
					Map<Long, EntryAnswer> localAnswersMap = new HashMap<Long, EntryAnswer>();
					// Keyed by the answer's entry remote id. Duplicates overwrite each other, and
					// remote answers without a local match are skipped.
					for(EntryAnswer ans : localAnswers) {
						localAnswersMap.put(ans.getEntryRemoteId(), ans);
					}

					for(EntryAnswer remoteAnswer : remoteEntry.getAnswers()) {
						EntryAnswer answer = localAnswersMap.get(remoteAnswer.getEntryRemoteId());
						if(answer != null) {
							// Copy remote answer fields into local EntryAnswer
							answer.copyFrom(remoteAnswer);
							uri = ContentUris.withAppendedId(ContentUris2.entryAnswersUri, answer.getId());
							answer.setSyncState(SyncableEntry.SyncState.SYNCED);
							resolver.update(uri, answer.toContentValues(), null, null);
						}
					}

				}
			}

		} else {
			// Mark the local item as synced
			Uri uri = ContentUris.withAppendedId(currentRequest.getUri(), currentRequest.getItem().getId());
			currentRequest.getItem().setSyncState(SyncableEntry.SyncState.SYNCED);
			resolver.update(uri, currentRequest.getItem().toContentValues(), null, null);
		}

		if(queue.size() > 0) {
			NotificationSyncService.spiceManager.execute(queue.peek(), "json", -1L, new NewItemUploadListener(context,
					queue, resolver));
		} else {
			broadcastFinished();
		}
	}

	@Override
	public void onRequestFailure(SpiceException e) {

		// The failed request is dropped, not retried, and the chain continues with the next one.
		NewItemUploadRequest request = queue.remove();
		if(queue.size() > 0) {
			NotificationSyncService.spiceManager.execute(queue.peek(), "json", -1L, new NewItemUploadListener(context,
					queue, resolver));
		} else {
			broadcastFinished();
		}
	}
}
