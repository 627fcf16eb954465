// Stand-in for the platform's reference to a stored data item.
package com.e1c.g5rt.appengine.core.entity.common;

public interface DataReference {

	EntityType getType();

	Object getId();
}
