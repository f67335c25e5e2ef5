/*
 * Callback through which ProgressBarTracker reports whether a tracked progress bar is active.
 */
package com.rensato.prostate.progress;

public interface ProgressListener {
    void onActiveChanged(boolean active);
}
