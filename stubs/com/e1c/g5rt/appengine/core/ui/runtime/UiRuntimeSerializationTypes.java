// Stand-in for the platform's UI serialization namespace.
package com.e1c.g5rt.appengine.core.ui.runtime;

public final class UiRuntimeSerializationTypes {
	public static final String NAMESPACE = "ui";

	private UiRuntimeSerializationTypes() {
	}
}
