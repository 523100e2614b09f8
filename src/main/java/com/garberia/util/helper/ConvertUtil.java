/*
 * Converts between bytes, hex strings, binary strings and longs, and builds timestamp-based names
 * and ids from the current time plus a random suffix. parseHexToLong appends a NUL char so that
 * the private parser's scan always meets a non-hex char and stops.
 */
package com.garberia.util.helper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Converts bytes to hexString and hexString to numbers or binary strings,
 * and creates timestamp based names.
 * 
 */
public final class ConvertUtil {
	/*****
	 * Parses the leading hex digits (optional "0x" prefix) into a long.
	 */

	private static long parseHex(char[] seq) {

		long sum = 0;
		long num = 0;
		int begin = 0;

		// Short-circuit evaluation reads seq[1] only when seq[0] is '0', and even a lone "0" has
		// the NUL terminator at index 1.
		if ((seq[0] == '0') && (Character.toLowerCase(seq[1]) == 'x')) {
			begin = 2;
		}

		sum = 0;

		// Scans until the first non-hex char: "0x1A" gives 1, then 1*16+10 = 26. More than 16
		// digits overflow the long with no error.
		for (int i = begin; (('0' <= seq[i]) && (seq[i] <= '9'))
				|| (('a' <= seq[i]) && (seq[i] <= 'f'))
				|| (('A' <= seq[i]) && (seq[i] <= 'F')); i++) {
			if (('0' <= seq[i]) && (seq[i] <= '9')) {
				num = (seq[i] - 48);
			} else {
				num = Character.toLowerCase(seq[i]) - 97 + 10;
			}

			if (num >= 16L) {
				return sum;
			}
			sum = sum * 16L + num;
		}
		return sum;
	}

	public static String createTimestampName() {

		Date date = new Date(System.currentTimeMillis());
		// hh is the 12-hour clock with no AM/PM marker, so times twelve hours apart share a
		// prefix. The random suffix is 0 to 99998 and is not padded.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMdd_hhmmssSSS");
		return simpleDateFormat.format(date) + "_"
				+ new Random().nextInt(99999);
	}

	public static String hexToBinary(String hex) {
		// Odd length gives null, an empty string gives "", and a non-hex char makes parseInt throw
		// NumberFormatException.
		if ((hex == null) || (hex.length() % 2 != 0)) {
			return null;
		}
		// Each hex digit becomes four binary digits
		String bString = "", tmp;
		for (int i = 0; i < hex.length(); i++) {

			tmp = "0000"
					+ Integer.toBinaryString(Integer.parseInt(hex.substring(i,
							i + 1), 16));
			// Keeps the last four chars of the zero-padded binary, so "a3" becomes "1010" +
			// "0011".
			bString += tmp.substring(tmp.length() - 4);

		}
		return bString;
	}

	public static String bytesToHex(byte[] b) {
		StringBuilder builder = new StringBuilder("");
		if ((b == null) || (b.length <= 0)) {
			return null;
		}
		for (int i = 0; i < b.length; i++) {
			// Masking maps each byte to 0..255 and a one-digit result gets a leading zero, so -1
			// gives "ff" and 5 gives "05".
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() < 2) {
				builder.append(0);
			}
			builder.append(hex);
		}
		return builder.toString();
	}

	public static long parseHexToLong(String hexString) {
		return parseHex((hexString + '\000').toCharArray());
	}
	
	public static String createTimestampId() {

		DecimalFormat df = new DecimalFormat("#000"); 
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyMMddhhmmssSSS");
		// 15 date digits plus the random 0 to 998 padded to three digits by "#000" give 18 digits;
		// for example, a suffix of 7 becomes "007".
		return simpleDateFormat.format(date) + df.format(new Random().nextInt(999));
	}
}
