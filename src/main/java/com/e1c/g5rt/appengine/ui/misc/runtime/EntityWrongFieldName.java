/*
 * Runtime exception carrying a field name. Its message is formatted on demand by
 * IMessageList.Messages.wrong_field_name instead of being passed to the superclass.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import com.e1c.g5rt.appengine.ui.misc.runtime.internal.IMessageList;
import com.e1c.g5rt.utils.common.G5Preconditions;

public final class EntityWrongFieldName extends RuntimeException {
	private final String fieldName;

	public EntityWrongFieldName(String fieldName) {
		// Null is rejected here, before getMessage ever formats the name.
		G5Preconditions.checkArgumentNotNull(fieldName);
		this.fieldName = fieldName;
	}

	@Override
	public String getMessage() {
		return IMessageList.Messages.wrong_field_name(fieldName);
	}
}
