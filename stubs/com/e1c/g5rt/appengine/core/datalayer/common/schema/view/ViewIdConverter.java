// Stand-in for the platform's view ids: the id of the view that holds a type's presentations.
package com.e1c.g5rt.appengine.core.datalayer.common.schema.view;

import com.e1c.g5rt.appengine.core.mdd.model.id.MdObjectId;

public final class ViewIdConverter {

	private ViewIdConverter() {
	}

	public static MdObjectId toViewReference(MdObjectId typeId) {
		return new MdObjectId(typeId.id() + "#view");
	}
}
