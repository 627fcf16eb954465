// Stand-in for the platform's UI runtime: the UI metadata of item types by name.
package com.e1c.g5rt.appengine.ui.core.runtime;

import com.e1c.g5rt.appengine.core.ui.common.rtmetadata.ix.IEntityIndexMetadata;
import com.e1c.g5rt.types.utils.Name;

public interface UiRuntimeContext {

	IEntityIndexMetadata getItemType(Name name);

	IEntityIndexMetadata getEntityIndexMetadata(Name name);
}
