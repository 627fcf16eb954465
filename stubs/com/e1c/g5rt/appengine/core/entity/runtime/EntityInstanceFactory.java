// Stand-in for the platform's factory of runtime entity instances.
package com.e1c.g5rt.appengine.core.entity.runtime;

import com.e1c.g5rt.appengine.core.entity.common.ReferenceDescriptor;

import java.util.UUID;

public interface EntityInstanceFactory {

	Object create(ReferenceDescriptor descriptor, UUID id);
}
