// Stand-in for the platform's plug-in that answers selection lists for one type class.
package com.e1c.g5rt.appengine.core.ui.shared.runtime.spi;

import com.e1c.g5rt.appengine.core.entity.common.ReferenceType;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionFilter;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionParameter;
import com.e1c.g5rt.appengine.core.ui.shared.common.SubstringSearchMode;
import com.e1c.g5rt.appengine.core.ui.shared.runtime.SharedRuntimeValue;
import com.e1c.g5rt.types.collections.iface.IG5Array;

import java.util.List;

public interface SharedRuntimeSpi {

	String getTypeClass();

	List<SharedRuntimeValue> findValues(ReferenceType type, SubstringSearchMode mode, List<String> substrings,
		SelectionFilter filter, IG5Array<SelectionParameter> parameters);
}
