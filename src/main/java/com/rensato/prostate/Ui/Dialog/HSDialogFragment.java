/*
 * Inflates the dialog content layout and sets a listener on its blank-space view, so a tap there
 * finishes the hosting activity.
 */
package com.rensato.prostate.Ui.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.R;

/**
 * Dialog content fragment; tapping the blank space closes the hosting activity
 */
public class HSDialogFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        // The layout must contain this id; otherwise findViewById returns null and setting the
        // listener throws.
        View feelingsBottomBar = view.findViewById(R.id.dialog_fragment_blank_space);
        feelingsBottomBar.setOnClickListener(new BlankSpaceClickListener(this));
        return view;
    }
}
