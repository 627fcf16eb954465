/*
 * Dagger factory that builds a new ClientLogEventWriter on every get() from whatever
 * EventLogWriter its provider returns at that moment; nothing is cached here.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.g5rt.appengine.core.runtime.api.EventLogWriter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "deprecation",
  "nullness:initialization.fields.uninitialized"
})
public final class ClientLogEventWriterFactory implements Factory<ClientLogEventWriter> {
  private final Provider<EventLogWriter> eventLogProvider;

  public ClientLogEventWriterFactory(Provider<EventLogWriter> eventLogProvider) {
    this.eventLogProvider = eventLogProvider;
  }

  @SuppressWarnings("nullness:dereference.of.nullable")
  public ClientLogEventWriter provideInstance() {
    // The provider is queried on each call, so two calls may wrap different writers if the
    // provider does not return the same one.
    return newInstance(eventLogProvider.get());
  }

  public static ClientLogEventWriterFactory create(Provider<EventLogWriter> eventLogProvider) {
    return new ClientLogEventWriterFactory(eventLogProvider);
  }

  // Public route to the package-private constructor, for callers that already hold an
  // EventLogWriter and need no provider.
  public static ClientLogEventWriter newInstance(EventLogWriter eventLog) {
    return new ClientLogEventWriter(eventLog);
  }

  @Override
  public ClientLogEventWriter get() {
    return provideInstance();
  }
}
