// Stand-in for the data layer's view of an object table: its fields, reference, presentation and order.
package com.e1c.g5.datalayer.views.impl;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.datalayer.views.IField;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ObjectTableView {
	private final LongName name;
	private final Map<ShortName, IField> fields = new LinkedHashMap<>();
	private final IField referenceField;
	private final IField presentationField;
	private final List<IField> defaultOrderFields;

	/** The reference, presentation and order fields must be among fieldNames. */
	public ObjectTableView(LongName name, List<String> fieldNames, String referenceField, String presentationField,
		List<String> defaultOrderFields) {
		this.name = name;
		for (String fieldName : fieldNames) {
			ShortName field = new ShortName(fieldName);
			fields.put(field, () -> field);
		}
		this.referenceField = getField(new ShortName(referenceField));
		this.presentationField = getField(new ShortName(presentationField));
		this.defaultOrderFields = defaultOrderFields.stream().map(f -> getField(new ShortName(f))).toList();
	}

	public LongName getName() {
		return name;
	}

	public IField getReferenceField() {
		return referenceField;
	}

	public IField getPresentationField() {
		return presentationField;
	}

	public List<? extends IField> getDefaultOrderFields() {
		return defaultOrderFields;
	}

	@Nullable
	public IField getField(ShortName fieldName) {
		return fields.get(fieldName);
	}
}
