/*
 * Broadcast receiver that holds a reference to a StorylinesFragment; its onReceive takes no action
 * on any intent it receives.
 */
package com.rensato.prostate.Ui.Storylines;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentReceiver extends BroadcastReceiver {
    final StorylinesFragment fragment;

    FragmentReceiver(StorylinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
