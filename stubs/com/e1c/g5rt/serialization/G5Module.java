// Stand-in for the platform's Jackson module: typed G5 values and the types registered through its builder.
package com.e1c.g5rt.serialization;

import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.core.entity.common.EntityType;
import com.e1c.g5rt.appengine.core.entity.common.ReferenceEntityType;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeSearchScopes;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypesProvider;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.StructField;
import com.e1c.g5rt.utils.common.LangAlias;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A typed value is a JSON string, number, boolean, null or array of typed values, or an object
 * {"#type": name, "#value": value}: "Undefined" (no value), "ByteString" (base64), a registered
 * type's name, or an entity type's English full name with the item's id.
 */
public final class G5Module extends SimpleModule {
	private static final String TYPE = "#type";
	private static final String VALUE = "#value";
	private static final String UNDEFINED = "Undefined";
	private static final String BYTES = "ByteString";

	private final Map<Class<?>, Registration> byClass;
	private final Map<String, Registration> byName = new HashMap<>();
	private final TypesProvider types;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private G5Module(Builder builder) {
		super("G5Module");
		this.byClass = builder.registrations;
		this.types = builder.types;
		for (Map.Entry<Class<?>, Registration> entry : byClass.entrySet()) {
			Registration registration = entry.getValue();
			if (registration.name != null) {
				byName.put(registration.name, registration);
			}
			addSerializer(entry.getKey(), new JsonSerializer<Object>() {
				@Override
				public void serialize(Object value, JsonGenerator g, SerializerProvider p) throws IOException {
					registration.serializer.serialize(value, g, new Services(null));
				}
			});
			if (registration.deserializer != null) {
				addDeserializer((Class) entry.getKey(), new JsonDeserializer<Object>() {
					@Override
					public Object deserialize(JsonParser p, DeserializationContext c) throws IOException {
						return registration.deserializer.deserialize(p, new Services(p));
					}
				});
			}
		}
		addSerializer(Typed.class, new JsonSerializer<Typed>() {
			@Override
			public void serialize(Typed value, JsonGenerator g, SerializerProvider p) throws IOException {
				writeTyped(value.value(), g);
			}
		});
		addDeserializer(Typed.class, new JsonDeserializer<Typed>() {
			@Override
			public Typed deserialize(JsonParser p, DeserializationContext c) throws IOException {
				return new Typed(readTyped(p));
			}
		});
	}

	private void writeTyped(Object value, JsonGenerator g) throws IOException {
		Registration registration = value == null ? null : byClass.get(value.getClass());
		if (value == null) {
			g.writeNull();
		} else if (value instanceof String) {
			g.writeString((String) value);
		} else if (value instanceof Boolean) {
			g.writeBoolean((Boolean) value);
		} else if (value instanceof Number) {
			g.writeNumber(new BigDecimal(value.toString()));
		} else if (value instanceof G5Array) {
			g.writeStartArray();
			for (Object item : ((G5Array<?>) value).asCollection()) {
				writeTyped(item, g);
			}
			g.writeEndArray();
		} else if (registration != null && registration.name == null) {
			// An anonymous type has no name to write, so it is written plain.
			registration.serializer.serialize(value, g, new Services(null));
		} else {
			g.writeStartObject();
			if (value == UndefinedG5Type.UndefinedValue.INSTANCE) {
				g.writeStringField(TYPE, UNDEFINED);
			} else if (value instanceof ByteString) {
				g.writeStringField(TYPE, BYTES);
				g.writeStringField(VALUE, value.toString());
			} else if (value instanceof EntityReference) {
				EntityReference reference = (EntityReference) value;
				g.writeStringField(TYPE, reference.getType().getMetadata().getFullName(LangAlias.English));
				g.writeStringField(VALUE, reference.getId().toString());
			} else if (value instanceof G5Structure) {
				G5Structure structure = (G5Structure) value;
				g.writeStringField(TYPE, structure.getTypeName());
				g.writeObjectFieldStart(VALUE);
				for (StructField field : structure.fields()) {
					g.writeFieldName(field.names().getName(LangAlias.English));
					writeTyped(structure.get(field), g);
				}
				g.writeEndObject();
			} else if (registration != null) {
				g.writeStringField(TYPE, registration.name);
				g.writeFieldName(VALUE);
				registration.serializer.serialize(value, g, new Services(null));
			} else {
				// Other values are written under their class name in Jackson's own form, and
				// cannot be read back.
				g.writeStringField(TYPE, value.getClass().getSimpleName());
				g.writeFieldName(VALUE);
				g.writeObject(value);
			}
			g.writeEndObject();
		}
	}

	private Object readTyped(JsonParser p) throws IOException {
		switch (p.currentToken()) {
			case VALUE_NULL:
				return null;
			case VALUE_STRING:
				return p.getText();
			case VALUE_TRUE:
			case VALUE_FALSE:
				return p.getBooleanValue();
			case VALUE_NUMBER_INT:
			case VALUE_NUMBER_FLOAT:
				return p.getDecimalValue();
			case START_ARRAY:
				G5Array<Object> array = new G5Array<>(List.of());
				while (p.nextToken() != JsonToken.END_ARRAY) {
					array.add(readTyped(p));
				}
				return array;
			case START_OBJECT:
				return readTypedObject(p);
			default:
				throw new JsonParseException(p, "Not a typed value: " + p.currentToken());
		}
	}

	private Object readTypedObject(JsonParser p) throws IOException {
		expectField(p, TYPE);
		p.nextToken();
		String type = p.getText();
		Object result = UndefinedG5Type.UndefinedValue.INSTANCE;
		if (!UNDEFINED.equals(type)) {
			expectField(p, VALUE);
			p.nextToken();
			Registration registration = byName.get(type);
			if (BYTES.equals(type)) {
				result = new ByteString(Base64.getDecoder().decode(p.getText()));
			} else if (registration != null && registration.deserializer != null) {
				result = registration.deserializer.deserialize(p, new Services(p));
			} else {
				result = readReference(p, type);
			}
		}
		if (p.nextToken() != JsonToken.END_OBJECT) {
			throw new JsonParseException(p, "Expected the end of the typed value " + type);
		}
		return result;
	}

	private Object readReference(JsonParser p, String type) throws IOException {
		List<?> found = types.findTypes(type, TypeSearchScopes.defaultScope());
		if (found.isEmpty() || !(found.get(0) instanceof ReferenceEntityType)) {
			throw new JsonParseException(p, "Unknown type " + type);
		}
		return new EntityReference((EntityType) found.get(0), UUID.fromString(p.getText()));
	}

	private static void expectField(JsonParser p, String name) throws IOException {
		if (p.nextToken() != JsonToken.FIELD_NAME || !name.equals(p.currentName())) {
			throw new JsonParseException(p, "Expected the field " + name);
		}
	}

	/** A value written and read as a typed value. */
	public record Typed(Object value) {
	}

	/** Writes the annotated property as a typed value. */
	public static final class SerializeTypedValue extends JsonSerializer<Object> {
		@Override
		public void serialize(Object value, JsonGenerator g, SerializerProvider p) throws IOException {
			p.findValueSerializer(Typed.class).serialize(new Typed(value), g, p);
		}
	}

	private record Registration(String name, ISerializer<?> serializer, IDeserializer<?> deserializer) {
	}

	private final class Services implements ISerializer.SerializationServices, IDeserializer.DeserializationServices {
		private final JsonParser parser;

		Services(JsonParser parser) {
			this.parser = parser;
		}

		@Override
		public void serializeTypedG5Value(Object value, JsonGenerator g) throws IOException {
			writeTyped(value, g);
		}

		@Override
		public void serializeUntypedG5Value(Object value, JsonGenerator g) throws IOException {
			g.writeObject(value);
		}

		@Override
		public void assertCurrentTokenIs(JsonToken token) throws IOException {
			if (parser.currentToken() != token) {
				throw new JsonParseException(parser, "Expected " + token + ", found " + parser.currentToken());
			}
		}

		@Override
		public Object deserializeTypedG5Value(JsonParser p) throws IOException {
			return readTyped(p);
		}
	}

	public static final class Builder {
		private final Map<Class<?>, Registration> registrations = new LinkedHashMap<>();
		private final TypesProvider types;

		/** Typed references are read back through the types that types finds by name. */
		public Builder(TypesProvider types) {
			this.types = types;
		}

		/** The type is written and read under its simple class name. */
		public <T> Builder registerSupportForJavaType(Class<T> type, ISerializationSupport<T> support) {
			registrations.put(type, new Registration(type.getSimpleName(), support, support));
			return this;
		}

		public <T> Builder registerSerializerForAnonymousType(Class<T> type, ISerializer<T> serializer) {
			registrations.put(type, new Registration(null, serializer, null));
			return this;
		}

		public <T> Builder registerSerializerForType(SystemSerializationType name, Class<T> type,
			ISerializer<T> serializer) {
			registrations.put(type, new Registration(name.getFullName(), serializer, null));
			return this;
		}

		public G5Module build() {
			return new G5Module(this);
		}
	}
}
