// Stand-in for the platform's serializer of one type, with the services it writes nested values through.
package com.e1c.g5rt.serialization;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public interface ISerializer<T> {

	void serialize(Object value, JsonGenerator generator, SerializationServices services) throws IOException;

	interface SerializationServices {

		/** Writes a value that names its own type, so it reads back as it was. */
		void serializeTypedG5Value(Object value, JsonGenerator generator) throws IOException;

		/** Writes a value in its plain JSON form. */
		void serializeUntypedG5Value(Object value, JsonGenerator generator) throws IOException;
	}
}
