// Stand-in for the data layer's query error, which may be recoverable.
package com.e1c.g5.datalayer.misc;

public class TreeSqlException extends RuntimeException {
	private final boolean recoverable;

	public TreeSqlException(String message, boolean recoverable) {
		super(message);
		this.recoverable = recoverable;
	}

	public boolean isRecoverable() {
		return recoverable;
	}
}
