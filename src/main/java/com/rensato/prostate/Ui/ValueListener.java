package com.rensato.prostate.Ui;

/**
 * Abstract ValueListener
 */
public interface ValueListener {
    /**
     * Called when the value changed
     *
     * @param newValue The new value
     */
    void onValueChanged(int newValue);
}
