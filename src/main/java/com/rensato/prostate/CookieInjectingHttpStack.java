/*
 * A Volley HTTP stack that adds the WebView's cookies for the web app URL to each outgoing
 * request, unless the caller already set a Cookie header, so API calls carry the same session as
 * the web app.
 */
package com.rensato.prostate;

import android.webkit.CookieManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpClientStack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

class CookieInjectingHttpStack extends HttpClientStack {
    final MainApplication application;

    CookieInjectingHttpStack(
            MainApplication application,
            HttpClient httpClient) {
        super(httpClient);
        this.application = application;
    }

    @Override
    public HttpResponse performRequest
            (Request<?> request, Map<String, String> headers) throws IOException, AuthFailureError {
        if (null == headers) {
            headers = new HashMap<>();
        }

        // Copying into a fresh map leaves the caller's map untouched, and the null check above
        // makes a null input behave like an empty map.
        HashMap<String,String> actualHeaders = new HashMap<>();
        actualHeaders.putAll(headers);
        if (! actualHeaders.containsKey("Cookie")) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Read on every request, so the current cookie jar and the current webAppUrl are used
            // rather than values captured at construction.
            String cookieString = cookieManager.getCookie(application.webAppUrl);
            actualHeaders.put(
                    "Cookie", cookieString);
        }
        return super.performRequest(request, actualHeaders);
    }
}
