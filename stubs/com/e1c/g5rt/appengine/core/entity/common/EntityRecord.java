// Stand-in for the platform's entity record: an item's values, version stamp and reference.
package com.e1c.g5rt.appengine.core.entity.common;

import com.e1c.g5rt.appengine.core.entity.common.model.EntityProperty;
import com.e1c.g5rt.types.utils.QName;

public interface EntityRecord {

	BasicEntityMetadata getMetadata();

	/** A multiple property gives an EntityList. */
	Object getValue(EntityProperty property);

	Object getValue(QName name);

	Object getVersionStamp();

	EntityReference getReference();

	EntityType getType();
}
