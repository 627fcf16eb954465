/*
 * Writes an EntityPage as one JSON object. Its items go into an array under values, each written
 * as an untyped G5 value, followed by its limit, offset and has-more flag as pageSize, page and
 * hasNext.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal.serialization;

import com.e1c.g5rt.appengine.core.ui.shared.runtime.SharedRuntimeValue;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityPage;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

final class EntityPageSerializer implements ISerializer<EntityPage> {

  static final EntityPageSerializer INSTANCE = new EntityPageSerializer();

  private EntityPageSerializer() {
  }

  private static final String VALUES_FIELD = "values";
  private static final String PAGE_SIZE_FIELD = "pageSize";
  private static final String PAGE_FIELD = "page";
  private static final String HAS_NEXT_FIELD = "hasNext";

  public void writePagedResult(EntityPage v, JsonGenerator g, SerializationServices s) throws IOException {

    g.writeStartObject();

    g.writeArrayFieldStart(VALUES_FIELD);
    // An empty item list still writes the values field, as an empty array.
    for (SharedRuntimeValue e : v.getItems()) {
      s.serializeUntypedG5Value(e, g);
    }
    g.writeEndArray();

    g.writeNumberField(PAGE_SIZE_FIELD, v.getLimit());
    // page carries the offset, not a page index: a limit of 20 with an offset of 40 writes
    // pageSize 20 and page 40.
    g.writeNumberField(PAGE_FIELD, v.getOffset());
    g.writeBooleanField(HAS_NEXT_FIELD, v.isHasMore());
    g.writeEndObject();
  }

  @Override
  public void serialize(Object value, JsonGenerator jg, SerializationServices s) throws IOException {
    writePagedResult((EntityPage) value, jg, s);
  }

}
