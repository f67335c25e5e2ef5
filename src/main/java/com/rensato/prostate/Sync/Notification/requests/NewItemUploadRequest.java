/*
 * Posts one sync item to the responses URL and parses the reply into a QuestResponse. It sends the
 * session cookie of the web app URL, and when an XSRF token cookie exists it copies that token
 * into two CSRF headers. The item, its content URI and the resolver are kept for two uses. On an
 * HTTP 500 the item's local row is marked INVALID before the error is rethrown. getItem and getUri
 * let the listener find and update the same row once a reply arrives.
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
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;
import com.rensato.prostate.progress.CookieUtils;
import com.rensato.prostate.model.QuestResponse;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Request used to upload new {@link SyncableEntry} items to the responses URL using JSON.
 * A server error (500) marks the item as invalid.
 */
public class NewItemUploadRequest extends GoogleHttpClientSpiceRequest<QuestResponse> {

	/**
	 * The URL is read once at construction, so a later change to apiUrls does not affect a request
	 * already built.
	 */
	private String url;
	private String contentType;
	/**
	 * This is the base content URI of the item's table; the row id from item.getId() is appended
	 * to it.
	 */
	private Uri uri;
	private SyncableEntry item;
	private ContentResolver resolver;

	public NewItemUploadRequest(String contentType, Uri uri, SyncableEntry item,
			ContentResolver resolver) {
		super(QuestResponse.class);
		this.url = MainApplication.getInstance().apiUrls.responsesUrl;
		this.contentType = contentType;
		this.uri = uri;
		this.item = item;
		this.resolver = resolver;
	}

	@Override
	public QuestResponse loadDataFromNetwork() throws IOException {
		CookieManager cookieManager = CookieManager.getInstance();
		MainApplication application = MainApplication.getInstance();
		String cookie = cookieManager.getCookie(application.webAppUrl);

		// The contentType string is what gets sent as the request body, with media type
		// application/json.
		HttpRequest request = getHttpRequestFactory().buildPostRequest(new GenericUrl(url),
				ByteArrayContent.fromString("application/json", contentType));
		HttpHeaders headers = new HttpHeaders();
		headers.setCookie(cookie);
		String token = CookieUtils.getCookieValue(CookieUtils.CsrfHeader.XSRFTOKEN.getValue());
		if(token != null){
			headers.set(CookieUtils.CsrfHeader.XCSRFTOKEN.getValue(), token);
			headers.set(CookieUtils.CsrfHeader.XXSRFTOKEN.getValue(), token);
		}
		request.setHeaders(headers);

		try {
			HttpResponse response = request.execute();

			// The stream is closed once parsing finishes, whether or not it succeeds.
			final QuestResponse item;
			try {
				item = new Gson().fromJson(new InputStreamReader(response.getContent()), QuestResponse.class);
			} finally {
				response.getContent().close();
			}

			return item;
		} catch (HttpResponseException exception) {
			// Any other error status leaves the row's sync state unchanged.
			if (exception.getStatusCode() == 500) {
				Uri uri = ContentUris.withAppendedId(this.uri, item.getId());
				item.setSyncState(SyncableEntry.SyncState.INVALID);
				resolver.update(uri, item.toContentValues(), null, null);
			}
			// The exception is rethrown so that the request still fails and its listener gets
			// onRequestFailure.
			throw exception;
		}
	}

	public SyncableEntry getItem() {
		return item;
	}
	
	public Uri getUri() {
		return uri;
	}
}
