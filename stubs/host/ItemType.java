// In-memory platform: a type the host defines, with its stored items, accessor, view and UI metadata.
package host;

import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.types.misc.ShortNameUtil;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.datalayer.views.impl.ObjectTableView;
import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.core.entity.common.EntityType;
import com.e1c.g5rt.appengine.core.entity.common.ReferenceType;
import com.e1c.g5rt.appengine.core.entity.common.model.EntityProperty;
import com.e1c.g5rt.appengine.core.entity.common.rtmetadata.ISelectionListMetadata;
import com.e1c.g5rt.appengine.core.entity.runtime.StructureAccessor;
import com.e1c.g5rt.appengine.core.ui.common.rtmetadata.ix.IEntityIndexMetadata;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ItemType implements StructureAccessor, IEntityIndexMetadata, ISelectionListMetadata {
	/** The system property that holds an item's reference, and the view's reference field. */
	static final String REF = "Ref";
	static final String PRESENTATION = "Presentation";

	private final InMemoryPlatform platform;
	final EntityType type;
	final Map<UUID, Item> items = new LinkedHashMap<>();
	final String presentation;
	private List<String> searched;
	boolean readOnly;
	boolean unreadable;

	/** The first property after the reference presents the items, orders them and is the presentation attribute. */
	ItemType(InMemoryPlatform platform, EntityType type) {
		this.platform = platform;
		this.type = type;
		presentation = type.getMetadata().getProperties().get(1).names().en().getName();
		searched = List.of(presentation);
	}

	/** The fields a selection list searches. */
	public ItemType searching(String... properties) {
		searched = List.of(properties);
		return this;
	}

	/** Its items are read-only records. */
	public ItemType readOnly() {
		readOnly = true;
		return this;
	}

	/** Its view refuses queries. */
	public ItemType unreadable() {
		unreadable = true;
		return this;
	}

	/** Stores a new item with the given values (English name, value, ...), bypassing the record's rules. */
	public EntityReference add(Object... namesAndValues) {
		Item item = Item.create(this);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			EntityProperty property = property((String) namesAndValues[i]);
			Object value = namesAndValues[i + 1];
			if (value instanceof List) {
				value = new Item.Values(property, (List<?>) value);
			}
			item.put(property, value);
		}
		store(item);
		return item.getReference();
	}

	EntityProperty property(String englishName) {
		for (EntityProperty property : type.getMetadata().getProperties()) {
			if (property.names().en().getName().equals(englishName)) {
				return property;
			}
		}
		throw new IllegalArgumentException("No property " + englishName + " in " + this);
	}

	ObjectTableView view() {
		List<String> fields = new ArrayList<>(List.of(PRESENTATION));
		for (EntityProperty property : type.getMetadata().getProperties()) {
			fields.add(property.names().en().getName());
		}
		return new ObjectTableView(type.getMetadata().table().viewName(), fields, REF, PRESENTATION,
			List.of(presentation));
	}

	/** The view's rows: the presentation and every property by its English name. */
	List<Map<String, Object>> rows() {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Item item : items.values()) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put(PRESENTATION, item.presentation());
			for (EntityProperty property : type.getMetadata().getProperties()) {
				Object value = item.get(property);
				row.put(property.names().en().getName(), value instanceof Item.Values ? ((Item.Values) value).getItems() : value);
			}
			rows.add(row);
		}
		return rows;
	}

	@Override
	public G5Structure getRecord(EntityType entityType) {
		return Item.create(this);
	}

	@Override
	public G5Structure getRecord(EntityReference reference, boolean forUpdate) {
		Item item = reference.getType() == type ? items.get(reference.getId()) : null;
		return item == null ? null : item.copy();
	}

	/** The item gets its reference and stamp at once; the stored copy lands when the transaction commits. */
	@Override
	public void store(G5Structure record) {
		Item item = (Item) record;
		EntityReference reference = item.getReference() != null ? item.getReference()
			: new EntityReference(type, UUID.randomUUID());
		item.stored(reference, platform.nextVersionStamp());
		Item stored = item.copy();
		platform.apply(() -> items.put(reference.getId(), stored));
	}

	@Override
	public void clear(G5Structure record) {
		UUID id = ((Item) record).getReference().getId();
		platform.apply(() -> items.remove(id));
	}

	@Override
	public ReferenceType getReferenceType() {
		return type.getReferenceType();
	}

	@Override
	public QNames entityName() {
		return type.getDescriptor().getName();
	}

	@Override
	public Collection<QName> fieldNames() {
		return searched.stream().map(name -> ShortNameUtil.getQName(new ShortName(name))).toList();
	}

	@Override
	public QName presentationAttrName() {
		return ShortNameUtil.getQName(new ShortName(presentation));
	}

	LongName viewName() {
		return type.getMetadata().table().viewName();
	}

	@Override
	public String toString() {
		return type.getMetadata().getFullName(LangAlias.English);
	}
}
