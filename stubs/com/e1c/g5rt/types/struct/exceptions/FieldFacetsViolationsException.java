// Stand-in for the platform's facet error: each violated field with its messages.
package com.e1c.g5rt.types.struct.exceptions;

import com.e1c.g5rt.types.struct.StructField;

import java.util.List;
import java.util.Map;

public class FieldFacetsViolationsException extends RuntimeException {
	public final Map<StructField, List<String>> violations;

	public FieldFacetsViolationsException(Map<StructField, List<String>> violations) {
		super(violations.values().toString());
		this.violations = violations;
	}
}
