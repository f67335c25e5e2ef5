/*
 * POSTs one local Entry's JSON to the entries URL and parses the server's reply as an Objective.
 * The contentType string is sent as the body with the application/json media type. The request
 * carries the base URL cookies and, when an XSRF token cookie exists, that token under two CSRF
 * header names. A 500 reply marks the entry INVALID in the content provider and is then rethrown,
 * so the listener still sees the failure.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.Objective;
import com.rensato.prostate.progress.CookieUtils;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.gson.Gson;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.io.InputStreamReader;

public class UploadRequest extends GoogleHttpClientSpiceRequest<Objective> {

    private final String contentType;
    private final Entry item;
    private final Uri uri;
    private final ContentResolver resolver;
    /**
     * Copied from MainApplication when the request is constructed.
     */
    private String endpoint = MainApplication.getInstance().apiUrls.entriesUrl;

    public UploadRequest(String contentType, Entry item, Uri uri, ContentResolver resolver) {
        super(Objective.class);
        this.contentType = contentType;
        this.item = item;
        this.uri = uri;
        this.resolver = resolver;
        // Robospice merges a request into a pending one of the same result type and cache key;
        // this keeps a new entry's POST apart from an update's PUT, which the same sync starts.
        setAggregatable(false);
    }

    @Override
    public Objective loadDataFromNetwork() throws IOException {
        final String cookieString = CookieManager.getInstance().getCookie(MainApplication.getInstance().baseUrl);

        HttpRequest request = getHttpRequestFactory().buildPostRequest(new GenericUrl(endpoint), ByteArrayContent.fromString("application/json", contentType));
        HttpHeaders headers = new HttpHeaders();
        headers.setCookie(cookieString);

        // If the token cookie is absent, no CSRF headers are sent.
        String xsrfToken = CookieUtils.getCookieValue(CookieUtils.CsrfHeader.XSRFTOKEN.getValue());
        if (xsrfToken != null) {
            headers.set(CookieUtils.CsrfHeader.XCSRFTOKEN.getValue(), xsrfToken);
            headers.set(CookieUtils.CsrfHeader.XXSRFTOKEN.getValue(), xsrfToken);
        }

        request.setHeaders(headers);

        try {

            HttpResponse response = request.execute();
            try {
                Gson gson = new Gson();
                Objective responseBody =
                        gson.fromJson(new InputStreamReader(response.getContent()), Objective.class);
                response.getContent().close();

                return responseBody;
            } finally {
                // Releases the connection whether parsing succeeds or throws, before any exception
                // reaches the catch below.
                response.disconnect();
            }

        } catch(HttpResponseException e) {
            // a server error marks the entry as invalid before rethrowing
            if(e.getStatusCode() == 500) {
                // Appends the entry's local id as the last path segment; for example, id 12 adds
                // "/12" to uri.
                Uri itemUri = ContentUris.withAppendedId(UploadRequest.this.uri, item.getId());
                item.setSyncState(SyncableEntry.SyncState.INVALID);
                // Only a 500 changes the stored state; other statuses are rethrown with the row
                // untouched.
                resolver.update(itemUri, item.toContentValues(), null, null);
            }
            throw e;
        }
    }

    /**
     * Lets a listener find which entry this upload belonged to.
     */
    public Entry getItem() {
        return item;
    }

}
