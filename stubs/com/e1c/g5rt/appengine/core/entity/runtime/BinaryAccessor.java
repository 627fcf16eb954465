// Stand-in for the platform's accessor that stores records as bytes under a key and version.
package com.e1c.g5rt.appengine.core.entity.runtime;

import com.e1c.g5rt.appengine.core.entity.common.EntityKey;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.struct.G5Structure;

public interface BinaryAccessor extends EntityAccessor {

	void store(G5Structure record, EntityKey key, ByteString version);

	void clear(EntityKey key, ByteString version);
}
