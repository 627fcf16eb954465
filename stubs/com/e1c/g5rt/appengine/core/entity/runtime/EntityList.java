// Stand-in for the platform's value of a multiple property.
package com.e1c.g5rt.appengine.core.entity.runtime;

import com.e1c.g5rt.types.collections.impl.G5Array;

public interface EntityList {

	/** A copy of the elements. */
	G5Array<Object> getItems();
}
