package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.ConversationList;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Fetches conversationsUrl with the server cookies and parses the body as a ConversationList.
 */
public class SettingsRequest extends com.octo.android.robospice.e.a.a_2<ConversationList> {


    /**
     * Read once when the request is built, so a later change to the endpoints does not affect an
     * existing instance.
     */
    private String endpoint = MainApplication.getInstance().endpoints.conversationsUrl;

    public SettingsRequest() {
        super(ConversationList.class);
    }

    @Override
    public ConversationList h() throws IOException {

        String cookieString = CookieManager.getInstance().getCookie(MainApplication.getInstance().serverUrl);

        d.i.b.a.b.l request = j().b(new d.i.b.a.b.d_2(endpoint));
        d.i.b.a.b.i_2 headers = new d.i.b.a.b.i_2();
        headers.b(cookieString);
        request.a(headers);

        d.i.b.a.b.o response = null;
        ConversationList conversationList = null;

        // If d.i.b.a.b.p is thrown, it is swallowed and null is returned. Any other exception
        // propagates after the finally block.
        try {

            response = request.a();

            d.i.c.o gson = new d.i.c.o();
            conversationList = gson.a(new InputStreamReader(response.b()), ConversationList.class);
            response.b().close();

        } catch (d.i.b.a.b.p e) {

        } finally {
            if (null != response) {
                response.a();
            }
        }

        return conversationList;

    }

}
