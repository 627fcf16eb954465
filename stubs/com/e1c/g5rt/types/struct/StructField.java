// Stand-in for the platform's structure field: its names, value class, read-only flag and max-length facet.
package com.e1c.g5rt.types.struct;

import com.e1c.g5rt.types.struct.exceptions.FieldFacetsViolationsException;
import com.e1c.g5rt.types.struct.exceptions.FieldIsReadOnlyException;
import com.e1c.g5rt.types.struct.exceptions.IncompatibleValueTypeException;
import com.e1c.g5rt.types.utils.QNames;

import java.util.List;
import java.util.Map;

public class StructField {
	private final QNames names;
	private final Class<?> valueClass;
	private final boolean readOnly;
	private final boolean multiple;
	private final int maxLength;

	/**
	 * For a multiple field valueClass is the class of its elements. maxLength 0 sets no limit.
	 */
	public StructField(QNames names, Class<?> valueClass, boolean readOnly, boolean multiple, int maxLength) {
		this.names = names;
		this.valueClass = valueClass;
		this.readOnly = readOnly;
		this.multiple = multiple;
		this.maxLength = maxLength;
	}

	public QNames names() {
		return names;
	}

	public Class<?> getValueClass() {
		return valueClass;
	}

	public boolean isMultiple() {
		return multiple;
	}

	/** Checks a value set on this field: not read-only, of the field's class, within its facets. */
	public void checkValue(Object value) {
		if (readOnly) {
			throw new FieldIsReadOnlyException(this);
		}
		if (multiple || !valueClass.isInstance(value)) {
			throw new IncompatibleValueTypeException(this, value);
		}
		checkFacets(value);
	}

	public void checkFacets(Object value) {
		if (maxLength > 0 && value instanceof String && ((String) value).length() > maxLength) {
			throw new FieldFacetsViolationsException(
				Map.of(this, List.of("Длина значения превышает максимальную длину " + maxLength)));
		}
	}
}
