/*
 * Fragment with no behaviour of its own: it inflates the placeholder layout without attaching it
 * to the container, because the fragment manager adds the view itself.
 */
package com.rensato.prostate.Ui.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.R;

public class HSPlaceholderFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placeholder, container, false);
        return view;
    }
}
