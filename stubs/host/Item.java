// In-memory platform: an item of a host type, a record that keeps its property values as a structure.
package host;

import com.e1c.g5rt.appengine.core.entity.common.BasicEntityMetadata;
import com.e1c.g5rt.appengine.core.entity.common.EntityRecord;
import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.core.entity.common.EntityType;
import com.e1c.g5rt.appengine.core.entity.common.WritableEntityRecord;
import com.e1c.g5rt.appengine.core.entity.common.model.EntityProperty;
import com.e1c.g5rt.appengine.core.entity.runtime.EntityList;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.StructField;

import java.math.BigDecimal;
import java.util.Collection;

class Item extends G5Structure implements EntityRecord {
	private final ItemType itemType;
	private EntityReference reference;
	/** An item never stored has an empty stamp. */
	private ByteString versionStamp = new ByteString(new byte[0]);

	Item(ItemType itemType) {
		super(itemType.type.getMetadata().getProperties());
		this.itemType = itemType;
		for (EntityProperty property : itemType.type.getMetadata().getProperties()) {
			put(property, property.isMultiple() ? new Values(property) : defaultValue(property.getValueClass()));
		}
	}

	/** Items of a read-only type are not writable records. */
	static Item create(ItemType itemType) {
		return itemType.readOnly ? new Item(itemType) : new Writable(itemType);
	}

	private static Object defaultValue(Class<?> valueClass) {
		return valueClass == String.class ? ""
			: valueClass == BigDecimal.class ? BigDecimal.ZERO
			: valueClass == Boolean.class ? Boolean.FALSE
			: null;
	}

	Item copy() {
		Item copy = create(itemType);
		copy.reference = reference;
		copy.versionStamp = versionStamp;
		for (StructField field : fields()) {
			Object value = get(field);
			copy.put(field, value instanceof Values ? ((Values) value).copy() : value);
		}
		return copy;
	}

	void stored(EntityReference reference, ByteString versionStamp) {
		this.reference = reference;
		this.versionStamp = versionStamp;
		put(itemType.property(ItemType.REF), reference);
	}

	String presentation() {
		return String.valueOf(get(itemType.property(itemType.presentation)));
	}

	@Override
	public BasicEntityMetadata getMetadata() {
		return itemType.type.getMetadata();
	}

	@Override
	public Object getValue(EntityProperty property) {
		return get(property);
	}

	@Override
	public Object getVersionStamp() {
		return versionStamp;
	}

	@Override
	public EntityReference getReference() {
		return reference;
	}

	@Override
	public EntityType getType() {
		return itemType.type;
	}

	@Override
	public String getTypeName() {
		return itemType.toString();
	}

	static final class Writable extends Item implements WritableEntityRecord {

		Writable(ItemType itemType) {
			super(itemType);
		}
	}

	/** The value of a multiple property; added elements must pass the property's facets. */
	static final class Values extends G5Array<Object> implements EntityList {
		private final StructField field;

		Values(StructField field) {
			super(field);
			this.field = field;
		}

		/** Values holding the given elements as they are, without the facet check. */
		Values(StructField field, Collection<?> elements) {
			this(field);
			asCollection().addAll(elements);
		}

		Values copy() {
			return new Values(field, asCollection());
		}

		@Override
		public G5Array<Object> getItems() {
			return new G5Array<>(asCollection());
		}
	}
}
