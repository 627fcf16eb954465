/*
 * Dagger factory for MiscSerializationModule. create returns one shared factory held in a holder
 * class that is initialized on first use. get and newInstance build a new module on every call.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal.serialization;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class MiscSerializationModule_Factory implements Factory<MiscSerializationModule> {
  @Override
  public MiscSerializationModule get() {
    return newInstance();
  }

  public static MiscSerializationModule_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MiscSerializationModule newInstance() {
    return new MiscSerializationModule();
  }

  private static final class InstanceHolder {
    private static final MiscSerializationModule_Factory INSTANCE = new MiscSerializationModule_Factory();
  }
}
