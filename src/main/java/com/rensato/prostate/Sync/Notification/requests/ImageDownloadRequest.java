package com.rensato.prostate.Sync.Notification.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads url into file, sending the cookies held for the application server, then decodes the
 * written file into the returned bitmap.
 */
public class ImageDownloadRequest extends com.octo.android.robospice.e.a.a_2<Bitmap> {

    private String url;
    private File file;

    public ImageDownloadRequest(String url, File file) {

        super(Bitmap.class);
        this.url = url;
        this.file = file;

    }


    @Override
    public Bitmap h() throws IOException {
        // Cookies are looked up for serverUrl, not for url, so the image host receives the app
        // server's cookies.
        String cookieString = CookieManager.getInstance().getCookie(MainApplication.getInstance().serverUrl);
        d.i.b.a.b.l request = j().b(new d.i.b.a.b.d_2(this.url));
        d.i.b.a.b.i_2 headers = new d.i.b.a.b.i_2();
        headers.b(cookieString);
        request.a(headers);
        d.i.b.a.b.o response = request.a();
        OutputStream outputStream = new FileOutputStream(file);
        response.a(outputStream);

        // BitmapFactory.decodeFile returns null when the file is not a decodable image.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
