package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.ModuleList;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Requests a {@link ModuleList} object from the modules URL.
 */
public class CoreStructuresRequest extends GoogleHttpClientSpiceRequest<ModuleList> {

    /**
     * Shared by all instances. Gson is thread-safe, so concurrent requests can use it.
     */
    public static final Gson GSON = new Gson();


	public CoreStructuresRequest() {
		super(ModuleList.class);
	}

	/**
	 * Only the cookie is sent. This GET carries no CSRF headers.
	 */
	private HttpRequest createRequest() throws IOException {
        CookieManager cookieManager = CookieManager.getInstance();
        MainApplication application = MainApplication.getInstance();
        String cookie = cookieManager.getCookie(application.webAppUrl);

        String url = application.apiUrls.questsWithObjectivesUrl;
        GenericUrl requestUrl = new GenericUrl(url);
		HttpRequest request = getHttpRequestFactory().buildGetRequest(requestUrl);
		HttpHeaders headers = new HttpHeaders();
		headers.setCookie(cookie);
		request.setHeaders(headers);

		return request;
    }

	@Override
	public ModuleList loadDataFromNetwork() throws IOException {

        HttpRequest request = createRequest();
        HttpResponse response = null;
        InputStream inputStream = null;

        // Any failure, including a parse error, is passed on as an IOException, so the listener
        // receives onRequestFailure rather than a success with a null list.
        try {
            response = request.execute();
            inputStream = response.getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

            return GSON.fromJson(inputStreamReader, ModuleList.class);
        } catch (RuntimeException e) {
            // A parse error is reported like a network one; IOExceptions pass through as they are
            throw new IOException(e);
        } finally {
            // Runs after parsing has produced the return value, so the connection is released only
            // once the result is built.
            if (response != null) {
                response.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
	}
}
