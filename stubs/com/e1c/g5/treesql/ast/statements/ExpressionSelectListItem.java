// Stand-in for TreeSQL's select-list item: an expression and its column alias.
package com.e1c.g5.treesql.ast.statements;

import com.e1c.g5.treesql.ast.expressions.IExpression;

public final class ExpressionSelectListItem {
	private final IExpression expression;
	private final String alias;

	public ExpressionSelectListItem(IExpression expression, String alias) {
		this.expression = expression;
		this.alias = alias;
	}

	public IExpression getExpression() {
		return expression;
	}

	public String getAlias() {
		return alias;
	}
}
