// Stand-in for the platform's metadata type of an entity: its descriptor and kind.
package com.e1c.g5rt.appengine.core.entity.common;

public interface EntityTypeInfo {

	Object getDescriptor();

	String getEntityKind();
}
