/*
 * Fetches a HealthyMoment by posting an empty JSON body to the healthy moments URL. The request
 * carries the session cookie of the web app URL and, when an XSRF token cookie exists, that token
 * in two CSRF headers. The reply body is parsed with Gson.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.rensato.prostate.MainApplication;
import com.rensato.prostate.progress.CookieUtils;
import com.rensato.prostate.model.HealthyMoment;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Requests a {@link HealthyMoment} object from the healthy moment URL.
 */
public class SyncRequest extends GoogleHttpClientSpiceRequest<HealthyMoment> {

	private String url;

	public SyncRequest() {
		super(HealthyMoment.class);
		// The URL is taken from apiUrls once, when the request is built.
		url = MainApplication.getInstance().apiUrls.healthyMomentsUrl;
	}

	@Override
	public HealthyMoment loadDataFromNetwork() throws IOException {
		CookieManager cookieManager = CookieManager.getInstance();
		MainApplication application = MainApplication.getInstance();
		String cookie = cookieManager.getCookie(application.webAppUrl);

		HttpRequest request = getHttpRequestFactory().buildPostRequest(new GenericUrl(url),
				ByteArrayContent.fromString("application/json", ""));
		HttpHeaders headers = new HttpHeaders();
		headers.setCookie(cookie);
		// The token is looked up by its cookie name, and the headers are added only when a value
		// is found.
		String token = CookieUtils.getCookieValue(CookieUtils.CsrfHeader.XSRFTOKEN.getValue());
		if(token != null){
			headers.set(CookieUtils.CsrfHeader.XCSRFTOKEN.getValue(), token);
			headers.set(CookieUtils.CsrfHeader.XXSRFTOKEN.getValue(), token);
		}
		request.setHeaders(headers);
		// If execute throws, it does so before the try, so there is no response to disconnect.
		HttpResponse response = request.execute();
		try {
			// The stream is closed after parsing, and the connection is released in any case.
			final HealthyMoment item = new Gson().fromJson(new InputStreamReader(response.getContent()), HealthyMoment.class);

			// Closing is reached only when parsing succeeds, and an empty body parses to null,
			// which is returned as is.
			response.getContent().close();

			return item;
		} finally {
			response.disconnect();
		}
	}
}
