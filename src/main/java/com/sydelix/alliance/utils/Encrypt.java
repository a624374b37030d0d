/*
 * Holds one eagerly created instance that offers Base64 encoding and a salted MD5 digest cut to 16
 * hex characters.
 */
package com.sydelix.alliance.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {

	private static final String TAG = Encrypt.class.getSimpleName();
	private static Encrypt instance = new Encrypt();

	private Encrypt() {

	}

	public static Encrypt getInstance() {
		return instance;
	}

	public String encryptBase64(String str) {
		// Uses the platform default charset and NO_WRAP, so the output has no line breaks.
		return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * MD5 of the salted input
	 * 
	 * @param str
	 * @return String first 16 hex characters of the digest, or "" on failure
	 */
	public String encryptMD5(String str) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			AllianceMLog.e(TAG, e.toString());
		}
		if (md5 == null)
			return "";
		String salt = "MD5_SALT_PLACEHOLDER";
		str = str + salt;
		byte[] byteArray = str.getBytes();
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuilder sb = new StringBuilder(32);
		for (int i = 0; i < md5Bytes.length; i++) {
			// Each byte gives two hex digits, high nibble first; masking with 0xF0 before the
			// unsigned shift avoids sign extension, so byte 0xAB gives "a" then "b".
			sb.append(Integer.toHexString((md5Bytes[i] & 0xF0) >>> 4));
			sb.append(Integer.toHexString(md5Bytes[i] & 0x0F));
		}
		if (sb == null || sb.length() < 16) {
			return "";
		} else {
			// MD5 yields 16 bytes, which is 32 hex digits, and only the first 16 digits are kept.
			return sb.substring(0, 16);
		}
	}

}
