/*
 * Hashes a string's bytes in the platform default charset with MD5 and returns the digest as 32
 * lowercase hex chars, each byte zero-padded to two. Null or blank input returns "", and so does a
 * NoSuchAlgorithmException, which only prints its stack trace.
 */
package com.garberia.util.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

	/**
	 * 进行Md5加密
	 * @return 返回加密后的字符串
	 */
	public static String md5(String clkey) {
		StringBuffer sb = new StringBuffer();
		if (clkey != null && clkey.trim().length() != 0) {
		
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(clkey.getBytes());
				byte[] byteArray = md.digest();

				
				for (int i = 0; i < byteArray.length; i++) {
					if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
						sb.append("0").append(
								Integer.toHexString(0xFF & byteArray[i]));
					else
						sb.append(Integer.toHexString(0xFF & byteArray[i]));
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}
}
