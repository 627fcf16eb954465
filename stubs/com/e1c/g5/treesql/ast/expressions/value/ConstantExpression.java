// Stand-in for TreeSQL's constant.
package com.e1c.g5.treesql.ast.expressions.value;

import com.e1c.g5.treesql.ast.expressions.IExpression;

public final class ConstantExpression implements IExpression {
	private final Object value;

	public ConstantExpression(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
