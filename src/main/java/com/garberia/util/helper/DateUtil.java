package com.garberia.util.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the database keeps them: "yyyy-MM-dd HH:mm:ss". */
public final class DateUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String formatDate(Date date) {
		return new SimpleDateFormat(FORMAT, Locale.US).format(date);
	}

	public static String now() {
		return formatDate(new Date());
	}

	/** A server date ("yyyy-MM-ddTHH:mm:ss", maybe with fractions or a zone) in the database form. */
	public static String parseDate(String serverDate) {
		String date = serverDate.replace('T', ' ');
		return date.length() > 19 ? date.substring(0, 19) : date;
	}
}
