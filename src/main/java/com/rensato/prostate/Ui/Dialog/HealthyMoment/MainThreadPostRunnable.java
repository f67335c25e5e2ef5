package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.List;

class MainThreadPostRunnable implements Runnable {
    final HealthyMomentListContentFragment fragment;
    final TextView label;
    final String text;
    final boolean highlight;
    final View icon, check, cross;
    final List views;

    MainThreadPostRunnable(HealthyMomentListContentFragment fragment, TextView label,
                           final String text, final boolean highlight, final View icon,
                           final View check, final View cross, final List views) {
        this.fragment = fragment;
        this.label = label;
        this.text = text;
        this.highlight = highlight;
        this.icon = icon;
        this.check = check;
        this.cross = cross;
        this.views = views;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                label.setText(text);
                fragment.startEntryAnimation(highlight, icon, check, cross, views);
            }
        });
    }
}
