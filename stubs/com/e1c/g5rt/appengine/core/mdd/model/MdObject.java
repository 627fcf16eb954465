// Stand-in for the platform's metadata object: all the module reads is its id.
package com.e1c.g5rt.appengine.core.mdd.model;

import com.e1c.g5rt.appengine.core.mdd.model.id.MdObjectId;

public interface MdObject {

	MdObjectId getId();
}
