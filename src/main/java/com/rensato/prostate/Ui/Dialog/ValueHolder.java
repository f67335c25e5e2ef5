package com.rensato.prostate.Ui.Dialog;

/**
 * Base class holding a long value
 */
public abstract class ValueHolder {
    /**
     * Stays 0 until a subclass assigns it. There is no setter here.
     */
    protected long value;

    public long getValue() {
        return this.value;
    }


}
