package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.Choice;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Fetches menuUrl with the server cookies and parses the body as a Choice array.
 */
public class MenuRequest extends com.octo.android.robospice.e.a.a_2<Choice[]> {

    private String endpoint = MainApplication.getInstance().endpoints.menuUrl;

    public MenuRequest() {
        super(Choice[].class);
    }

    @Override
    public Choice[] h() throws IOException {

        String cookieString = CookieManager.getInstance().getCookie(MainApplication.getInstance().serverUrl);

        d.i.b.a.b.l request = j().b(new d.i.b.a.b.d_2(endpoint));
        d.i.b.a.b.i_2 headers = new d.i.b.a.b.i_2();
        headers.b(cookieString);
        request.a(headers);

        // Unlike the sibling fetches, nothing is caught here, so any exception propagates out of
        // h().
        d.i.b.a.b.o response = request.a();

        d.i.c.o gson = new d.i.c.o();
        Choice[] choices =
                gson.a(new InputStreamReader(response.b()), Choice[].class);
        response.b().close();

        return choices;
    }

}
