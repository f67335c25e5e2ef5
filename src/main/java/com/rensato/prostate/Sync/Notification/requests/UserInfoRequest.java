package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.ReminderList;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Async request used by Robospice that retrieves the
 * reminder list from remote.
 */
public class UserInfoRequest extends com.octo.android.robospice.e.a.a_2<ReminderList> {

    private String endpointUrl;

    public static final d.i.c.o gson = new d.i.c.o();

    /**
     * The endpoint is read once here, so a later change to the endpoints object does not reach an
     * existing request.
     */
    public UserInfoRequest(){
        super(ReminderList.class);
        endpointUrl = MainApplication.getInstance().endpoints.remindersEndpoint;
    }

    /**
     * @return list of reminders from remote, or null on an HTTP error response
     * @throws IOException on encounter of communication error between client and server
     */
    @Override
    public ReminderList h() throws IOException {
        // The cookie stored in the WebView CookieManager for the base URL is attached to the
        // request headers.
        String cookie = CookieManager.getInstance().getCookie(MainApplication.getInstance().baseUrl);

        d.i.b.a.b.l request = j().b(new d.i.b.a.b.d_2(endpointUrl));
        d.i.b.a.b.o response = null;

        d.i.b.a.b.i_2 headers = new d.i.b.a.b.i_2();
        headers.b(cookie);
        request.a(headers);

        ReminderList reminderList = null;
        // Only the exception caught below turns into a null result; an IOException from any other
        // step reaches the caller.
        try {
            response = request.a();
            reminderList = gson.a(new InputStreamReader(response.b()), ReminderList.class);
            response.b().close();
        } catch (d.i.b.a.b.p httpResponseException) {
            // an HTTP error response yields no reminder list
        } finally {
            // Runs whether parsing succeeded or threw; response is still null if request.a()
            // itself threw, so the guard skips it then.
            if(response != null) response.a();
        }
        return reminderList;

    }
}
