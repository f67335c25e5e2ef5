/*
 * Handles a finished bitmap download by writing it as a JPEG into the app's private files under
 * fileName, then recording the given EntryConvertible through ContentSync.insertOperation. The
 * entry is inserted only after the file has been written and closed. An IOException skips the
 * insert without any report, and a failed request does nothing.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.graphics.Bitmap;

import com.rensato.prostate.Sync.ContentProvider.EntryConvertible;
import com.rensato.prostate.Sync.ContentProvider.entries.ContentSync;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaveListener implements RequestListener<Bitmap> {

    private Context context;
    private String fileName;
    private EntryConvertible listener;

    public BitmapSaveListener(Context context, String fileName, EntryConvertible Entry) {
        this.context = context;
        this.fileName = fileName;
        this.listener = Entry;
    }

    @Override
    public void onRequestSuccess(Bitmap res) {

        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Quality 100 is the highest JPEG setting. MODE_PRIVATE truncates rather than appends,
            // so an earlier file of the same name is replaced.
            res.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            ContentSync.insertOperation(this.context, listener);
        } catch (IOException ignored) {

        }

    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {

    }
}
