// Stand-in for the platform's event importance levels.
package com.e1c.g5rt.eventlog.clientapi;

public enum EventImportance {
	MINOR,
	GENERAL,
	MAJOR,
	CRITICAL
}
