/*
 * Works through a shared queue of SyncItemRequests one at a time. Each listener instance handles
 * the request at the queue head; when called it removes that head and starts the next request with
 * a fresh listener. The count carried along is the number of deletions that have succeeded so far,
 * and on success the local entry is deleted through ContentSync.deleteResponse first. When the
 * queue empties, the callback gets that count, or the final failure if nothing succeeded.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;

import com.rensato.prostate.Sync.ContentProvider.entries.ContentSync;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Queue;

public class SyncQueueListener implements RequestListener<Entry> {

    private final Queue<SyncItemRequest> queue;
    private final RequestListener<Long> callback;
    private final int retryCount;
    private final Context context;

    public SyncQueueListener(Context context, Queue<SyncItemRequest> queue, int retryCount, RequestListener<Long> callback) {
        this.context = context;
        this.queue = queue;
        this.retryCount = retryCount;
        this.callback = callback;
    }

    /**
     * peek leaves the request in the queue; its listener removes it once the request finishes.
     */
    private void syncNext(int retried) {

        if(queue.size() > 0) {

            SyncItemRequest request = queue.peek();
            SyncQueueListener countLatch = new SyncQueueListener(context, queue, retried, callback);
            // A null cache key means robospice does not cache the result, so each delete goes to
            // the network.
            NotificationSyncService.spiceManager.execute(request, null, -1L, countLatch);

        }

    }

    @Override
    public void onRequestSuccess(Entry result) {

        ContentSync.deleteResponse(this.context, result);

        // remove() drops the head, which must be the request that just finished, so nothing else
        // may reorder the queue during a run.
        queue.remove();
        if(queue.size() > 0) {
            // Trace for three items where the second fails: counts go 0, then 1, then stay 1, and
            // the last success reports 2.
            syncNext(retryCount + 1);
        } else {
            if(callback != null) {
                callback.onRequestSuccess((long) retryCount + 1);
            }
        }

    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {

        queue.remove();
        if(queue.size() > 0) {
            syncNext(retryCount);
        } else {
            if(callback != null) {
                // A partial run with at least one success is reported as success, with the success
                // count as the value.
                if(retryCount > 0) {
                    callback.onRequestSuccess((long) retryCount);
                } else {
                    callback.onRequestFailure(spiceException);
                }
            }
        }

    }
}
