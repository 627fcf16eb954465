/*
 * Converts a ParameterMap to and from a JSON object whose field names are parameter names and
 * whose values are typed G5 values. Writing walks the map's entries in the order the map gives
 * them. Reading expects the parser on the opening brace and collects fields into a new HashMap
 * until the closing brace.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal.serialization;

import com.e1c.g5rt.appengine.ui.misc.runtime.ParameterMap;
import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;

final class ParameterMapSerializationSupport implements ISerializationSupport<ParameterMap> {

  static final ParameterMapSerializationSupport INSTANCE = new ParameterMapSerializationSupport();

  private ParameterMapSerializationSupport() {
  }

  public void writeMap(ParameterMap v, JsonGenerator g,
      ISerializer.SerializationServices s) throws IOException {

    g.writeStartObject();
    for (var e : v.getValues().entrySet()) {
      String name = e.getKey();
      Object value = e.getValue();
      g.writeFieldName(name);
      s.serializeTypedG5Value(value, g);
    }
    g.writeEndObject();
  }

  public ParameterMap readMap(JsonParser p,
      IDeserializer.DeserializationServices s) throws IOException {

    var map = new HashMap<String, Object>();
    s.assertCurrentTokenIs(JsonToken.START_OBJECT);
    // Each loop pass starts on a FIELD_NAME, steps onto the value, reads it, and then steps past
    // it to the next field name or END_OBJECT. This relies on deserializeTypedG5Value leaving the
    // parser on the value's last token.
    p.nextToken();
    while (p.getCurrentToken() == JsonToken.FIELD_NAME) {
      String field = p.getCurrentName();
      p.nextToken();
      Object v = s.deserializeTypedG5Value(p);
      p.nextToken();
      // A repeated field name overwrites the earlier entry, so the last value wins.
      map.put(field, v);
    }
    // An empty object {} skips the loop and returns an empty ParameterMap.
    s.assertCurrentTokenIs(JsonToken.END_OBJECT);

    return new ParameterMap(map);
  }

  @Override
  public void serialize(Object value, JsonGenerator jg, SerializationServices s) throws IOException {
    writeMap((ParameterMap) value, jg, s);
  }

  @Override
  public Object deserialize(JsonParser jp, DeserializationServices s) throws IOException {
    return readMap(jp, s);
  }

}
