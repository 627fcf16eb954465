// Stand-in for the platform's event: a name, an importance and named properties.
package com.e1c.g5rt.eventlog.clientapi;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventInfo {
	private final EventName name;
	private final EventImportance importance;
	private final Map<String, Object> properties = new LinkedHashMap<>();

	public EventInfo(EventName name, EventImportance importance) {
		this.name = name;
		this.importance = importance;
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public EventName getName() {
		return name;
	}

	public EventImportance getImportance() {
		return importance;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	@Override
	public String toString() {
		return name + " " + importance + " " + properties;
	}
}
