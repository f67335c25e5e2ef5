package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.StringArrayHolder;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Async request used by Robospice that retrieves a string
 * array from remote, or null on an HTTP error response.
 */
public class ConfigInfoRequest extends com.octo.android.robospice.e.a.a_2<StringArrayHolder> {

    private String endpointUrl;

    /**
     * The endpoint is read once at construction and kept for every call to h().
     */
    public ConfigInfoRequest(){
        super(StringArrayHolder.class);
        endpointUrl = MainApplication.getInstance().endpoints.configInfoEndpoint;
    }

    @Override
    public StringArrayHolder h() throws IOException {
        // Carries the CookieManager cookie for the base URL, as UserInfoRequest does.
        String cookie = CookieManager.getInstance().getCookie(MainApplication.getInstance().baseUrl);

        d.i.b.a.b.l request = j().b(new d.i.b.a.b.d_2(endpointUrl));
        d.i.b.a.b.o response = null;

        d.i.b.a.b.i_2 headers = new d.i.b.a.b.i_2();
        headers.b(cookie);
        request.a(headers);

        StringArrayHolder reminderList = null;
        try {
            response = request.a();
            // A new instance is made on each call instead of using the static one in
            // UserInfoRequest.
            reminderList = new d.i.c.o().a(new InputStreamReader(response.b()), StringArrayHolder.class);

        } catch (d.i.b.a.b.p httpResponseException) {
            // an HTTP error response yields null
        } finally {
            // response stays null when request.a() threw, so it is only touched after a request
            // actually went out.
            if(response != null) response.a();
        }
        return reminderList;
    }
}
