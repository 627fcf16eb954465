/*
 * Dagger factory that builds a new EntityFormDataService on every get() from the four dependencies
 * its providers return at that moment; nothing is cached here.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.g5rt.appengine.core.entity.runtime.EntityRuntime;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeServices;
import com.e1c.g5rt.appengine.core.runtime.api.transaction.TransactionManager;
import com.e1c.g5rt.appengine.ui.core.runtime.UiRuntimeContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "deprecation",
  "nullness:initialization.fields.uninitialized"
})
public final class EntityFormDataServiceFactory implements Factory<EntityFormDataService> {
  // Providers for entity runtime, transactions, UI runtime and runtime services, held in the order
  // the service's constructor expects them.
  private final Provider<EntityRuntime> runtimeProvider;

  private final Provider<TransactionManager> transactionProvider;

  private final Provider<UiRuntimeContext> uiRuntimeProvider;

  private final Provider<RuntimeServices> localeProvider;

  public EntityFormDataServiceFactory(Provider<EntityRuntime> runtimeProvider,
      Provider<TransactionManager> transactionProvider,
      Provider<UiRuntimeContext> uiRuntimeProvider, Provider<RuntimeServices> localeProvider) {
    this.runtimeProvider = runtimeProvider;
    this.transactionProvider = transactionProvider;
    this.uiRuntimeProvider = uiRuntimeProvider;
    this.localeProvider = localeProvider;
  }

  @SuppressWarnings("nullness:dereference.of.nullable")
  public EntityFormDataService provideInstance() {
    // Each provider is queried once per call, in constructor order, so a provider that fails stops
    // the remaining ones from being asked.
    return newInstance(runtimeProvider.get(), transactionProvider.get(), uiRuntimeProvider.get(), localeProvider.get());
  }

  // Static entry point for wiring code; it only stores the providers and queries none of them
  // until get() is called.
  public static EntityFormDataServiceFactory create(Provider<EntityRuntime> runtimeProvider,
      Provider<TransactionManager> transactionProvider,
      Provider<UiRuntimeContext> uiRuntimeProvider, Provider<RuntimeServices> localeProvider) {
    return new EntityFormDataServiceFactory(runtimeProvider, transactionProvider, uiRuntimeProvider, localeProvider);
  }

  public static EntityFormDataService newInstance(EntityRuntime runtime,
      TransactionManager transactions, UiRuntimeContext uiRuntime, RuntimeServices localeContext) {
    // Public route to the package-private constructor, for callers that already hold all four
    // dependencies.
    return new EntityFormDataService(runtime, transactions, uiRuntime, localeContext);
  }

  @Override
  public EntityFormDataService get() {
    return provideInstance();
  }
}
