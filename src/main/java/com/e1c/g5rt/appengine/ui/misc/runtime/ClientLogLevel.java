package com.e1c.g5rt.appengine.ui.misc.runtime;

/**
 * Level of a client log message; JSON "level" carries these names.
 */
public enum ClientLogLevel {
	Trace,
	Debug,
	Info,
	Warn,
	Error,
	Fatal
}
