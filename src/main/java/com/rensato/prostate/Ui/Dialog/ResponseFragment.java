/*
 * Fragment holding a response listener and a responded flag, which onCreate resets to false each
 * time the fragment is created.
 */
package com.rensato.prostate.Ui.Dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ResponseFragment extends Fragment {
    public boolean responded;
    public ResponseActivity.ResponseListener listener;

    public void setListener(ResponseActivity.ResponseListener _listener) {
        listener = _listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.responded = false;
    }

}
