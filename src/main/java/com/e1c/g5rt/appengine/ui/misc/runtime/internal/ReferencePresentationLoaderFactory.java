/*
 * Dagger factory that builds ReferencePresentationLoader from six providers, one for each
 * constructor dependency. The constructor and create only store the providers, so nothing is
 * resolved until get is called. Each call to get asks every provider for a value and hands them to
 * newInstance, so this class keeps no instance between calls; any reuse depends on what the
 * providers return. newInstance can reach the loader's package-private constructor only because
 * both classes share a package.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.g5.treesql.execution.ITreeSqlExecutor;
import com.e1c.g5rt.appengine.core.entity.runtime.ReferenceResolver;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypesProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeServices;
import com.e1c.g5rt.appengine.ui.core.runtime.ExceptionConverter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReferencePresentationLoaderFactory implements Factory<ReferencePresentationLoader> {
  private final Provider<TypesProvider> typesProviderProvider;

  private final Provider<IRtMetadataProvider> metadataProviderProvider;

  private final Provider<ITreeSqlExecutor> executorProvider;

  private final Provider<RuntimeServices> sessionContextProvider;

  private final Provider<ExceptionConverter> exceptionConverterProvider;

  private final Provider<ReferenceResolver> referenceResolverProvider;

  // Providers are stored, not invoked; dependencies are resolved lazily on each get.
  public ReferencePresentationLoaderFactory(
      Provider<TypesProvider> typesProviderProvider,
      Provider<IRtMetadataProvider> metadataProviderProvider,
      Provider<ITreeSqlExecutor> executorProvider,
      Provider<RuntimeServices> sessionContextProvider,
      Provider<ExceptionConverter> exceptionConverterProvider,
      Provider<ReferenceResolver> referenceResolverProvider) {
    this.typesProviderProvider = typesProviderProvider;
    this.metadataProviderProvider = metadataProviderProvider;
    this.executorProvider = executorProvider;
    this.sessionContextProvider = sessionContextProvider;
    this.exceptionConverterProvider = exceptionConverterProvider;
    this.referenceResolverProvider = referenceResolverProvider;
  }

  @Override
  public ReferencePresentationLoader get() {
    // Arguments go in the constructor's declared order; reordering the loader's parameters would
    // require matching changes here and in newInstance.
    return newInstance(typesProviderProvider.get(), metadataProviderProvider.get(), executorProvider.get(), sessionContextProvider.get(), exceptionConverterProvider.get(), referenceResolverProvider.get());
  }

  // Static shortcut for the constructor with the same provider arguments.
  public static ReferencePresentationLoaderFactory create(
      Provider<TypesProvider> typesProviderProvider,
      Provider<IRtMetadataProvider> metadataProviderProvider,
      Provider<ITreeSqlExecutor> executorProvider,
      Provider<RuntimeServices> sessionContextProvider,
      Provider<ExceptionConverter> exceptionConverterProvider,
      Provider<ReferenceResolver> referenceResolverProvider) {
    return new ReferencePresentationLoaderFactory(typesProviderProvider, metadataProviderProvider, executorProvider, sessionContextProvider, exceptionConverterProvider, referenceResolverProvider);
  }

  public static ReferencePresentationLoader newInstance(
      TypesProvider typesProvider,
      IRtMetadataProvider metadataProvider, ITreeSqlExecutor executor,
      RuntimeServices sessionContext,
      ExceptionConverter exceptionConverter,
      ReferenceResolver referenceResolver) {
    // Works only because the constructor is package-private and this factory is in the same
    // package.
    return new ReferencePresentationLoader(typesProvider, metadataProvider, executor, sessionContext, exceptionConverter, referenceResolver);
  }
}
