/*
 * Activity base that only declares the callback type used to pass a chosen Entry back.
 */
package com.rensato.prostate.Ui.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;

public class ResponseActivity extends FragmentActivity {

    public interface ResponseListener {
        void onResponse(Entry data);

    }
}
