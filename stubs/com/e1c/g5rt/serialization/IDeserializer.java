// Stand-in for the platform's deserializer of one type, with the services it reads nested values through.
package com.e1c.g5rt.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public interface IDeserializer<T> {

	/** Starts on the value's first token and leaves the parser on its last one. */
	Object deserialize(JsonParser parser, DeserializationServices services) throws IOException;

	interface DeserializationServices {

		void assertCurrentTokenIs(JsonToken token) throws IOException;

		Object deserializeTypedG5Value(JsonParser parser) throws IOException;
	}
}
