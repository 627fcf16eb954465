// Stand-in for the platform's array: a list whose additions obey the facets of the field it belongs to.
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.struct.StructField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class G5Array<T> implements IG5Array<T> {
	private final List<T> items = new ArrayList<>();
	private final StructField elementField;

	public G5Array(Collection<? extends T> items) {
		this((StructField) null);
		this.items.addAll(items);
	}

	/** Elements added later must pass the facets of elementField, when there is one. */
	public G5Array(StructField elementField) {
		this.elementField = elementField;
	}

	public int size() {
		return items.size();
	}

	public T get(int index) {
		return items.get(index);
	}

	public void clear() {
		items.clear();
	}

	public void add(T item) {
		if (elementField != null) {
			elementField.checkFacets(item);
		}
		items.add(item);
	}

	@Override
	public Collection<T> asCollection() {
		return items;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof G5Array && items.equals(((G5Array<?>) other).items);
	}

	@Override
	public int hashCode() {
		return items.hashCode();
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
