/*
 * Shared string constants for client logging: the "Unknown" and "No Info" fallbacks used by
 * ClientLogBatch, plus further key names.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

public final class ClientLogKeys {

	public static final String CLIENT_LOG = "ClientLog";
	public static final String UNKNOWN_VALUE = "Unknown";
	public static final String NO_INFO_VALUE = "No Info";
	public static final String USER_AGENT = "UserAgent";
	public static final String CLIENT_PLATFORM = "ClientPlatform";
	public static final String CLIENT_ID = "ClientID";
	public static final String CLIENT_EVENT_DATE = "ClientEventDate";
	public static final String LOGGER_NAME = "LoggerName";

	/**
	 * The private constructor keeps this constants holder from being instantiated.
	 */
	private ClientLogKeys() {
	}
}
