// Stand-in for the platform's name parser: the last '.' separates namespace and name.
package com.e1c.g5rt.types.utils;

public final class NamespaceUtils {

	private NamespaceUtils() {
	}

	/** A qualified name for "namespace.name", a plain Name for a name without a dot. */
	public static Name parseFullName(String fullName) {
		int dot = fullName.lastIndexOf('.');
		return dot < 0 ? new Name(fullName) : parseQName(fullName);
	}

	public static QName parseQName(String fullName) {
		int dot = fullName.lastIndexOf('.');
		return dot < 0 ? new QName("", fullName) : new QName(fullName.substring(0, dot), fullName.substring(dot + 1));
	}
}
