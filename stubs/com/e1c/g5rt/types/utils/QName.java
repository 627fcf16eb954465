// Stand-in for the platform's qualified name: a namespace and a name, written "namespace.name".
package com.e1c.g5rt.types.utils;

public final class QName extends Name {
	private final String namespace;

	public QName(String namespace, String name) {
		super(name);
		this.namespace = namespace;
	}

	public String getNamespace() {
		return namespace;
	}

	/** An empty namespace gives the name alone. */
	public String getFullName() {
		return namespace.isEmpty() ? getName() : namespace + '.' + getName();
	}

	@Override
	public String toString() {
		return getFullName();
	}
}
