/*
 * Dagger bindings for client logging, both under DiScope: MiscSerializationModule joins the
 * multibound set of LogSink, and ClientLogWriter becomes the ClientLogSink qualified as clientlog.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.component;

import com.e1c.g5rt.appengine.core.commons.di.DiScope;
import com.e1c.g5rt.appengine.core.commons.spi.LogSink;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogSink;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.ClientLogWriter;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.serialization.MiscSerializationModule;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoSet;

import javax.inject.Named;

@Module
public interface ClientLogModule {

    @DiScope
    @Binds
    @IntoSet
    LogSink bindSpiSink(MiscSerializationModule serializationModule);

    /**
     * Injection points must carry the clientlog qualifier to receive this writer.
     */
    @DiScope
    @Binds
    @Named("clientlog")
    ClientLogSink bindClientLogger(ClientLogWriter writer);
}
