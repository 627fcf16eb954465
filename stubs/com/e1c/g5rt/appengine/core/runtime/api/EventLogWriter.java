// Stand-in for the platform's event log writer.
package com.e1c.g5rt.appengine.core.runtime.api;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.eventlog.clientapi.EventInfo;

public interface EventLogWriter {

	void write(EventInfo event, @Nullable Throwable error);
}
