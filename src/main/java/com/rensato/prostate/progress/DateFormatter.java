package com.rensato.prostate.progress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO-8601 timestamps as stored in the database and exchanged with the server, for example
 * "2026-12-16T20:08:20.000Z". The text is compared as text in SQL and read by SQLite's time
 * functions, so UTC text sorts in time order.
 */
public class DateFormatter {
	private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";
	private static final String[] PARSE_PATTERNS = {
			PATTERN + "Z", "yyyy-MM-dd'T'HH:mm:ssZ", PATTERN, "yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

	/**
	 * With utc, the instant in UTC ending in "Z"; otherwise the wall-clock time in tz with its
	 * offset, for example "+01:00".
	 */
	public static String format(Date date, boolean utc, TimeZone tz) {
		SimpleDateFormat format = new SimpleDateFormat(utc ? PATTERN + "'Z'" : PATTERN + "Z", Locale.US);
		format.setTimeZone(utc ? TimeZone.getTimeZone("UTC") : tz);
		String text = format.format(date);
		return utc ? text : text.substring(0, text.length() - 2) + ":" + text.substring(text.length() - 2);
	}

	/**
	 * Reads the text format writes, with or without milliseconds and zone; text without a zone is
	 * local time. Throws IllegalArgumentException when the text is null or not a date.
	 */
	public static Date parse(String text) {
		if (text == null) throw new IllegalArgumentException("null date");
		String s = text.trim().replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
		for (String pattern : PARSE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			try {
				return format.parse(s);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		throw new IllegalArgumentException("not a date: " + text);
	}

	/**
	 * As parse, but null when the text is null or not a date.
	 */
	public static Date parseDate(String text) {
		try {
			return parse(text);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
