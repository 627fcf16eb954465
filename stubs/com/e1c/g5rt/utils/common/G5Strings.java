// Stand-in for the platform's string helpers.
package com.e1c.g5rt.utils.common;

public final class G5Strings {

	private G5Strings() {
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isNullOrBlank(String value) {
		return value == null || value.isBlank();
	}

	public static String capitalize(String value) {
		return isNullOrEmpty(value) ? value : Character.toUpperCase(value.charAt(0)) + value.substring(1);
	}

	public static String uncapitalize(String value) {
		return isNullOrEmpty(value) ? value : Character.toLowerCase(value.charAt(0)) + value.substring(1);
	}
}
