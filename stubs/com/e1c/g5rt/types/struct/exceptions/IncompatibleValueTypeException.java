// Stand-in for the platform's error on setting a field to a value of another type.
package com.e1c.g5rt.types.struct.exceptions;

import com.e1c.g5rt.types.struct.StructField;

public class IncompatibleValueTypeException extends RuntimeException {
	private final StructField field;
	private final Object value;

	public IncompatibleValueTypeException(StructField field, Object value) {
		super("Field " + field.names().inDefault().getFullName() + " does not take " + value);
		this.field = field;
		this.value = value;
	}

	public StructField getField() {
		return field;
	}

	public Object getValue() {
		return value;
	}
}
