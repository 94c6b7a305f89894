package com.ellarel.rapidwright.util;

public class MessageGenerator {
	/**
	 * Prints the message to standard error.
	 */
	public static void briefError(String msg) {
		System.err.println(msg);
	}
}
