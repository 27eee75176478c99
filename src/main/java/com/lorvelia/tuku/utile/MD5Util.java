/*
 * Hashes a text's UTF-8 bytes with MD5 and formats the 16-byte digest as hex.
 */
package com.lorvelia.tuku.utile;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A text's md5 as 32 lower-case hex digits.
 */
public class MD5Util {
	public static String getMD5String(String text) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Sign 1 reads the digest as unsigned; %032x zero-pads, so a digest whose first byte
			// is 0x0f keeps its leading "0".
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
