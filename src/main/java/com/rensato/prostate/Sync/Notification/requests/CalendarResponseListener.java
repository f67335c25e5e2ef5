/*
 * Stores a fetched ScheduleWindow locally and signals any waiter. On success it converts each
 * QuestResponse to a ResponseEntry and passes them, with the window's start and end, to
 * ContentSync.mergeEntries. It then counts down the optional latch and broadcasts a
 * responses-synced action. Because the latch is released only after the merge, a thread waiting on
 * it sees the merged entries.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensato.prostate.Sync.ContentProvider.entries.ContentSync;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.FlaggedCountDownLatch;
import com.rensato.prostate.model.QuestResponse;
import com.rensato.prostate.model.ScheduleWindow;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CalendarResponseListener<T extends CountDownLatch>  implements RequestListener<ScheduleWindow> {

    private final T latch;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    public CalendarResponseListener(Context c, T latch) {
        this.latch = latch;
        this.context = c;
    }

    @Override
    public void onRequestSuccess(ScheduleWindow window) {

        ArrayList<QuestResponse> responseArrayList = window.getResponses();
        DateTime end = window.getEnd();
        DateTime start = window.getStart();
        // A null list, such as after a swallowed HTTP error, skips the merge, but the latch is
        // still released and the broadcast still sent.
        if(responseArrayList != null) {
            List<ResponseEntry> entryList = new ArrayList<>();
            for(QuestResponse r: responseArrayList) {
                entryList.add(r.toEntity());
            }
            ContentSync.mergeEntries(start, end, this.context, entryList);
        }

        if(latch != null) {
            latch.countDown();
        }

        Intent intent = new Intent();
        // Receivers match on this exact action string, so changing it breaks them.
        intent.setAction("hs.scc.com.hs.NotificationSyncService.ACTION_RESPONSE_SYNCED");
        context.sendBroadcast(intent);

    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // Never counts the latch down. Only a FlaggedCountDownLatch is told
        // fail().
        if(latch != null && latch instanceof FlaggedCountDownLatch) {
            ((FlaggedCountDownLatch) latch).fail();
        }
    }
}
