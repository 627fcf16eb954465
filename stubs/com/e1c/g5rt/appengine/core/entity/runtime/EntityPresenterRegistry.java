// Stand-in for the platform's presenters of entity instances, one per entity kind.
package com.e1c.g5rt.appengine.core.entity.runtime;

public interface EntityPresenterRegistry {

	Presenter getPresenter(String entityKind);

	interface Presenter {

		/** Throws UnsupportedOperationException when it cannot present the instance. */
		String present(Object instance);
	}
}
