// Stand-in for the platform's entity type whose items are kept by reference.
package com.e1c.g5rt.appengine.core.entity.common;

import com.e1c.g5rt.appengine.core.entity.common.model.EntityProperty;
import com.e1c.g5rt.types.utils.QNames;

import java.util.List;

public class ReferenceEntityType extends EntityType {

	public ReferenceEntityType(QNames name, String kind, List<EntityProperty> properties) {
		super(name, kind, properties);
	}
}
