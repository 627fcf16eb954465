// Stand-in for the platform's writable entity record.
package com.e1c.g5rt.appengine.core.entity.common;

import com.e1c.g5rt.types.utils.QName;

public interface WritableEntityRecord extends EntityRecord {

	void setValue(QName name, Object value);
}
