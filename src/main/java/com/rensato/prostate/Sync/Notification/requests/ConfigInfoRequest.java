package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.StringArrayHolder;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.gson.Gson;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Async request used by Robospice that retrieves a string
 * array from remote, or null on an HTTP error response.
 */
public class ConfigInfoRequest extends GoogleHttpClientSpiceRequest<StringArrayHolder> {

    private String endpointUrl;

    /**
     * The endpoint is read once at construction and kept for every call to h().
     */
    public ConfigInfoRequest(){
        super(StringArrayHolder.class);
        endpointUrl = MainApplication.getInstance().apiUrls.themeCurrentUrl;
    }

    @Override
    public StringArrayHolder loadDataFromNetwork() throws IOException {
        // Carries the CookieManager cookie for the base URL, as UserInfoRequest does.
        String cookie = CookieManager.getInstance().getCookie(MainApplication.getInstance().baseUrl);

        HttpRequest request = getHttpRequestFactory().buildGetRequest(new GenericUrl(endpointUrl));
        HttpResponse response = null;

        HttpHeaders headers = new HttpHeaders();
        headers.setCookie(cookie);
        request.setHeaders(headers);

        StringArrayHolder reminderList = null;
        try {
            response = request.execute();
            // A new instance is made on each call instead of using the static one in
            // UserInfoRequest.
            reminderList = new Gson().fromJson(new InputStreamReader(response.getContent()), StringArrayHolder.class);

        } catch (HttpResponseException httpResponseException) {
            // an HTTP error response yields null
        } finally {
            // response stays null when request.execute() threw, so it is only touched after a request
            // actually went out.
            if(response != null) response.disconnect();
        }
        return reminderList;
    }
}
