/*
 * Uploads a changed Entry by sending a PUT to the entries URL at the entry's remote id, and parses
 * the reply into an Objective. It sends the session cookie of the web app URL and, when an XSRF
 * token cookie exists, the same token in two CSRF headers. The entry, its base content URI and the
 * resolver are kept so that an HTTP 500 marks the entry's local row INVALID before the error is
 * rethrown. getEntry gives the listener the same entry to mark as synced after a reply.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.webkit.CookieManager;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.gson.Gson;
import com.rensato.prostate.MainApplication;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;
import com.rensato.prostate.progress.CookieUtils;
import com.rensato.prostate.model.Objective;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Request used to upload updated {@link Entry} items to the objectives URL using JSON.
 */
public class UpdateUploadRequest extends GoogleHttpClientSpiceRequest<Objective> {

	private final String url;
	private final String contentType;
	private final Entry entry;
	private final Uri uri;
	private final ContentResolver resolver;

	/**
	 * contentType is the JSON body to send, and uri is the table URI to which the entry's local id
	 * is appended.
	 */
	public UpdateUploadRequest(String contentType, Entry entry, Uri uri, ContentResolver resolver) {
		super(Objective.class);
		this.url = MainApplication.getInstance().apiUrls.entriesUrl;
		this.contentType = contentType;
		this.entry = entry;
		this.uri = uri;
		this.resolver = resolver;
	}

	@Override
	public Objective loadDataFromNetwork() throws IOException {
		CookieManager cookieManager = CookieManager.getInstance();
		MainApplication application = MainApplication.getInstance();
		String cookie = cookieManager.getCookie(application.webAppUrl);

		// The target is the base URL plus a slash and the remote id; for example, base E and
		// remote id 42 give "E/42".
		HttpRequest request = getHttpRequestFactory().buildPutRequest(
				new GenericUrl(url + "/" + entry.getRemoteId()),
				ByteArrayContent.fromString("application/json", contentType));
		HttpHeaders headers = new HttpHeaders();
		headers.setCookie(cookie);
		String token = CookieUtils.getCookieValue(CookieUtils.CsrfHeader.XSRFTOKEN.getValue());
		if(token != null){
			headers.set(CookieUtils.CsrfHeader.XCSRFTOKEN.getValue(), token);
			headers.set(CookieUtils.CsrfHeader.XXSRFTOKEN.getValue(), token);
		}
		request.setHeaders(headers);

		// This handler catches only error statuses thrown as HttpResponseException, so a Gson
		// parse error passes by it and leaves the local row unchanged.
		try {
			HttpResponse response = request.execute();

			// The response is released whether or not parsing succeeds.
			try {
				final Objective item = new Gson().fromJson(new InputStreamReader(response.getContent()), Objective.class);

				// The stream is closed before the finally block disconnects, and disconnect also
				// runs when parsing throws.
				response.getContent().close();

				return item;
			} finally {
				response.disconnect();
			}
		} catch (HttpResponseException exception) {
			if (exception.getStatusCode() == 500) {
				// This local uri hides the field, so the field has to be read through this.uri.
				Uri uri = ContentUris.withAppendedId(this.uri, entry.getId());
				entry.setSyncState(SyncableEntry.SyncState.INVALID);
				resolver.update(uri, entry.toContentValues(), null, null);
			}
			// The exception is rethrown after marking so that the queue's listener still gets
			// onRequestFailure and moves on.
			throw exception;
		}
	}

	public Entry getEntry() {
		return entry;
	}
}
