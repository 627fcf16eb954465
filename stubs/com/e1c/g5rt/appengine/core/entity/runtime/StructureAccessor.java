// Stand-in for the platform's accessor that stores records as structures.
package com.e1c.g5rt.appengine.core.entity.runtime;

import com.e1c.g5rt.types.struct.G5Structure;

public interface StructureAccessor extends EntityAccessor {

	/** Stores the record, giving it a reference if it has none and a new version stamp. */
	void store(G5Structure record);

	void clear(G5Structure record);
}
