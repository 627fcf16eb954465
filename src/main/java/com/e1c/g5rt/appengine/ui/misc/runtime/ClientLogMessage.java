/*
 * One client log entry bound from JSON into public fields by property name, ignoring unknown
 * properties. "instant", "level" and "loggerName" are required, while the message and error
 * details are optional.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import com.e1c.g5rt.exceptions.model.ExceptionNature;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ClientLogMessage {
	/**
	 * A primitive long, so it cannot hold null and is 0 if never set.
	 */
	@JsonProperty(value = "instant", required = true)
	public long instant;

	@JsonProperty("message")
	public String message;

	@JsonProperty("errorAsStack")
	public String errorAsStack;

	@JsonProperty("errorAsBslStack")
	public String errorAsBslStack;

	@JsonProperty("error")
	public String error;

	@JsonProperty("errorId")
	public String errorId;

	@JsonProperty("errorNature")
	public ExceptionNature errorNature;

	@JsonProperty(value = "level", required = true)
	public ClientLogLevel level;
	@JsonProperty(value = "loggerName", required = true)
	public String loggerName;
}
