package com.calnovo.sdk.util;

/** Common Constants for Base64 */
 class Base64Constants {

	/** The equals sign (=) as a char. */
	static char padding = '=';

	/**
	 * The 64 valid Base64 values.
	 */
	static String alphabet = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
							"abcdefghijklmnopqrstuvwxyz" +
							"0123456789+/");

}
