// Stand-in for the platform's transaction manager.
package com.e1c.g5rt.appengine.core.runtime.api.transaction;

public interface TransactionManager {

	Transaction begin();
}
