package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensato.prostate.Sync.ContentProvider.entries.ContentSync;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.Notification.NotificationAlarms;
import com.rensato.prostate.model.QuestResponse;
import com.rensato.prostate.model.ScheduleWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Merges the fetched responses into local storage for the window's range, then releases the latch
 * and broadcasts ACTION_RESPONSE_SYNCED.
 */
public class CalendarResponseListener<T extends CountDownLatch>  implements com.octo.android.robospice.e.b.c_2<ScheduleWindow> {

    private final T latch;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    public CalendarResponseListener(Context c, T latch) {
        this.latch = latch;
        this.context = c;
    }

    @Override
    public void a(ScheduleWindow window) {

        // window must not be null, because getResponses is called unconditionally.
        ArrayList<QuestResponse> responseArrayList = window.getResponses();
        e.a.a_2 end = window.getEnd();
        e.a.a_2 start = window.getStart();
        // A null list skips the merge but still counts down and broadcasts. An empty list still
        // calls mergeEntries for the range.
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
        intent.setAction("hs.scc.com.hs.NotificationSyncService.ACTION_RESPONSE_SYNCED");
        context.sendBroadcast(intent);

    }

    @Override
    public void a(com.octo.android.robospice.c.a.e_2 spiceException) {
        // Never counts the latch down. Only a NotificationAlarms.FlaggedCountDownLatch is told
        // fail().
        if(latch != null && latch instanceof NotificationAlarms.FlaggedCountDownLatch) {
            ((NotificationAlarms.FlaggedCountDownLatch) latch).fail();
        }
    }
}
