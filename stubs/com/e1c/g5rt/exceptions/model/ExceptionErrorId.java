// Stand-in for the platform's error ids: a new random id on each call.
package com.e1c.g5rt.exceptions.model;

import java.util.UUID;

public final class ExceptionErrorId {

	private ExceptionErrorId() {
	}

	public static String generateErrorId() {
		return UUID.randomUUID().toString();
	}
}
