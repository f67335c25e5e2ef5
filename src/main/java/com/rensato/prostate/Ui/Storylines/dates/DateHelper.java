package com.rensato.prostate.Ui.Storylines.dates;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

/**
 * Both methods read the device's default time zone at the moment of the call.
 */
public final class DateHelper {

	/** Applies a zero offset to {@link #now()}, letting any day overflow spill over. */
	public static DateTime today() {
		return now().minus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);
	}

	/** Gets the current date and time */
	public static DateTime now() {
		return DateTime.now(TimeZone.getDefault());
	}

}
