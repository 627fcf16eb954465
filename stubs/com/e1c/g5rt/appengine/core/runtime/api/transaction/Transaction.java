// Stand-in for the platform's transaction: closing it without commit discards its changes.
package com.e1c.g5rt.appengine.core.runtime.api.transaction;

public interface Transaction extends AutoCloseable {

	void commit();

	@Override
	void close();
}
