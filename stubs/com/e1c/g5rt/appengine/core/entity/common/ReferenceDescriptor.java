// Stand-in for the platform's reference descriptor: the names and entity type behind a reference.
package com.e1c.g5rt.appengine.core.entity.common;

import com.e1c.g5rt.types.utils.QNames;

public final class ReferenceDescriptor {
	private final QNames name;
	private final EntityType entityType;

	public ReferenceDescriptor(QNames name, EntityType entityType) {
		this.name = name;
		this.entityType = entityType;
	}

	public QNames getName() {
		return name;
	}

	public EntityType getEntityType() {
		return entityType;
	}
}
