// Stand-in for the platform's converter of exceptions into values the web client reads.
package com.e1c.g5rt.appengine.ui.core.runtime;

public interface ExceptionConverter {

	Object convert(Exception exception);
}
