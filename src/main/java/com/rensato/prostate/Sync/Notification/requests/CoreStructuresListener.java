/*
 * Takes the module list from the core structures request and makes it the local copy. Each module
 * becomes a Quest, the local tables are cleared, the quests are inserted as one batch, and then
 * each quest updates its objectives. A latch given to the constructor is counted down after each
 * successful response. On failure the latch is marked failed only if it is a
 * FlaggedCountDownLatch, and a plain latch is left as it is.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensato.prostate.Sync.ContentProvider.entries.ContentSync;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.FlaggedCountDownLatch;
import com.rensato.prostate.model.Module;
import com.rensato.prostate.model.ModuleList;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Listen for the server response of the core structures request and store the received modules locally.
 */
public class CoreStructuresListener<T extends CountDownLatch>  implements RequestListener<ModuleList> {
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Context context;
    private final T latch;
	private final String broadcastAction;

	/**
	 * Without a latch, a success only rewrites the local tables and a failure does nothing.
	 */
	public CoreStructuresListener(Context context) {
		this.context = context;
		latch = null;
		broadcastAction = null;
	}

    public CoreStructuresListener(Context context, T latch) {
		this.context = context;
		this.latch = latch;
		broadcastAction = null;
    }


	@Override
	public void onRequestSuccess(ModuleList result) {
        if (result != null) {
			List<Quest> questList = new ArrayList<Quest>();
			Iterator<Module> it = result.iterator();
			while(it.hasNext()) {
                Quest q = it.next().toSyncModule();
				questList.add(q);
			}

			// Every module is converted before the tables are cleared, so an exception from
			// toSyncModule leaves the old rows in place.
			ContentSync.clearTables(context);
			ContentSync.insertBatch(context, questList);

			// Update the objectives of each module after inserting the modules
			for (Quest q : questList) {
				q.updateObjectives(context);
			}
        }
        // The latch is counted down even when the result is null, so a waiting thread is also
        // released on an empty success.
        if (latch != null) {
            latch.countDown();
        }

		if (broadcastAction != null) {
			Intent intent = new Intent();
			intent.setAction(broadcastAction);
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		if (latch != null && latch instanceof FlaggedCountDownLatch) {
			((FlaggedCountDownLatch)latch).fail();
		}
	}
}
