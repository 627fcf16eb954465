/*
 * Dagger module that maps runtime-facing interfaces to their internal implementations, with every
 * binding marked RuntimeBinding. The three entity services are bound without a qualifier. The two
 * ClientLogSink implementations share one type and differ only by the names eventlog and errorlog,
 * so an injection point must use the matching Named qualifier to choose one.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.component;

import com.e1c.g5rt.appengine.core.runtime.api.RuntimeBinding;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogSink;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityGateway;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityIdResolver;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityPageFinder;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.ClientLogEventWriter;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.ClientLogForwarder;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.EntityFormDataService;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.ReferencePresentationLoader;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.SelectionListProvider;

import dagger.Binds;
import dagger.Module;

import javax.inject.Named;

@Module
public abstract class RuntimeLogModule {

    @RuntimeBinding
    @Binds
    abstract EntityGateway bindEntityGateway(EntityFormDataService impl);

    @RuntimeBinding
    @Binds
    abstract EntityIdResolver bindEntityIdResolver(ReferencePresentationLoader impl);

    @RuntimeBinding
    @Binds
    abstract EntityPageFinder bindEntityPageFinder(SelectionListProvider impl);

    /**
     * Each qualifier must stay unique among ClientLogSink bindings installed in one component, or
     * Dagger reports a duplicate binding.
     */
    @RuntimeBinding
    @Binds
    @Named("eventlog")
    abstract ClientLogSink bindEventLogger(ClientLogEventWriter impl);

    @RuntimeBinding
    @Binds
    @Named("errorlog")
    abstract ClientLogSink bindErrorLogger(ClientLogForwarder impl);
}
