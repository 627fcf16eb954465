// Stand-in for the platform's error log: records written through a logger.
package com.e1c.g5rt.appengine.core.runtime.api;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.eventlog.clientapi.EventImportance;
import com.e1c.g5rt.eventlog.clientapi.EventName;
import com.e1c.g5rt.exceptions.model.ExceptionNature;

import org.slf4j.Logger;
import org.slf4j.event.Level;
import org.threeten.bp.Instant;

public interface LogSink {

	/** A null logger means the sink's own. */
	void write(Record record, @Nullable Logger logger);

	interface Record {

		void setProperty(String key, Object value);
	}

	interface RecordFactory {

		Record newRecord(@Nullable EventName name, EventImportance importance, String message, String errorId,
			ExceptionNature nature, Level level, String bslStack, String stack, Instant instant);
	}
}
