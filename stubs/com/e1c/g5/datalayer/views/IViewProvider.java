// Stand-in for the data layer's view lookup by name.
package com.e1c.g5.datalayer.views;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.views.impl.ObjectTableView;

public interface IViewProvider {

	@Nullable
	ObjectTableView getView(LongName viewName);
}
