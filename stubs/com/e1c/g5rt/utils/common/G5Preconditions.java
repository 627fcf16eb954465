// Stand-in for the platform's argument checks: each throws IllegalArgumentException.
package com.e1c.g5rt.utils.common;

import java.util.Collection;

public final class G5Preconditions {

	private G5Preconditions() {
	}

	public static void checkArgumentNotNull(Object value) {
		if (value == null) {
			throw new IllegalArgumentException("Argument must not be null");
		}
	}

	public static void checkIsNotNullOrEmpty(String value) {
		if (G5Strings.isNullOrEmpty(value)) {
			throw new IllegalArgumentException("Argument must not be null or empty");
		}
	}

	public static void checkIsNotNullOrEmpty(Collection<?> value) {
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException("Argument must not be null or empty");
		}
	}
}
