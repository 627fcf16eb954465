// Stand-in for the platform's UI value writer: a value in the platform's JSON.
package com.e1c.g5rt.appengine.core.ui.runtime;

import java.io.OutputStream;

public interface UiValueSerializer {

	void serialize(OutputStream out, Object value);
}
