/*
 * True for null, empty or whitespace-only text such as "  ".
 */
package com.quavivex.common.utils;

public class StringUtils {
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
