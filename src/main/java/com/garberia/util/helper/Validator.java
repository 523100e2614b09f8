package com.garberia.util.helper;

import android.widget.Toast;

import com.garberia.util.entity.Peripheral;

import java.util.regex.Pattern;

/**
 * Validate info. This class is a static class of which can't be instanced
 * 
 */
public final class Validator extends Toast {
	 /**
	  * Optional leading "86", then 11 digits starting with 1. For example "13812345678" matches.
	  */
	 public static String phoneRegex = "^(86){0,1}1[3,4,5,7,8]\\d{9}$";

	protected Validator() {
		super(null);
	}

	/**
	 * Validate a String is an email style.
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(final String email) {
		return Pattern
		.compile(
				"[-.-_a-zA-Z0-9]+[a-zA-Z0-9_-]*@([a-zA-Z0-9_-]+.)+[a-zA-Z_-]+",
				Pattern.CASE_INSENSITIVE).matcher(email).matches();

	}

	/**
	 * Check password if Validate. the password must be include only english
	 * letter and digit, contain both, and with the length at between 6 and 30.
	 * 
	 * @param password
	 *            the password to be check
	 * @return if valid return true,else return false.
	 */
	public static boolean isValidPassword(final String password) {
		// The lookaheads reject strings that are all digits or all letters. "abc123" passes,
		// "abcdef" fails, and "ab12" is too short.
		String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,30}$";
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(
				password).matches();
	}



	/**
	 * Check the string if contain some char of set.
	 * 
	 * @param s
	 * @return if s have a char in set return true,else false.
	 */
	public static boolean containsSpecialChars(final String s) {
		String regex = "[`~!@#$%^&*()+=|{}':;\',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		// find() returns true if any single character from the set appears anywhere in s.
		return Pattern.compile(regex).matcher(s).find();
	}

	/**
	 * Layout: hex digits 2-3 are the protocol version and 6-7 the model. Pairs from digit 8 on are
	 * ASCII for the serial, ending at a 00 byte. "00010002414200" gives protocol 1, model 2,
	 * serial "AB". The string needs at least 8 characters.
	 */
	public static Peripheral parsePeripheral(String report) {
		String sn = "";

		for (int i = 4; i * 2 < report.length(); i++) {
			int start = i * 2;
			int end = start + 2;
			// With an odd length, the last digit is parsed on its own.
			if (end > report.length()) {
				end = report.length();
			}
			long s = ConvertUtil.parseHexToLong(report.substring(start,
					end));
			char character = (char) Integer.valueOf(String.valueOf(s)).intValue();
			if (character == 0) {
				break;
			}
			sn = sn.concat(character + "");
		}

		long prtocolV = ConvertUtil
				.parseHexToLong(report.substring(2, 4));
		long model = ConvertUtil.parseHexToLong(report.substring(6, 8));

		Peripheral peripheral = new Peripheral();
		peripheral.setModel(model + "");
		peripheral.setPreipheralSN(sn);
		peripheral.setProtocolVer(prtocolV);
		return peripheral;
	}

}
