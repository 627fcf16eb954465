// Stand-in for the platform's entity runtime: the accessor of each entity type.
package com.e1c.g5rt.appengine.core.entity.runtime;

import com.e1c.g5rt.appengine.core.entity.common.EntityType;

public interface EntityRuntime {

	EntityAccessor getAccessor(EntityType type);
}
