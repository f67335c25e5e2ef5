/*
 * Takes a broadcast that names a tracking identifier and an active flag, and stores the flag
 * through ProgressBarTracker. It then gives each listener for that identifier the state
 * ProgressBarTracker reports for it.
 */
package com.rensato.prostate.progress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProgressBarReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.hasExtra("progress_bar_is_broadcast_active") || !intent.hasExtra("progress_bar_tracking_identifier")) {
			return;
		}

		String identifier = intent.getStringExtra("progress_bar_tracking_identifier");
		// hasExtra is true even when the stored string is null, so a null identifier is rejected
		// here.
		if (identifier == null) {
			return;
		}

		boolean isActive = intent.getBooleanExtra("progress_bar_is_broadcast_active", false);
		ProgressBarTracker.storeActiveState(context, identifier, isActive);
		for (ProgressListener listener : ProgressBarTracker.listenersFor(identifier)) {
			listener.onActiveChanged(ProgressBarTracker.isActive(context, listener));
		}

	}
}
