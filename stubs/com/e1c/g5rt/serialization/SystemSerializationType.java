// Stand-in for the platform's serialization type name: a namespace and a name.
package com.e1c.g5rt.serialization;

public final class SystemSerializationType {
	private final String namespace;
	private final String name;

	public SystemSerializationType(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getFullName() {
		return namespace + '.' + name;
	}
}
