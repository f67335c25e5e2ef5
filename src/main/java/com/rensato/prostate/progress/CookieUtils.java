package com.rensato.prostate.progress;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;

import hirondelle.date4j.DateTime;

import java.net.HttpCookie;
import java.net.URLDecoder;

public class CookieUtils {
	/**
	 * Header and cookie names commonly used for CSRF tokens.
	 */
	public static enum CsrfHeader {
		XSRFTOKEN("XSRF-TOKEN"),XCSRFTOKEN("x-csrf-token"),XXSRFTOKEN("X-XSRF-TOKEN");
		private final String value;
		CsrfHeader(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/** splits an integer string into its hundreds and the remainder (e.g. 1330 -> 13 and 30); null if it can't be parsed */
	public static DateTime parseFeetInches(String height) {
		try {
			int fullHeight = Integer.parseInt(height);
			// A negative input such as -530 gives -5 and -30, because the division truncates
			// toward zero.
			int feet = (int) Math.floor(fullHeight / 100);
			int inches = fullHeight - feet * 100;
			return DateTime.forTimeOnly(feet, inches, 0, 0);
		}
		catch (Exception exception) {
			return null;
		}
	}

	/** joins two numbers: the second (left out when 0) followed by the first padded to two digits with a leading 0 */
	public static int combineDigits(int one, int two) {
		// For one 5 and two 3 this gives 305. For one 5 and two 0 it gives 5.
		final String startDigit = (one  < 10) ? "0" + one : String.valueOf(one);
		final String endDigit = two == 0 ? "" : String.valueOf(two);
		return Integer.valueOf(endDigit + startDigit);
	}

	/** returns the decoded value of the named cookie stored for the app's base URL, or null */
	public static String getCookieValue(final String cookieName) {
		// Reads cookies for the base URL only. The getter yields null when none are stored.
		final String rawCookies = CookieManager.getInstance().getCookie(MainApplication.getInstance().baseUrl);
		if (rawCookies == null) {
			return null;
		}
		for (String cookie : rawCookies.split(";")) {
			// The header prefix lets HttpCookie.parse read a bare name=value pair.
			for (HttpCookie parsedCookies : HttpCookie.parse("Set-Cookie: " + cookie)) {
				// The first match wins. Later cookies with the same name are ignored.
				if (parsedCookies.getName().equals(cookieName)) {
					return URLDecoder.decode(parsedCookies.getValue());
				}
			}
		}
		return null;
	}
}
