// Stand-in for the platform's metadata object id.
package com.e1c.g5rt.appengine.core.mdd.model.id;

public record MdObjectId(String id) {
}
