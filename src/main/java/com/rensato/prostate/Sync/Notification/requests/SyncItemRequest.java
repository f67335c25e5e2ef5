/*
 * Deletes one entry on the server by sending DELETE to entriesUrl followed by a slash and the
 * entry's remote id. It returns the same Entry it was given, so the listener knows which local row
 * to remove. The response body is never read, and an HTTP error status surfaces as an exception
 * from execute.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;

public class SyncItemRequest extends GoogleHttpClientSpiceRequest<Entry> {

    private final Entry item;
    private final String endpoint = MainApplication.getInstance().apiUrls.entriesUrl;
    public SyncItemRequest(Entry item) {
        super(Entry.class);
        this.item = item;
    }

    @Override
    public Entry loadDataFromNetwork() throws IOException {

        final String cookieString = CookieManager.getInstance()
                .getCookie(MainApplication.getInstance().baseUrl);

        // For example, an endpoint ending in "/entries" with remote id 7 becomes ".../entries/7".
        HttpRequest request = getHttpRequestFactory().buildDeleteRequest(new GenericUrl(endpoint + "/" + item.getRemoteId()));
        HttpHeaders headers = new HttpHeaders();
        headers.setCookie(cookieString);
        request.setHeaders(headers);

        // Only the status matters; a non-success status throws here, before item is returned.
        request.execute();

        return item;

    }

}
