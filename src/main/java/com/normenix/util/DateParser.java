/*
 * Turns trimmed yyyy-MM-dd text into a Date, throwing IllegalArgumentException when it does not
 * parse.
 */
package com.normenix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses the dates of a licence (yyyy-MM-dd).
 */
public final class DateParser {

	public static Date a(String text) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Strict mode rejects impossible values such as month 02 day 30 instead of rolling them
		// into the next month.
		format.setLenient(false);
		try {
			return format.parse(text.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("Not a date: " + text);
		}
	}
}
