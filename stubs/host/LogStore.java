// In-memory platform: the event log and the error log; both keep what they are given, the error log also prints it.
package host;

import com.e1c.g5rt.appengine.core.runtime.api.EventLogWriter;
import com.e1c.g5rt.appengine.core.runtime.api.LogSink;
import com.e1c.g5rt.eventlog.clientapi.EventImportance;
import com.e1c.g5rt.eventlog.clientapi.EventInfo;
import com.e1c.g5rt.eventlog.clientapi.EventName;
import com.e1c.g5rt.exceptions.model.ExceptionNature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;
import org.threeten.bp.Instant;

public final class LogStore implements EventLogWriter, LogSink, LogSink.RecordFactory {
	private static final Logger OWN_LOGGER = LoggerFactory.getLogger(LogStore.class);

	public final List<EventInfo> events = new ArrayList<>();
	public final List<Entry> records = new ArrayList<>();

	@Override
	public void write(EventInfo event, Throwable error) {
		events.add(event);
	}

	@Override
	public LogSink.Record newRecord(EventName name, EventImportance importance, String message, String errorId,
		ExceptionNature nature, Level level, String bslStack, String stack, Instant instant) {
		return new Entry(name, importance, message, errorId, nature, level, bslStack, stack, instant,
			new LinkedHashMap<>());
	}

	/** A null logger writes through the sink's own. */
	@Override
	public void write(LogSink.Record record, Logger logger) {
		Entry entry = (Entry) record;
		records.add(entry);
		(logger == null ? OWN_LOGGER : logger).atLevel(entry.level()).log("{} {} {} (id {}, {}) {} {} {}",
			entry.instant(), entry.name(), entry.message(), entry.errorId(), entry.nature(), entry.properties(),
			entry.bslStack(), entry.stack());
	}

	public record Entry(EventName name, EventImportance importance, String message, String errorId,
		ExceptionNature nature, Level level, String bslStack, String stack, Instant instant,
		Map<String, Object> properties) implements LogSink.Record {

		@Override
		public void setProperty(String key, Object value) {
			properties.put(key, value);
		}
	}
}
