/*
 * Dagger factory for ClientLogWriter. A single factory instance is created lazily through a holder
 * class, and every get call returns a new writer, because the factory keeps no writer itself.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class ClientLogWriterFactory implements Factory<ClientLogWriter> {
  @Override
  public ClientLogWriter get() {
    return newInstance();
  }

  public static ClientLogWriterFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static ClientLogWriter newInstance() {
    return new ClientLogWriter();
  }

  private static final class InstanceHolder {
    private static final ClientLogWriterFactory INSTANCE = new ClientLogWriterFactory();
  }
}
