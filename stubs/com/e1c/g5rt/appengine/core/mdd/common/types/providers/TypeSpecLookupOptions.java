// Stand-in for the platform's type spec lookup options.
package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

public enum TypeSpecLookupOptions {
	DEFAULTS;

	public static TypeSpecLookupOptions defaults() {
		return DEFAULTS;
	}
}
