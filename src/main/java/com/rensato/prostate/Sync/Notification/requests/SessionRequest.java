package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.Session;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Fetches sessionUrl with the server cookies and parses the body as a Session.
 */
public class SessionRequest extends com.octo.android.robospice.e.a.a_2<Session> {

    private String endpoint = MainApplication.getInstance().endpoints.sessionUrl;

    public SessionRequest() {

        super(Session.class);

    }

    @Override
    public Session h() throws IOException {

        final String cookieString = CookieManager.getInstance()
                .getCookie(MainApplication.getInstance().serverUrl);

        d.i.b.a.b.l request = j().b(new d.i.b.a.b.d_2(endpoint));

        d.i.b.a.b.i_2 headers = new d.i.b.a.b.i_2();
        headers.b(cookieString);
        request.a(headers);

        Session session = null;
        d.i.b.a.b.o response = null;

        // A caught d.i.b.a.b.p yields a null Session instead of an exception. Other exceptions
        // still propagate after the response is released.
        try {

            response = request.a();

            d.i.c.o gson = new d.i.c.o();
            session = gson.a(new InputStreamReader(response.b()), Session.class);
            response.b().close();

        } catch (d.i.b.a.b.p e) {

        } finally {
            if (null != response ) {
                response.a();
            }
        }

        return session;

    }

}
