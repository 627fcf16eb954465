/*
 * Tests that one batch of client log messages reaches each of three sinks ("clientlog", "eventlog"
 * and "errorlog") on an in-memory platform, and checks what each sink writes. JUnit makes a new
 * instance for each test, so every test gets its own platform and log store. The clientlog and
 * errorlog tests call postCapturingLog, which sends the batch while System.err is redirected so it
 * can read back the slf4j-simple lines. The eventlog checks read platform.log.events and the
 * errorlog checks read platform.log.records.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.eventlog.clientapi.EventImportance;
import com.e1c.g5rt.eventlog.clientapi.EventInfo;
import com.e1c.g5rt.eventlog.clientapi.EventName;
import com.e1c.g5rt.exceptions.model.ExceptionNature;

import host.InMemoryPlatform;
import host.LogStore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.slf4j.event.Level;
import org.threeten.bp.Instant;

class ClientLogTest {
	/**
	 * Six messages, one per level from Trace to Fatal, at 0 to 5000 ms, so each prints one whole
	 * second after the epoch; only the Error message, index 4, carries the error fields.
	 */
	private static final String BATCH = """
		{"clientID": "c-1", "platformType": "Web", "userAgent": "Firefox", "messages": [
		 {"instant": 0, "level": "Trace", "loggerName": "ui.a", "message": "m0"},
		 {"instant": 1000, "level": "Debug", "loggerName": "ui.a", "message": "m1"},
		 {"instant": 2000, "level": "Info", "loggerName": "ui.b", "message": "m2"},
		 {"instant": 3000, "level": "Warn", "loggerName": "ui.b", "message": "m3"},
		 {"instant": 4000, "level": "Error", "loggerName": "ui.b", "message": "m4", "error": "FormError",
		  "errorId": "id-4", "errorNature": "User", "errorAsStack": "at f.js:1", "errorAsBslStack": "Form.Open"},
		 {"instant": 5000, "level": "Fatal", "loggerName": "ui.a", "message": "m5"}]}""";
	/**
	 * clientID is a single space, userAgent is empty and platformType is absent; the last test
	 * shows that all three read as "No Info".
	 */
	private static final String BLANK_DETAILS = """
		{"clientID": " ", "userAgent": "", "messages": [
		 {"instant": 0, "level": "Info", "loggerName": "ui.a", "message": "m"}]}""";

	private final InMemoryPlatform platform = new InMemoryPlatform();

	@Test
	void clientlogWritesOneLinePerMessageAtItsLevel() throws Exception {
		List<String> lines = postCapturingLog("clientlog", BATCH, "alice");

		// Fatal (m5) prints at INFO on this sink, not at a higher level; StackTrace shows
		// errorAsStack, or null when a message has none; instant 3000 ms prints as
		// 1970-01-01T00:00:03Z.
		assertEquals(List.of(
			"TRACE ui.a - 1970-01-01T00:00:00Z UserInfo: (Name: alice, ClientID: c-1, Platform: Web, "
				+ "UserAgent: Firefox), Message: m0, StackTrace: null",
			"DEBUG ui.a - 1970-01-01T00:00:01Z UserInfo: (Name: alice, ClientID: c-1, Platform: Web, "
				+ "UserAgent: Firefox), Message: m1, StackTrace: null",
			"INFO ui.b - 1970-01-01T00:00:02Z UserInfo: (Name: alice, ClientID: c-1, Platform: Web, "
				+ "UserAgent: Firefox), Message: m2, StackTrace: null",
			"WARN ui.b - 1970-01-01T00:00:03Z UserInfo: (Name: alice, ClientID: c-1, Platform: Web, "
				+ "UserAgent: Firefox), Message: m3, StackTrace: null",
			"ERROR ui.b - 1970-01-01T00:00:04Z UserInfo: (Name: alice, ClientID: c-1, Platform: Web, "
				+ "UserAgent: Firefox), Message: m4, StackTrace: at f.js:1",
			"INFO ui.a - 1970-01-01T00:00:05Z UserInfo: (Name: alice, ClientID: c-1, Platform: Web, "
				+ "UserAgent: Firefox), Message: m5, StackTrace: null"), lines);
	}

	@Test
	void eventlogWritesOneClientLogEventPerMessage() throws Exception {
		platform.postClientLog("eventlog", BATCH, "alice");

		List<EventInfo> events = platform.log.events;
		// The levels map in pairs onto importance: Trace and Debug to MINOR, Info to GENERAL, Warn
		// and Error to MAJOR, and Fatal to CRITICAL.
		assertEquals(List.of(EventImportance.MINOR, EventImportance.MINOR, EventImportance.GENERAL,
			EventImportance.MAJOR, EventImportance.MAJOR, EventImportance.CRITICAL),
			events.stream().map(EventInfo::getImportance).toList());
		assertTrue(events.stream().allMatch(e -> e.getName().equals(EventName.single("ClientLog"))));
		// Index 4 is the Error message, the only one with error fields; its instant 4000 ms comes
		// back as an Instant, not a number.
		Map<String, Object> error = events.get(4).getProperties();
		assertEquals(Boolean.TRUE, error.get("_IsError"));
		assertEquals("at f.js:1", error.get("_InternalExceptionInfo"));
		assertEquals(Instant.ofEpochMilli(4000), error.get("ClientEventDate"));
		assertEquals(List.of("c-1", "Web", "Firefox", "ui.b", "m4"), List.of(error.get("ClientID"),
			error.get("ClientPlatform"), error.get("UserAgent"), error.get("LoggerName"), error.get("Description")));
		// Only the Error message sets the error flag and only a message with a stack carries one.
		assertFalse(events.get(3).getProperties().containsKey("_IsError"));
		// The Warn message at index 3 has neither key, so both are added only when they apply
		// rather than set to false or null.
		assertFalse(events.get(3).getProperties().containsKey("_InternalExceptionInfo"));
	}

	@Test
	void errorlogWritesOneRecordPerMessageThroughItsLogger() throws Exception {
		// The errorlog sink also prints through slf4j, so its lines are captured here and checked
		// at the end of the test.
		List<String> lines = postCapturingLog("errorlog", BATCH, "alice");

		List<LogStore.Entry> records = platform.log.records;
		// Unlike clientlog, this sink records Fatal at ERROR, so the last two entries are both
		// ERROR.
		assertEquals(List.of(Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR, Level.ERROR),
			records.stream().map(LogStore.Entry::level).toList());
		LogStore.Entry error = records.get(4);
		// The record's name is taken from the message's "error" field; a message without one, such
		// as index 0, has a null name.
		assertEquals(EventName.valueOf("FormError"), error.name());
		assertEquals(List.of("m4", "id-4", "Form.Open", "at f.js:1"),
			List.of(error.message(), error.errorId(), error.bslStack(), error.stack()));
		assertEquals(ExceptionNature.User, error.nature());
		assertEquals(Instant.ofEpochMilli(4000), error.instant());
		// Only the three client details reach the record's properties; the logger name and message
		// travel in their own fields.
		assertEquals(Map.of("ClientID", "c-1", "ClientPlatform", "Web", "UserAgent", "Firefox"), error.properties());
		assertNull(records.get(0).name());
		// Cutting each line at " - " leaves level and logger name, which shows the Fatal message
		// from ui.a logged as ERROR through ui.a.
		assertEquals(List.of("TRACE ui.a", "DEBUG ui.a", "INFO ui.b", "WARN ui.b", "ERROR ui.b", "ERROR ui.a"),
			lines.stream().map(line -> line.substring(0, line.indexOf(" - "))).toList());
	}

	@Test
	void clientlogLogsARootLoggerNameFirstInABatch() throws Exception {
		// Swapping the logger name for an empty one gives a one-message batch whose printed line
		// has nothing between the level and the dash, hence the two spaces.
		List<String> lines = postCapturingLog("clientlog", BLANK_DETAILS.replace("\"ui.a\"", "\"\""), "alice");

		assertEquals(1, lines.size());
		assertTrue(lines.get(0).startsWith("INFO  - 1970-01-01T00:00:00Z"), lines.get(0));
	}

	@Test
	void blankClientDetailsReadAsNoInfoAndABlankUserAsUnknown() throws Exception {
		// A user name of one space prints as Unknown; the other two posts use the same blank batch
		// for the eventlog and errorlog checks below.
		List<String> lines = postCapturingLog("clientlog", BLANK_DETAILS, " ");
		platform.postClientLog("eventlog", BLANK_DETAILS, "bob");
		platform.postClientLog("errorlog", BLANK_DETAILS, "bob");

		assertTrue(lines.get(0).contains("(Name: Unknown, ClientID: No Info, Platform: No Info, UserAgent: No Info)"),
			lines.get(0));
		// Both the errorlog record and the eventlog event use the same "No Info" for each of the
		// three blank or absent details.
		Map<String, String> noInfo = Map.of("ClientID", "No Info", "ClientPlatform", "No Info", "UserAgent", "No Info");
		assertEquals(noInfo, platform.log.records.get(0).properties());
		Map<String, Object> event = platform.log.events.get(0).getProperties();
		assertEquals(noInfo, Map.of("ClientID", event.get("ClientID"), "ClientPlatform", event.get("ClientPlatform"),
			"UserAgent", event.get("UserAgent")));
	}

	/** Posts the batch and returns the log lines slf4j-simple printed meanwhile, without their thread. */
	private List<String> postCapturingLog(String sink, String batch, String user) throws Exception {
		// System.err is restored in the finally block, so a failing post cannot leave later output
		// going into this buffer.
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush makes each printed line reach the buffer at once; UTF-8 matches the decoding
		// below.
		System.setErr(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			platform.postClientLog(sink, batch, user);
		} finally {
			System.setErr(err);
		}
		// Each line loses everything up to and including the first "] ", leaving "LEVEL logger -
		// text"; a line without "] " loses only its first character, since indexOf gives -1.
		return buffer.toString(StandardCharsets.UTF_8).lines().map(line -> line.substring(line.indexOf("] ") + 2))
			.toList();
	}
}
