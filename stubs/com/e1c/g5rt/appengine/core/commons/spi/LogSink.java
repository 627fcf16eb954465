// Stand-in for the platform's serialization plug-in: registers a module's types with the G5 module.
package com.e1c.g5rt.appengine.core.commons.spi;

import com.e1c.g5rt.serialization.G5Module;

public interface LogSink {

	void registerTypes(G5Module.Builder module);
}
