// Stand-in for the platform's error on setting a read-only field.
package com.e1c.g5rt.types.struct.exceptions;

import com.e1c.g5rt.types.struct.StructField;

public class FieldIsReadOnlyException extends RuntimeException {
	private final StructField field;

	public FieldIsReadOnlyException(StructField field) {
		super("Field " + field.names().inDefault().getFullName() + " is read-only");
		this.field = field;
	}

	public StructField getField() {
		return field;
	}
}
