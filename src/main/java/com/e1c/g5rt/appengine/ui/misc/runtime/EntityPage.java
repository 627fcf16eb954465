/*
 * Immutable holder for one page of shared runtime values with its offset, its limit and a flag for
 * further pages.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import com.e1c.g5rt.appengine.core.ui.shared.runtime.SharedRuntimeValue;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.G5Preconditions;

import java.util.List;

public final class EntityPage {
	private final List<SharedRuntimeValue> items;
	private final int offset;
	private final int limit;
	private final boolean hasMore;

	public EntityPage(QName entityName, List<SharedRuntimeValue> items,
					  int offset, int limit, boolean hasMore) {
		// The entity name is checked for null but not stored, so no getter exposes it.
		G5Preconditions.checkArgumentNotNull(entityName);
		G5Preconditions.checkArgumentNotNull(items);
		// The list is stored as given, so later changes by the caller show through getItems.
		this.items = items;
		this.offset = offset;
		this.limit = limit;
		this.hasMore = hasMore;
	}

	public List<SharedRuntimeValue> getItems() {
		return items;
	}

	public int getLimit() {
		return limit;
	}

	public int getOffset() {
		return offset;
	}

	public boolean isHasMore() {
		return hasMore;
	}

}
