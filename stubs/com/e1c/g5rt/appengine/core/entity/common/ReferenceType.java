// Stand-in for the platform's reference type: its descriptor and its type class (the entity kind).
package com.e1c.g5rt.appengine.core.entity.common;

public final class ReferenceType {
	private final ReferenceDescriptor descriptor;
	private final String typeClass;

	public ReferenceType(ReferenceDescriptor descriptor, String typeClass) {
		this.descriptor = descriptor;
		this.typeClass = typeClass;
	}

	public ReferenceDescriptor getDescriptor() {
		return descriptor;
	}

	public EntityType entityType() {
		return descriptor.getEntityType();
	}

	public String getTypeClass() {
		return typeClass;
	}
}
