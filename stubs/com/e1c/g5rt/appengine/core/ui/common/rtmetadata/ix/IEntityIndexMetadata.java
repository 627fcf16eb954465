// Stand-in for the platform's UI index metadata of an entity type.
package com.e1c.g5rt.appengine.core.ui.common.rtmetadata.ix;

import com.e1c.g5rt.appengine.core.entity.common.ReferenceType;
import com.e1c.g5rt.types.utils.QNames;

public interface IEntityIndexMetadata {

	ReferenceType getReferenceType();

	QNames entityName();
}
