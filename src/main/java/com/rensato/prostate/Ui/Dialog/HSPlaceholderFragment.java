package com.rensato.prostate.Ui.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.C;

import com.rensato.prostate.R;

/**
 * Shows a static layout with no behaviour of its own.
 */
public class HSPlaceholderFragment extends C {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placeholder, container, false);
        return view;
    }
}
