// Stand-in for the platform's key of a stored entity.
package com.e1c.g5rt.appengine.core.entity.common;

public interface EntityKey {
}
