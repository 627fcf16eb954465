// Stand-in for the platform's optimistic-lock error: the item changed since it was read.
package com.e1c.g5rt.appengine.core.entity.runtime.persistence;

public final class ConcurrentEntityModificationException extends RuntimeException {

	private ConcurrentEntityModificationException(String message) {
		super(message);
	}

	public static ConcurrentEntityModificationException onWrite() {
		return new ConcurrentEntityModificationException("The item was changed by someone else");
	}
}
