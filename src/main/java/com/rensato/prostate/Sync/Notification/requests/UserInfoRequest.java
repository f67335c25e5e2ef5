package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.ReminderList;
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
 * Async request used by Robospice that retrieves the
 * reminder list from remote.
 */
public class UserInfoRequest extends GoogleHttpClientSpiceRequest<ReminderList> {

    private String endpointUrl;

    public static final Gson gson = new Gson();

    /**
     * The endpoint is read once here, so a later change to the endpoints object does not reach an
     * existing request.
     */
    public UserInfoRequest(){
        super(ReminderList.class);
        endpointUrl = MainApplication.getInstance().apiUrls.activeRemindersUrl;
    }

    /**
     * @return list of reminders from remote, or null on an HTTP error response
     * @throws IOException on encounter of communication error between client and server
     */
    @Override
    public ReminderList loadDataFromNetwork() throws IOException {
        // The cookie stored in the WebView CookieManager for the base URL is attached to the
        // request headers.
        String cookie = CookieManager.getInstance().getCookie(MainApplication.getInstance().baseUrl);

        HttpRequest request = getHttpRequestFactory().buildGetRequest(new GenericUrl(endpointUrl));
        HttpResponse response = null;

        HttpHeaders headers = new HttpHeaders();
        headers.setCookie(cookie);
        request.setHeaders(headers);

        ReminderList reminderList = null;
        // Only the exception caught below turns into a null result; an IOException from any other
        // step reaches the caller.
        try {
            response = request.execute();
            reminderList = gson.fromJson(new InputStreamReader(response.getContent()), ReminderList.class);
            response.getContent().close();
        } catch (HttpResponseException httpResponseException) {
            // an HTTP error response yields no reminder list
        } finally {
            // Runs whether parsing succeeded or threw; response is still null if request.execute()
            // itself threw, so the guard skips it then.
            if(response != null) response.disconnect();
        }
        return reminderList;

    }
}
