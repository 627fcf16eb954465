// Stand-in for the platform's reference factory.
package com.e1c.g5rt.appengine.core.entity.runtime;

import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.core.entity.common.ReferenceEntityType;

import java.util.UUID;

public interface ReferenceResolver {

	EntityReference createReference(ReferenceEntityType type, UUID id);
}
