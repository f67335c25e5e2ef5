/*
 * Mirrors sync activity on the fragment's progress bar, showing it while active and hiding it
 * otherwise.
 */
package com.rensato.prostate.Ui.Storylines;

import com.rensato.prostate.progress.ProgressListener;

class SyncStateListener implements ProgressListener {
    final FiveDaysStorylinesFragment fragment;

    SyncStateListener(FiveDaysStorylinesFragment fiveDaysStorylinesFragment) {
        this.fragment = fiveDaysStorylinesFragment;
    }

    @Override
    public void onActiveChanged(boolean z) {
        // The swipe spinner is only ever turned off here, never on, so activation leaves it as the
        // user's pull set it.
        if (!(this.fragment.swipeRefreshLayout == null || z)) {
            this.fragment.swipeRefreshLayout.setRefreshing(z);
        }
        if (this.fragment.progressBar != null) {
            if (z) {
                this.fragment.progressBar.show();
            } else {
                this.fragment.progressBar.hide();
            }
        }
    }
}
