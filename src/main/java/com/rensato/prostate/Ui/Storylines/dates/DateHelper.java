package com.rensato.prostate.Ui.Storylines.dates;

import e.a.a_2;

import java.util.TimeZone;

/**
 * Both methods read the device's default time zone at the moment of the call.
 */
public final class DateHelper {

	/** Applies a zero offset to {@link #now()}, letting any day overflow spill over. */
	public static a_2 today() {
		return now().a(0, 0, 0, 0, 0, 0, 0, a_2.a_3.Spillover);
	}

	/** Gets the current date and time */
	public static a_2 now() {
		return a_2.c(TimeZone.getDefault());
	}

}
