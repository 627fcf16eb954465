// Stand-in for the platform's view metadata: the view's TreeSQL name.
package com.e1c.g5rt.appengine.core.datalayer.common.schema.view.md;

import com.e1c.g5.datalayer.misc.LongName;

public interface IViewMd {

	ViewHolder getViewHolder();

	interface ViewHolder {

		LongName getTreeSqlName();
	}
}
