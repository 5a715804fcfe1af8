package com.mob.commons;

/**
 * Decodes the obfuscated strings of the Mob tools. An encoded string is a 3-digit length, then runs of character
 * codes over the letters a-k (a=0 ... k=10), each run ended by one character that is not one of them. Runs take
 * turns: the first holds one-letter codes (1-10), the next two-letter codes (11-110), and so on. A code is the
 * index of its character in {@link #TABLE}.
 */
public final class StringCodec {
	private static final String TABLE =
			" canelhtpbjxzBCFGJMQVdvqmu_irykWogfUNISTAL.XwYsZHD01ER23PO456789-/:$@K";

	public static String decode(String s) {
		StringBuilder sb = new StringBuilder(Integer.parseInt(s.substring(0, 3)));
		boolean pairs = false;
		for (int i = 3; i < s.length(); i++) {
			int code = s.charAt(i) - 'a';
			if (code < 0 || code > 10) {
				pairs = !pairs;
				continue;
			}
			if (pairs) {
				code = code * 10 + s.charAt(++i) - 'a';
			}
			sb.append(TABLE.charAt(code));
		}
		return sb.toString();
	}
}
