// In-memory platform: the host's types and items, the platform services over them, and this module's
// components, created through the module's factories and bound as ClientLogModule and RuntimeLogModule declare.
package host;

import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5rt.appengine.core.commons.spi.LogSink;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.ViewIdConverter;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.md.IViewMd;
import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.core.entity.common.EntityType;
import com.e1c.g5rt.appengine.core.entity.common.ReferenceDescriptor;
import com.e1c.g5rt.appengine.core.entity.common.ReferenceEntityType;
import com.e1c.g5rt.appengine.core.entity.common.SystemProperties;
import com.e1c.g5rt.appengine.core.entity.common.model.EntityProperty;
import com.e1c.g5rt.appengine.core.entity.common.rtmetadata.ISelectionListMetadata;
import com.e1c.g5rt.appengine.core.entity.runtime.EntityAccessor;
import com.e1c.g5rt.appengine.core.entity.runtime.EntityInstanceFactory;
import com.e1c.g5rt.appengine.core.entity.runtime.EntityPresenterRegistry;
import com.e1c.g5rt.appengine.core.entity.runtime.EntityRuntime;
import com.e1c.g5rt.appengine.core.entity.runtime.ReferenceResolver;
import com.e1c.g5rt.appengine.core.mdd.common.types.MdTypeSpec;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeSearchScopes;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeSpecLookupOptions;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeSpecProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypesProvider;
import com.e1c.g5rt.appengine.core.mdd.model.id.MdObjectId;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeServices;
import com.e1c.g5rt.appengine.core.runtime.api.transaction.Transaction;
import com.e1c.g5rt.appengine.core.runtime.api.transaction.TransactionManager;
import com.e1c.g5rt.appengine.core.ui.common.rtmetadata.ix.IEntityIndexMetadata;
import com.e1c.g5rt.appengine.core.ui.runtime.UiValueSerializer;
import com.e1c.g5rt.appengine.core.ui.shared.runtime.spi.SharedRuntimeSpi;
import com.e1c.g5rt.appengine.ui.core.runtime.ExceptionConverter;
import com.e1c.g5rt.appengine.ui.core.runtime.UiRuntimeContext;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogBatch;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogSink;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityGateway;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityIdResolver;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityPageFinder;
import com.e1c.g5rt.appengine.ui.misc.runtime.NavLinkUtils;
import com.e1c.g5rt.appengine.ui.misc.runtime.ParameterMap;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.ClientLogEventWriterFactory;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.ClientLogForwarderFactory;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.ClientLogWriterFactory;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.EntityFormDataServiceFactory;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.ReferencePresentationLoaderFactory;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.SelectionListProvider_Factory;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.serialization.MiscSerializationModule_Factory;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.serialization.G5Module;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public final class InMemoryPlatform implements EntityRuntime, TransactionManager, UiRuntimeContext, RuntimeServices,
	IRtMetadataProvider, TypesProvider, TypeSpecProvider, ReferenceResolver, EntityInstanceFactory,
	EntityPresenterRegistry, ExceptionConverter, UiValueSerializer, NavLinkUtils.ServiceLocator {

	private final List<ItemType> types = new ArrayList<>();
	private final TreeSqlEngine engine = new TreeSqlEngine(this);
	private long versions;
	/** The open transaction's changes, or null outside a transaction. */
	private List<Runnable> pending;

	public final LogStore log = new LogStore();
	/** The selection-list plug-ins the host hands in; add to it before searching. */
	public final Set<SharedRuntimeSpi> runtimeSpis = new LinkedHashSet<>();

	// ClientLogModule's bindings
	public final Set<LogSink> logSinks;
	private final Map<String, ClientLogSink> clientLogSinks;
	// RuntimeLogModule's bindings
	public final EntityGateway entityGateway;
	public final EntityIdResolver entityIdResolver;
	public final EntityPageFinder entityPageFinder;

	public final ObjectMapper mapper;

	public InMemoryPlatform() {
		logSinks = Set.of(MiscSerializationModule_Factory.create().get());
		clientLogSinks = Map.of(
			"clientlog", ClientLogWriterFactory.getInstance().get(),
			"eventlog", ClientLogEventWriterFactory.create(() -> log).get(),
			"errorlog", ClientLogForwarderFactory.create(() -> log, () -> log).get());
		entityGateway = EntityFormDataServiceFactory.create(() -> this, () -> this, () -> this, () -> this).get();
		entityIdResolver = ReferencePresentationLoaderFactory.create(() -> this, () -> this, () -> engine,
			() -> this, () -> this, () -> this).get();
		entityPageFinder = SelectionListProvider_Factory.create(() -> engine, () -> engine, () -> this, () -> this,
			() -> runtimeSpis, () -> new ITypeMirrorRegistry<IG5Type>() { }, () -> new IStructureLayoutExProvider() { },
			() -> new IStructuralValueFactoryProvider<IG5Type>() { }, () -> this).get();
		G5Module.Builder builder = new G5Module.Builder(this);
		for (LogSink sink : logSinks) {
			sink.registerTypes(builder);
		}
		mapper = new ObjectMapper().registerModule(builder.build());
	}

	/** A property of a type the host defines. */
	public record Property(String en, String ru, Class<?> valueClass, int maxLength, boolean readOnly,
		boolean multiple) {

		/** maxLength 0 sets no limit; for a multiple property valueClass is that of its elements. */
		public static Property of(String en, String ru, Class<?> valueClass, int maxLength) {
			return new Property(en, ru, valueClass, maxLength, false, false);
		}

		public Property asReadOnly() {
			return new Property(en, ru, valueClass, maxLength, true, multiple);
		}

		public Property asMultiple() {
			return new Property(en, ru, valueClass, maxLength, readOnly, true);
		}
	}

	/**
	 * Defines a type of items kept by reference, named "namespace.Name" in English and Russian. Its
	 * first property presents its items and orders them; it is searched unless the type says otherwise.
	 */
	public ItemType define(String englishName, String russianName, String kind, Property... properties) {
		List<EntityProperty> all = new ArrayList<>();
		all.add(property(englishName, russianName,
			new Property(SystemProperties.REFERENCE_ID, "Ссылка", EntityReference.class, 0, true, false)));
		for (Property property : properties) {
			all.add(property(englishName, russianName, property));
		}
		ItemType type = new ItemType(this, new ReferenceEntityType(names(englishName, russianName), kind, all));
		types.add(type);
		return type;
	}

	/** An information register: records of its properties, no stored items. */
	public EntityType defineRegister(String englishName, String russianName, Property... properties) {
		List<EntityProperty> all = new ArrayList<>();
		for (Property property : properties) {
			all.add(property(englishName, russianName, property));
		}
		return new EntityType(names(englishName, russianName), "InfoRegister", all);
	}

	private static EntityProperty property(String typeEn, String typeRu, Property p) {
		return new EntityProperty(p.en(), new QNames(new QName(typeEn, p.en()), new QName(typeRu, p.ru())),
			p.valueClass(), p.readOnly(), p.multiple(), p.maxLength());
	}

	private static QNames names(String englishName, String russianName) {
		return new QNames(NamespaceUtils.parseQName(englishName), NamespaceUtils.parseQName(russianName));
	}

	/** Reads a client-log batch, names its logger after the user and hands it to the named sink. */
	public void postClientLog(String sinkName, String json, String userName) throws IOException {
		ClientLogSink sink = clientLogSinks.get(sinkName);
		if (sink == null) {
			throw new IllegalArgumentException("No client-log sink " + sinkName);
		}
		ClientLogBatch batch = mapper.readValue(json, ClientLogBatch.class);
		batch.setLoggerName(userName);
		sink.accept(batch);
	}

	public String toJson(Object value) throws IOException {
		return mapper.writeValueAsString(value);
	}

	/** Form data as the web client sends it: a JSON object of typed values. */
	public ParameterMap readForm(String json) throws IOException {
		return mapper.readValue(json, ParameterMap.class);
	}

	public Object readTypedValue(String json) throws IOException {
		return mapper.readValue(json, G5Module.Typed.class).value();
	}

	ByteString nextVersionStamp() {
		return new ByteString(ByteBuffer.allocate(Long.BYTES).putLong(++versions).array());
	}

	void apply(Runnable change) {
		if (pending == null) {
			change.run();
		} else {
			pending.add(change);
		}
	}

	/** The first defined type that passes the test, or null. */
	private ItemType first(Predicate<ItemType> test) {
		return types.stream().filter(test).findFirst().orElse(null);
	}

	ItemType typeByView(LongName viewName) {
		return first(type -> type.viewName().equals(viewName));
	}

	private ItemType find(Name name) {
		return first(type -> type.entityName().matches(name));
	}

	private ItemType itemType(EntityType entityType) {
		ItemType type = first(t -> t.type == entityType);
		if (type == null) {
			throw new IllegalArgumentException("Unknown type " + entityType);
		}
		return type;
	}

	@Override
	public EntityAccessor getAccessor(EntityType type) {
		return itemType(type);
	}

	/** Changes stored within the transaction land on commit; closing without commit drops them. */
	@Override
	public Transaction begin() {
		List<Runnable> changes = new ArrayList<>();
		pending = changes;
		return new Transaction() {
			@Override
			public void commit() {
				changes.forEach(Runnable::run);
				changes.clear();
			}

			@Override
			public void close() {
				changes.clear();
				pending = null;
			}
		};
	}

	@Override
	public IEntityIndexMetadata getItemType(Name name) {
		return getEntityIndexMetadata(name);
	}

	@Override
	public IEntityIndexMetadata getEntityIndexMetadata(Name name) {
		ItemType type = find(name);
		if (type == null) {
			throw new IllegalArgumentException("Unknown type name " + name);
		}
		return type;
	}

	@Override
	public LangAlias getLangAlias() {
		return LangAlias.English;
	}

	@Override
	public String getLanguage() {
		return "en";
	}

	@Override
	public Locale getLocale() {
		return Locale.ENGLISH;
	}

	@Override
	public IViewMd getRtMetadata(MdObjectId viewId) {
		ItemType type = first(t -> ViewIdConverter.toViewReference(t.type.getMdObject().getId()).equals(viewId));
		return type == null ? null : () -> type::viewName;
	}

	@Override
	public <T> T getRtMetadata(String path, Class<T> metadataClass) {
		ItemType type = first(t -> ISelectionListMetadata.getSelectionListMetadataFolderPath(t.type.getMetadata())
			.equals(path));
		return type == null ? null : metadataClass.cast(type);
	}

	@Override
	public List<?> findTypes(String name, TypeSearchScopes scope) {
		ItemType type = find(NamespaceUtils.parseFullName(name));
		return type == null ? List.of() : List.of(type.type);
	}

	@Override
	public MdTypeSpec findTypeSpec(QName name, TypeSpecLookupOptions options) {
		ItemType type = find(name);
		return type == null ? null : new MdTypeSpec(type.type);
	}

	@Override
	public EntityReference createReference(ReferenceEntityType type, UUID id) {
		return new EntityReference(type, id);
	}

	@Override
	public Object create(ReferenceDescriptor descriptor, UUID id) {
		return new EntityReference(descriptor.getEntityType(), id);
	}

	/** Presents a stored item; a reference with no item cannot be presented. */
	@Override
	public Presenter getPresenter(String entityKind) {
		return instance -> {
			EntityReference reference = (EntityReference) instance;
			Item item = itemType(reference.getType()).items.get(reference.getId());
			if (item == null) {
				throw new UnsupportedOperationException("No item " + reference);
			}
			return item.presentation();
		};
	}

	@Override
	public Object convert(Exception exception) {
		return new ErrorValue(exception.getClass().getSimpleName(), exception.getMessage());
	}

	/** A converted exception, as the web client reads it. */
	public record ErrorValue(String exception, String message) {
	}

	@Override
	public void serialize(OutputStream out, Object value) {
		try {
			mapper.writeValue(out, new G5Module.Typed(value));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public <T> T locate(Class<T> service) {
		return service.cast(this);
	}
}
