// Stand-in for the platform's error natures, read by name from client-log JSON.
package com.e1c.g5rt.exceptions.model;

public enum ExceptionNature {
	Internal,
	User,
	External
}
