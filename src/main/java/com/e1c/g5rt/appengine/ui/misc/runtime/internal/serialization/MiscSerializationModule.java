/*
 * Registers serialization for three misc runtime types on a G5Module builder. ParameterMap gets
 * combined read and write support, and EntityPage is registered as an anonymous type.
 * FormDataValidationException is registered under a named system type.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal.serialization;

import com.e1c.g5rt.appengine.core.commons.spi.LogSink;
import com.e1c.g5rt.appengine.core.ui.runtime.UiRuntimeSerializationTypes;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityPage;
import com.e1c.g5rt.appengine.ui.misc.runtime.ParameterMap;
import com.e1c.g5rt.appengine.ui.misc.runtime.exceptions.FormDataValidationException;
import com.e1c.g5rt.serialization.G5Module;
import com.e1c.g5rt.serialization.SystemSerializationType;

import javax.inject.Inject;

public final class MiscSerializationModule implements LogSink {

  /**
   * Pairs the shared UI runtime serialization namespace with the name FormDataValidationException
   * to form the type that the exception serializer is registered under.
   */
  private static final SystemSerializationType validationExceptionType
    = new SystemSerializationType(UiRuntimeSerializationTypes.NAMESPACE, "FormDataValidationException");

  /**
   * An empty, injectable constructor lets Dagger create the module without arguments.
   */
  @Inject
  MiscSerializationModule() {
  }

  /** Registers serialization of the misc runtime types. */
  @Override
  public void registerTypes(G5Module.Builder module) {
    module.registerSupportForJavaType(ParameterMap.class, ParameterMapSerializationSupport.INSTANCE)
        .registerSerializerForAnonymousType(EntityPage.class, EntityPageSerializer.INSTANCE)
        .registerSerializerForType(validationExceptionType, FormDataValidationException.class, FormDataValidationExceptionSerializer.INSTANCE);

  }

}
