/*
 * GETs the current extra-pages URL with the stored cookies and parses the JSON body into an array
 * of Choice. The endpoint is read from MainApplication when the request object is built, so a
 * later URL change does not affect it. HTTP error statuses are not caught here and reach the
 * listener as failures.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.Choice;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.io.InputStreamReader;

public class MenuRequest extends GoogleHttpClientSpiceRequest<Choice[]> {

    private String endpoint = MainApplication.getInstance().apiUrls.currentExtraPagesUrl;

    public MenuRequest() {
        super(Choice[].class);
    }

    @Override
    public Choice[] loadDataFromNetwork() throws IOException {

        String cookieString = CookieManager.getInstance().getCookie(MainApplication.getInstance().baseUrl);

        HttpRequest request = getHttpRequestFactory().buildGetRequest(new GenericUrl(endpoint));
        HttpHeaders headers = new HttpHeaders();
        headers.setCookie(cookieString);
        request.setHeaders(headers);

        HttpResponse response = request.execute();
        try {
            Gson gson = new Gson();
            // For an empty body Gson returns null, and that null is passed on as the result.
            Choice[] choices =
                    gson.fromJson(new InputStreamReader(response.getContent()), Choice[].class);
            response.getContent().close();

            return choices;
        } finally {
            // Releases the connection whether parsing succeeds or throws.
            response.disconnect();
        }
    }

}
