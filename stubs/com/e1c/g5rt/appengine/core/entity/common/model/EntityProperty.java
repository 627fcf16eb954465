// Stand-in for the platform's entity property: a structure field with an id.
package com.e1c.g5rt.appengine.core.entity.common.model;

import com.e1c.g5rt.types.struct.StructField;
import com.e1c.g5rt.types.utils.QNames;

public final class EntityProperty extends StructField {
	private final String id;

	public EntityProperty(String id, QNames names, Class<?> valueClass, boolean readOnly, boolean multiple,
		int maxLength) {
		super(names, valueClass, readOnly, multiple, maxLength);
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public QNames getQNames() {
		return names();
	}
}
