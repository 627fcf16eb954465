// Stand-in for the platform's entity accessor: new and stored records of one type.
package com.e1c.g5rt.appengine.core.entity.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.core.entity.common.EntityType;
import com.e1c.g5rt.types.struct.G5Structure;

public interface EntityAccessor {

	/** A new item with default values, not stored. */
	G5Structure getRecord(EntityType type);

	/** A copy of the stored item, or null when there is none. */
	@Nullable
	G5Structure getRecord(EntityReference reference, boolean forUpdate);
}
