package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.Placeholder;
import com.rensato.prostate.model.Session;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Requires a current session. Without one, construction throws "No current session".
 */
public class BaseUrlRequest extends com.octo.android.robospice.e.a.a_2<Placeholder> {

    private String baseUrl = null;

    public BaseUrlRequest() {
        super(Placeholder.class);

        if(MainApplication.getInstance().hasSession()) {
            Session session = MainApplication.getInstance().getSession();
            String temp = MainApplication.getInstance().endpoints.baseUrlFormat;
            session.getUser().getId();
            throw null;

        } else {

            throw new RuntimeException("No current session");

        }

    }

    /**
     * Fails with an IOException while baseUrl is null. Otherwise it parses the body as a
     * Placeholder, giving null if d.i.b.a.b.p is caught.
     */
    @Override
    public Placeholder h() throws IOException {

        if(baseUrl == null) {
            throw new IOException("Null base url");
        }

        final String cookieString = CookieManager.getInstance().getCookie(
                MainApplication.getInstance().serverUrl
        );

        d.i.b.a.b.l request = j().b(new d.i.b.a.b.d_2(baseUrl));
        d.i.b.a.b.i_2 headers = new d.i.b.a.b.i_2();
        headers.b(cookieString);
        request.a(headers);

        Placeholder placeholder = null;
        d.i.b.a.b.o response = null;

        try {

            response = request.a();
            d.i.c.o gson = new d.i.c.o();
            placeholder = gson.a(new InputStreamReader(response.b()), Placeholder.class);

            response.b().close();

        } catch (d.i.b.a.b.p e) {

        } finally {
            if (null != response) {
                response.a();
            }
        }

        return placeholder;

    }

}
