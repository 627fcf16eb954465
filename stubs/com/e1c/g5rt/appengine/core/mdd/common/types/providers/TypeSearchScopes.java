// Stand-in for the platform's type search scopes.
package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

public enum TypeSearchScopes {
	DEFAULT;

	public static TypeSearchScopes defaultScope() {
		return DEFAULT;
	}
}
