// Stand-in for the platform's runtime metadata lookup.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.md.IViewMd;
import com.e1c.g5rt.appengine.core.mdd.model.id.MdObjectId;

public interface IRtMetadataProvider {

	IViewMd getRtMetadata(MdObjectId viewId);

	<T> T getRtMetadata(String path, Class<T> type);
}
