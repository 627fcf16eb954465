/*
 * Holds one batch of client log messages read from JSON, ignoring unknown properties and requiring
 * "messages". The user agent, platform type and client ID getters replace null or blank input with
 * ClientLogKeys.NO_INFO_VALUE. The logger name is never read from JSON and is set afterwards
 * through setLoggerName.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import com.e1c.g5rt.utils.common.G5Strings;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ClientLogBatch {
	/**
	 * Excluded from JSON, so it stays "Unknown" until setLoggerName assigns a name.
	 */
	@JsonIgnore
	private String loggerName = ClientLogKeys.UNKNOWN_VALUE;

	@JsonProperty(value = "messages", required = true)
	private Collection<ClientLogMessage> messages;

	@JsonProperty("userAgent")
	private String userAgent;

	@JsonProperty("platformType")
	private String platformType;

	@JsonProperty("clientID")
	private String clientId;

	public Collection<ClientLogMessage> getMessages() {
		return messages;
	}

	public String getUserAgent() {
		// The value is trimmed only for the test, so "   " yields "No Info" while " Chrome " is
		// returned untouched.
		return (userAgent == null || userAgent.trim().isEmpty() ? ClientLogKeys.NO_INFO_VALUE : userAgent);
	}

	public String getPlatformType() {
		return (platformType == null || platformType.trim().isEmpty() ? ClientLogKeys.NO_INFO_VALUE : platformType);
	}

	public String getClientId() {
		return (clientId == null || clientId.trim().isEmpty() ? ClientLogKeys.NO_INFO_VALUE : clientId);
	}

	public String getLoggerName() {
		return loggerName;
	}

	public void setLoggerName(String loggerName) {
		// When G5Strings.isNullOrBlank accepts the name, the field falls back to UNKNOWN_VALUE
		// instead of storing it.
		if (G5Strings.isNullOrBlank(loggerName)) {
			this.loggerName = ClientLogKeys.UNKNOWN_VALUE;
		} else {
			this.loggerName = loggerName;
		}
	}
}
