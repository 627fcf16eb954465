/*
 * Writes a FormDataValidationException as a JSON object holding its message and error id. It also
 * holds a violations object that maps each property id to an array of that property's messages.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal.serialization;

import com.e1c.g5rt.appengine.ui.misc.runtime.exceptions.FormDataValidationException;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.List;

public final class FormDataValidationExceptionSerializer implements ISerializer<FormDataValidationException> {

  public static final FormDataValidationExceptionSerializer INSTANCE = new FormDataValidationExceptionSerializer();

  private FormDataValidationExceptionSerializer() {
  }

  public void writeValidationException(FormDataValidationException v, JsonGenerator g,
      SerializationServices s) throws IOException {
    g.writeStartObject();
    // Jackson writes a JSON null here when the message or error id is null.
    g.writeStringField("message", v.getMessage());
    g.writeStringField("errorId", v.getErrorId());
    g.writeObjectFieldStart("violations");
    // Each property id names an array of its violation messages
    for (var e: v.getViolations().entrySet()) {
      String propertyId = e.getKey();
      List<String> violations = e.getValue();
      g.writeArrayFieldStart(propertyId);
      for (String str: violations) {
        g.writeString(str);
      }
      g.writeEndArray();
    }
    g.writeEndObject();
    // The first of these two closes violations and the second closes the outer object; dropping
    // either one leaves the JSON unbalanced.
    g.writeEndObject();
  }

  @Override
  public void serialize(Object value, JsonGenerator jg, SerializationServices s) throws IOException {
    // The cast throws ClassCastException for any other type, and the module registers this
    // serializer only for FormDataValidationException.
    writeValidationException((FormDataValidationException) value, jg, s);
  }
}
