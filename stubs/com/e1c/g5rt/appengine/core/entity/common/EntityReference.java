// Stand-in for the platform's entity reference: a type and an id, equal by both.
package com.e1c.g5rt.appengine.core.entity.common;

import com.e1c.g5rt.utils.common.LangAlias;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class EntityReference implements DataReference, EntityKey {
	private static final Layout LAYOUT = new Layout(List.of("id"));

	private final EntityType type;
	private final UUID id;

	public EntityReference(EntityType type, UUID id) {
		this.type = Objects.requireNonNull(type);
		this.id = Objects.requireNonNull(id);
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public UUID getId() {
		return id;
	}

	/** A reference has one field, its id. */
	public Layout getLayout() {
		return LAYOUT;
	}

	public Object getFieldValue(int index) {
		Objects.checkIndex(index, LAYOUT.fields().size());
		return id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof EntityReference && type == ((EntityReference) other).type
			&& id.equals(((EntityReference) other).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return type.getMetadata().getFullName(LangAlias.English) + '/' + id;
	}

	public record Layout(List<String> fields) {
	}
}
