// Stand-in for the platform's structure: named field values, set only within each field's rules.
package com.e1c.g5rt.types.struct;

import com.e1c.g5rt.types.utils.QName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class G5Structure {
	private final List<? extends StructField> fields;
	private final Map<StructField, Object> values = new HashMap<>();

	public G5Structure(List<? extends StructField> fields) {
		this.fields = fields;
	}

	public List<? extends StructField> fields() {
		return fields;
	}

	public StructField field(QName name) {
		for (StructField field : fields) {
			if (field.names().matches(name)) {
				return field;
			}
		}
		throw new IllegalArgumentException("No field " + name.getFullName());
	}

	public Object getValue(QName name) {
		return get(field(name));
	}

	public void setValue(QName name, Object value) {
		StructField field = field(name);
		field.checkValue(value);
		values.put(field, value);
	}

	/** The value as kept, with no checks; the owner of the structure fills it this way. */
	public Object get(StructField field) {
		return values.get(field);
	}

	public void put(StructField field, Object value) {
		values.put(field, value);
	}

	/** The name the platform's JSON gives this structure's type. */
	public String getTypeName() {
		return "Structure";
	}
}
