package com.rensato.prostate;

/**
 * The attribute arrays that custom views read with obtainStyledAttributes. Each one is the
 * declare-styleable of the same name in res/values, so index i is the i-th attr declared there.
 */
public final class Styleables {

    /** dayCount (index 0), dayOffset (index 1). */
    public static final int[] DateHeader = R.styleable.DateHeader;

    /** minutes (index 0). */
    public static final int[] ReminderTimePickerButton = R.styleable.ReminderTimePickerButton;

    /** icon (index 0), tint (index 1). */
    public static final int[] BottomBarViewButton = R.styleable.BottomBarViewButton;

    private Styleables() {
    }
}
