package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rensato.prostate.R;
import com.rensato.prostate.model.HealthyMoment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Listen for the server response of a new Sync request then save the response as JSON in the
 * healthy moment shared preferences.
 *
 * The callback runs after a non-null {@link HealthyMoment} was saved, or when the request fails.
 *
 */
public class SyncRequestListener implements RequestListener<HealthyMoment> {

	private Context context;
	private Runnable onComplete;

	/**
	 * Listen for the server response of a new Sync request.
	 *
	 * @param context Context to get the Shared Preference for saving the JSON response to.
	 * @param r Callback to run when the request is done, may be null.
	 */
	public SyncRequestListener(Context context, Runnable r) {
		this.context = context;
		this.onComplete = r;
	}

	/**
	 * The response is stored even when it is null. The callback then runs only for a non-null
	 * response, while a failure always runs it.
	 */
	@Override
	public void onRequestSuccess(HealthyMoment request) {
		Gson gson = new Gson();
		String json = gson.toJson(request);
		// apply() writes asynchronously, so the callback may run before the value reaches disk.
		SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.healthy_moment_shared_pref), Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString(context.getString(R.string.healthy_moment_shared_pref_json), json);
		ed.apply();

		if (request != null && onComplete != null) {
			onComplete.run();
		}
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		if (onComplete != null) {
			onComplete.run();
		}
	}
}
