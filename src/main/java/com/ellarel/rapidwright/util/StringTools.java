package com.ellarel.rapidwright.util;

public class StringTools {
	/**
	 * Strips one pair of enclosing double quotes; any other string is returned unchanged.
	 */
	public static String removeOuterQuotes(String s) {
		if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}
}
