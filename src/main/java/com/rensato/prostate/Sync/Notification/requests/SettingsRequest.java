/*
 * GETs apiUrls.conversationsUrl with the cookies stored for the base URL and parses the reply into
 * a ConversationList, the result type that ConversationsSaveListener persists. The endpoint is
 * copied from MainApplication when the request is built. The connection is released in the finally
 * block whether the call succeeds, hits an HTTP error status or fails in parsing.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.ConversationList;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.gson.Gson;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.io.InputStreamReader;

public class SettingsRequest extends GoogleHttpClientSpiceRequest<ConversationList> {


    private String endpoint = MainApplication.getInstance().apiUrls.conversationsUrl;

    public SettingsRequest() {
        super(ConversationList.class);
    }

    @Override
    public ConversationList loadDataFromNetwork() throws IOException {

        String cookieString = CookieManager.getInstance().getCookie(MainApplication.getInstance().baseUrl);

        HttpRequest request = getHttpRequestFactory().buildGetRequest(new GenericUrl(endpoint));
        HttpHeaders headers = new HttpHeaders();
        headers.setCookie(cookieString);
        request.setHeaders(headers);

        HttpResponse response = null;
        ConversationList conversationList = null;

        // If HttpResponseException is thrown, it is swallowed and null is returned. Any other exception
        // propagates after the finally block.
        try {

            response = request.execute();

            Gson gson = new Gson();
            conversationList = gson.fromJson(new InputStreamReader(response.getContent()), ConversationList.class);
            // Closing the content stream before disconnecting also runs for a body that parsed to
            // null.
            response.getContent().close();

        } catch (HttpResponseException e) {

        } finally {
            if (null != response) {
                // response is still null if execute threw, so there is nothing to release.
                response.disconnect();
            }
        }

        return conversationList;

    }

}
