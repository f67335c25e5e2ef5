/*
 * Fetches a Placeholder from the current user's new-polls URL. The constructor builds that URL
 * from the application's session by formatting apiUrls.hasNewPollsUrl with the user's id, so the
 * request can only be created while a session exists. loadDataFromNetwork sends the WebView
 * cookies held for the application's base URL as the Cookie header and parses the JSON reply with
 * Gson.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.Placeholder;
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

public class BaseUrlRequest extends GoogleHttpClientSpiceRequest<Placeholder> {

    private String baseUrl = null;

    public BaseUrlRequest() {
        super(Placeholder.class);

        if(MainApplication.getInstance().hasSession()) {
            Session session = MainApplication.getInstance().getSession();
            String temp = MainApplication.getInstance().apiUrls.hasNewPollsUrl;
            // The user id fills the template's placeholder; for example, a template ending in
            // "/users/%s" with id 42 yields ".../users/42".
            baseUrl = String.format(temp, session.getUser().getId());

        } else {

            // Construction fails instead of leaving baseUrl unset, so callers must check
            // hasSession() before building this request.
            throw new RuntimeException("No current session");

        }

    }

    /**
     * Fails with an IOException while baseUrl is null. Otherwise it parses the body as a
     * Placeholder, giving null if HttpResponseException is caught.
     */
    @Override
    public Placeholder loadDataFromNetwork() throws IOException {

        if(baseUrl == null) {
            throw new IOException("Null base url");
        }

        // Cookies are looked up for the application's base URL rather than this request's URL, so
        // the server sees the same cookie session the app already holds.
        final String cookieString = CookieManager.getInstance().getCookie(
                MainApplication.getInstance().baseUrl
        );

        HttpRequest request = getHttpRequestFactory().buildGetRequest(new GenericUrl(baseUrl));
        HttpHeaders headers = new HttpHeaders();
        headers.setCookie(cookieString);
        request.setHeaders(headers);

        Placeholder placeholder = null;
        HttpResponse response = null;

        try {

            response = request.execute();
            Gson gson = new Gson();
            placeholder = gson.fromJson(new InputStreamReader(response.getContent()), Placeholder.class);

            response.getContent().close();

        } catch (HttpResponseException e) {

        } finally {
            if (null != response) {
                // Runs whether parsing succeeds or throws, so the connection is always released
                // once execute has returned a response.
                response.disconnect();
            }
        }

        return placeholder;

    }

}
