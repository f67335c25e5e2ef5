/*
 * Fetches the current session from apiUrls.sessionCurrentUrl with the cookies stored for the base
 * URL and parses the JSON into a Session. The endpoint is copied from MainApplication when the
 * request is constructed. The result can be null after an HTTP error status or an empty body;
 * SessionSetListener saves nothing in that case.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.Session;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.gson.Gson;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.io.InputStreamReader;

public class SessionRequest extends GoogleHttpClientSpiceRequest<Session> {

    private String endpoint = MainApplication.getInstance().apiUrls.sessionCurrentUrl;

    public SessionRequest() {

        super(Session.class);

    }

    @Override
    public Session loadDataFromNetwork() throws IOException {

        final String cookieString = CookieManager.getInstance()
                .getCookie(MainApplication.getInstance().baseUrl);

        HttpRequest request = getHttpRequestFactory().buildGetRequest(new GenericUrl(endpoint));

        HttpHeaders headers = new HttpHeaders();
        headers.setCookie(cookieString);
        request.setHeaders(headers);

        Session session = null;
        HttpResponse response = null;

        // A caught HttpResponseException yields a null Session instead of an exception. Other exceptions
        // still propagate after the response is released.
        try {

            response = request.execute();

            Gson gson = new Gson();
            // Gson yields null here for an empty body, giving the same null result as a caught
            // HTTP error.
            session = gson.fromJson(new InputStreamReader(response.getContent()), Session.class);
            response.getContent().close();

        } catch (HttpResponseException e) {

        } finally {
            if (null != response ) {
                // The null check covers execute throwing before response is assigned.
                response.disconnect();
            }
        }

        return session;

    }

}
