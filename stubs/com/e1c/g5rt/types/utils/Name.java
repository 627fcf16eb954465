// Stand-in for the platform's plain (unqualified) name.
package com.e1c.g5rt.types.utils;

import java.util.Objects;

public class Name {
	private final String name;

	public Name(String name) {
		this.name = Objects.requireNonNull(name);
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && toString().equals(other.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
