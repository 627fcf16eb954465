// Stand-in for the platform's event name.
package com.e1c.g5rt.eventlog.clientapi;

public final class EventName {
	private final String name;

	private EventName(String name) {
		this.name = name;
	}

	public static EventName single(String name) {
		return new EventName(name);
	}

	public static EventName valueOf(String name) {
		return new EventName(name);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof EventName && name.equals(((EventName) other).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
