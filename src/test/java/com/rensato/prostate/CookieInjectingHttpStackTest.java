/*
 * Checks that an image fetched through the app's Volley ImageLoader reaches the server, which
 * demands the session cookie, and comes back without error. The SyncTestRig supplies the app and
 * server; it is created before each test and closed after. The image is stored on the server
 * first. The listener records either outcome in an atomic reference, and the rig waits until one
 * is set.
 */
package com.rensato.prostate;

import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rensato.prostate.Sync.SyncTestRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CookieInjectingHttpStackTest {
    private SyncTestRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new SyncTestRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** The image loader's requests carry the session cookie, which the server demands. */
    @Test
    public void imageLoaderRequestsCarryTheWebAppCookies() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 4x4 JPEG is enough to decode into a Bitmap; its pixels don't matter.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        rig.server.putImage("answer", "5", jpeg.toByteArray());
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        AtomicReference<VolleyError> failed = new AtomicReference<>();

        // The URL is built from the app's own imageByNameUrl pattern, filled with the two values
        // the image was stored under. This exercises the same URL building the app uses.
        rig.app.getImageLoader().get(String.format(rig.app.apiUrls.imageByNameUrl, "answer", "5"),
                new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        loaded.set(response.getBitmap());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        failed.set(error);
                    }
                });

        rig.waitFor("image", () -> loaded.get() != null || failed.get() != null);
        // A rejected request arrives as an error response, so failed has to stay null.
        assertNull(failed.get());
    }
}
