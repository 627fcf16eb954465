/*
 * Builds SelectionListProvider instances for Dagger from nine dependencies. The constructor only
 * stores one Provider per dependency, and nothing is resolved until get() is called. get() then
 * asks each Provider for its value in the constructor's parameter order and passes the results to
 * newInstance. The static create method wraps Providers into a new factory. newInstance builds a
 * SelectionListProvider directly from already resolved values, so callers holding plain objects
 * can skip the Provider layer.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5.treesql.execution.ITreeSqlExecutor;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeServices;
import com.e1c.g5rt.appengine.core.ui.shared.runtime.spi.SharedRuntimeSpi;
import com.e1c.g5rt.appengine.ui.core.runtime.UiRuntimeContext;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

@DaggerGenerated
public final class SelectionListProvider_Factory implements Factory<SelectionListProvider> {
  /**
   * Each Provider field is read only in get(), so the binding behind it decides whether repeated
   * calls share one dependency instance or receive new ones.
   */
  private final Provider<ITreeSqlExecutor> treeSqlExecutorProvider;

  private final Provider<IViewProvider> viewProvider;

  private final Provider<IRtMetadataProvider> metadataProvider;

  private final Provider<UiRuntimeContext> uiRuntimeContextProvider;

  /**
   * Yields the whole set of SharedRuntimeSpi values as one object, and this factory passes that
   * set on without copying it.
   */
  private final Provider<Set<SharedRuntimeSpi>> sharedSpiProviders;

  private final Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider;

  private final Provider<IStructureLayoutExProvider> structureLayoutProvider;

  private final Provider<IStructuralValueFactoryProvider<IG5Type>> structuralValueFactoryProvider;

  private final Provider<RuntimeServices> runtimeServicesProvider;

  /**
   * Stores the Providers without calling them, so a missing or failing dependency shows up only on
   * the first get(), not when the factory is built.
   */
  public SelectionListProvider_Factory(Provider<ITreeSqlExecutor> treeSqlExecutorProvider,
      Provider<IViewProvider> viewProvider, Provider<IRtMetadataProvider> metadataProvider,
      Provider<UiRuntimeContext> uiRuntimeContextProvider,
      Provider<Set<SharedRuntimeSpi>> sharedSpiProviders,
      Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider,
      Provider<IStructureLayoutExProvider> structureLayoutProvider,
      Provider<IStructuralValueFactoryProvider<IG5Type>> structuralValueFactoryProvider,
      Provider<RuntimeServices> runtimeServicesProvider) {
    this.treeSqlExecutorProvider = treeSqlExecutorProvider;
    this.viewProvider = viewProvider;
    this.metadataProvider = metadataProvider;
    this.uiRuntimeContextProvider = uiRuntimeContextProvider;
    this.sharedSpiProviders = sharedSpiProviders;
    this.typeMirrorRegistryProvider = typeMirrorRegistryProvider;
    this.structureLayoutProvider = structureLayoutProvider;
    this.structuralValueFactoryProvider = structuralValueFactoryProvider;
    this.runtimeServicesProvider = runtimeServicesProvider;
  }

  @Override
  public SelectionListProvider get() {
    // Resolves all nine Providers on every call, left to right, so each call builds a new
    // SelectionListProvider. If any Provider throws, the Providers after it are not called and no
    // instance is made.
    return newInstance(treeSqlExecutorProvider.get(), viewProvider.get(), metadataProvider.get(), uiRuntimeContextProvider.get(), sharedSpiProviders.get(), typeMirrorRegistryProvider.get(), structureLayoutProvider.get(), structuralValueFactoryProvider.get(), runtimeServicesProvider.get());
  }

  public static SelectionListProvider_Factory create(
      Provider<ITreeSqlExecutor> treeSqlExecutorProvider,
      Provider<IViewProvider> viewProvider, Provider<IRtMetadataProvider> metadataProvider,
      Provider<UiRuntimeContext> uiRuntimeContextProvider,
      Provider<Set<SharedRuntimeSpi>> sharedSpiProviders,
      Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider,
      Provider<IStructureLayoutExProvider> structureLayoutProvider,
      Provider<IStructuralValueFactoryProvider<IG5Type>> structuralValueFactoryProvider,
      Provider<RuntimeServices> runtimeServicesProvider) {
    return new SelectionListProvider_Factory(treeSqlExecutorProvider, viewProvider, metadataProvider, uiRuntimeContextProvider, sharedSpiProviders, typeMirrorRegistryProvider, structureLayoutProvider, structuralValueFactoryProvider, runtimeServicesProvider);
  }

  /**
   * Values are passed by position, so the argument order must stay in step with the
   * SelectionListProvider constructor; a reordered constructor with compatible types would still
   * compile but receive the wrong objects.
   */
  public static SelectionListProvider newInstance(ITreeSqlExecutor treeSqlExecutor,
      IViewProvider viewProvider, IRtMetadataProvider metadataProvider,
      UiRuntimeContext uiRuntimeContext, Set<SharedRuntimeSpi> sharedSpis,
      ITypeMirrorRegistry<IG5Type> typeMirrorRegistry,
      IStructureLayoutExProvider structureLayoutProvider,
      IStructuralValueFactoryProvider<IG5Type> structuralValueFactoryProvider,
      RuntimeServices runtimeServices) {
    return new SelectionListProvider(treeSqlExecutor, viewProvider, metadataProvider, uiRuntimeContext, sharedSpis, typeMirrorRegistry, structureLayoutProvider, structuralValueFactoryProvider, runtimeServices);
  }
}
