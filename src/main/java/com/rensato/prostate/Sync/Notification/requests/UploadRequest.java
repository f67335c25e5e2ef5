package com.rensato.prostate.Sync.Notification.requests;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.model.Objective;
import com.rensato.prostate.progress.CookieUtils;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Posts an entry to entriesUrl and parses the reply as an Objective.
 */
public class UploadRequest extends com.octo.android.robospice.e.a.a_2<Objective> {

    private final String contentType;
    private final Entry item;
    private final Uri uri;
    private final ContentResolver resolver;
    private String endpoint = MainApplication.getInstance().endpoints.entriesUrl;

    public UploadRequest(String contentType, Entry item, Uri uri, ContentResolver resolver) {
        super(Objective.class);
        this.contentType = contentType;
        this.item = item;
        this.uri = uri;
        this.resolver = resolver;
    }

    @Override
    public Objective h() throws IOException {
        final String cookieString = CookieManager.getInstance().getCookie(MainApplication.getInstance().serverUrl);

        d.i.b.a.b.l request = j().a(new d.i.b.a.b.d_2(endpoint), d.i.b.a.b.c_2.a("application/json", contentType));
        d.i.b.a.b.i_2 headers = new d.i.b.a.b.i_2();
        headers.b(cookieString);

        // When the XSRFTOKEN cookie exists, its value is sent under both the XCSRFTOKEN and
        // XXSRFTOKEN header names. Without it, only the cookie header goes out.
        String xsrfToken = CookieUtils.getCookieValue(CookieUtils.TokenName.XSRFTOKEN.getValue());
        if (xsrfToken != null) {
            headers.b(CookieUtils.TokenName.XCSRFTOKEN.getValue(), xsrfToken);
            headers.b(CookieUtils.TokenName.XXSRFTOKEN.getValue(), xsrfToken);
        }

        request.a(headers);

        try {

            d.i.b.a.b.o response = request.a();

            d.i.c.o gson = new d.i.c.o();
            Objective responseBody =
                    gson.a(new InputStreamReader(response.b()), Objective.class);
            response.b().close();

            return responseBody;

        } catch(d.i.b.a.b.p e) {
            // a server error marks the entry as invalid before rethrowing
            if(e.a() == 500) {
                // The row URI is the constructor uri with the item's local id appended, for
                // example uri/17 for id 17.
                Uri itemUri = ContentUris.withAppendedId(UploadRequest.this.uri, item.getId());
                // item is changed in memory too, so getItem() reports INVALID after a 500.
                item.setSyncState(SyncableEntry.SyncState.INVALID);
                resolver.update(itemUri, item.toContentValues(), null, null);
            }
            // Other status codes are rethrown without touching the stored row.
            throw e;
        }
    }

    /**
     * Returns the instance passed in, including any sync state set in h().
     */
    public Entry getItem() {
        return item;
    }

}
