/*
 * Dagger factory that creates a new ClientLogForwarder on every get(), taking a LogSink and a
 * RecordFactory from their providers each time.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.g5rt.appengine.core.runtime.api.LogSink;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "deprecation",
  "nullness:initialization.fields.uninitialized"
})
public final class ClientLogForwarderFactory implements Factory<ClientLogForwarder> {
  private final Provider<LogSink> logSinkProvider;

  private final Provider<LogSink.RecordFactory> recordFactoryProvider;

  public ClientLogForwarderFactory(Provider<LogSink> logSinkProvider,
      Provider<LogSink.RecordFactory> recordFactoryProvider) {
    this.logSinkProvider = logSinkProvider;
    this.recordFactoryProvider = recordFactoryProvider;
  }

  @SuppressWarnings("nullness:dereference.of.nullable")
  public ClientLogForwarder provideInstance() {
    // Both providers are queried on each call, sink first and then record factory, so every
    // forwarder gets the instances they return at that moment.
    return newInstance(logSinkProvider.get(), recordFactoryProvider.get());
  }

  public static ClientLogForwarderFactory create(Provider<LogSink> logSinkProvider,
      Provider<LogSink.RecordFactory> recordFactoryProvider) {
    return new ClientLogForwarderFactory(logSinkProvider, recordFactoryProvider);
  }

  // Public static path to the constructor, for callers that already hold both dependencies and
  // need no providers.
  public static ClientLogForwarder newInstance(LogSink logSink, LogSink.RecordFactory recordFactory) {
    return new ClientLogForwarder(logSink, recordFactory);
  }

  @Override
  public ClientLogForwarder get() {
    return provideInstance();
  }
}
