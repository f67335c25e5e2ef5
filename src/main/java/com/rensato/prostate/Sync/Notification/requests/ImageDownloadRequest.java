/*
 * Downloads an image URL into the given file and returns that file decoded as a Bitmap. The
 * response body is streamed straight into the file. Only after both the stream and the connection
 * are closed is the file decoded with BitmapFactory. An HTTP error from execute propagates before
 * the file is opened, and decodeFile returns null if the written bytes cannot be decoded.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageDownloadRequest extends GoogleHttpClientSpiceRequest<Bitmap> {

    private String url;
    private File file;

    public ImageDownloadRequest(String url, File file) {

        super(Bitmap.class);
        this.url = url;
        this.file = file;

    }


    @Override
    public Bitmap loadDataFromNetwork() throws IOException {
        // Cookies are looked up for baseUrl: callers build url from apiUrls.imageByNameUrl on the
        // same server.
        String cookieString = CookieManager.getInstance().getCookie(MainApplication.getInstance().baseUrl);
        HttpRequest request = getHttpRequestFactory().buildGetRequest(new GenericUrl(this.url));
        HttpHeaders headers = new HttpHeaders();
        headers.setCookie(cookieString);
        request.setHeaders(headers);
        HttpResponse response = request.execute();
        try {
            // FileOutputStream truncates an existing file, so a previous image at this path is
            // overwritten.
            OutputStream outputStream = new FileOutputStream(file);
            try {
                // Copies the raw body bytes without interpreting them; decoding happens only after
                // the stream is closed.
                response.download(outputStream);
            } finally {
                outputStream.close();
            }
        } finally {
            response.disconnect();
        }

        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
