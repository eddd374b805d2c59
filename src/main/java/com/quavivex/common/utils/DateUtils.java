package com.quavivex.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates shown and typed in the screens.
 */
public class DateUtils {
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** The date in the pattern, or "" for no date. */
	public static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new formatter on each call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public static String getLongDate(Date date) {
		return format(date, PATTERNS[0]);
	}

	/** "yyyy-MM-dd HH:mm", as the date picker writes it. */
	public static String getTimeStr(Date date) {
		return format(date, PATTERNS[1]);
	}

	/** "yyyy-MM-dd HH:mm", as the date picker writes it. */
	public static String toString(Date date) {
		return format(date, PATTERNS[1]);
	}

	/** "yyyy-MM-dd" */
	public static String getDateStr(Date date) {
		return format(date, PATTERNS[2]);
	}

	/** The text read in the pattern, or null when it doesn't fit. */
	public static Date toDate(String text, String pattern) {
		if (StringUtils.isNullOrEmpty(text)) {
			return null;
		}
		try {
			// Trailing text after a match is ignored, and parsing is lenient, so e.g. month 13
			// rolls into the next year.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** The text read as a date with or without its time, or null when it is none. */
	public static Date toDate(String text) {
		// Longest pattern first: "yyyy-MM-dd" would also match a text with a time and drop that
		// time.
		for (String pattern : PATTERNS) {
			Date date = toDate(text, pattern);
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	/** Whole days from one date to the other. */
	public static long calcTimeBetweenInDay(Date from, Date to) {
		if (from == null || to == null) {
			return 0;
		}
		// Integer division truncates toward zero: 36 hours gives 1, and minus 36 hours gives -1.
		return (to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000);
	}
}
