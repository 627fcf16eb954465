// Stand-in for the platform's type spec of a metadata-defined type.
package com.e1c.g5rt.appengine.core.mdd.common.types;

public final class MdTypeSpec {
	private final Object mdType;

	public MdTypeSpec(Object mdType) {
		this.mdType = mdType;
	}

	public Object getMdType() {
		return mdType;
	}
}
