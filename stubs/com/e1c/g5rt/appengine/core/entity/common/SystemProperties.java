// Stand-in for the platform's system properties: the reference property, whose id is "Ref".
package com.e1c.g5rt.appengine.core.entity.common;

public final class SystemProperties {
	public static final String REFERENCE_ID = "Ref";

	private SystemProperties() {
	}

	public static boolean isSystemProperty(String id) {
		return REFERENCE_ID.equals(id);
	}
}
