// Stand-in for TreeSQL's select-list builder.
package com.e1c.g5.treesql.dsl;

import com.e1c.g5.treesql.ast.statements.ExpressionSelectListItem;

import java.util.List;

public final class SelectList {

	private SelectList() {
	}

	public static List<ExpressionSelectListItem> select(ExpressionSelectListItem... items) {
		return List.of(items);
	}
}
