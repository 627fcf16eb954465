// Stand-in for TreeSQL's SELECT: its union parts, ORDER BY and FETCH.
package com.e1c.g5.treesql.ast.statements;

import com.e1c.annotations.Nullable;
import com.e1c.g5.treesql.ast.expressions.related.ExpressionWithDirection;
import com.e1c.g5.treesql.ast.expressions.value.ConstantExpression;

import java.util.ArrayList;
import java.util.List;

public final class SelectStatement {
	private final List<UnionPart> unionParts = new ArrayList<>();
	private List<ExpressionWithDirection> orderBy = List.of();
	private ConstantExpression fetch;

	public SelectStatement(UnionPart part) {
		unionParts.add(part);
	}

	public List<UnionPart> getUnionParts() {
		return unionParts;
	}

	public List<ExpressionWithDirection> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(List<ExpressionWithDirection> orderBy) {
		this.orderBy = orderBy;
	}

	@Nullable
	public ConstantExpression getFetch() {
		return fetch;
	}

	public void setFetch(@Nullable ConstantExpression fetch) {
		this.fetch = fetch;
	}
}
