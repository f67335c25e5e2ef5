package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;

import java.io.IOException;

/**
 * Sends one entry to entriesUrl plus "/" plus its remote id, for example entriesUrl + "/42" for
 * remote id 42. Returns the same item so its listener knows which entry was sent.
 */
public class SyncItemRequest extends com.octo.android.robospice.e.a.a_2<Entry> {

    private final Entry item;
    private final String endpoint = MainApplication.getInstance().endpoints.entriesUrl;
    public SyncItemRequest(Entry item) {
        super(Entry.class);
        this.item = item;
    }

    @Override
    public Entry h() throws IOException {

        final String cookieString = CookieManager.getInstance()
                .getCookie(MainApplication.getInstance().serverUrl);

        d.i.b.a.b.l request = j().a(new d.i.b.a.b.d_2(endpoint + "/" + item.getRemoteId()));
        d.i.b.a.b.i_2 headers = new d.i.b.a.b.i_2();
        headers.b(cookieString);
        request.a(headers);

        // The response body is never read. Success only means no exception was thrown.
        request.a();

        return item;

    }

}
