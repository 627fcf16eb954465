// Stand-in for the platform's type lookup by name.
package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import java.util.List;

public interface TypesProvider {

	/** The types the name, full or plain, names in either language; empty when none. */
	List<?> findTypes(String name, TypeSearchScopes scope);
}
