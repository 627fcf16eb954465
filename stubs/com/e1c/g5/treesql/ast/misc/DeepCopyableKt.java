// Stand-in for TreeSQL's deep copy of AST nodes; the module copies constants only.
package com.e1c.g5.treesql.ast.misc;

import com.e1c.g5.treesql.ast.expressions.value.ConstantExpression;

public final class DeepCopyableKt {

	private DeepCopyableKt() {
	}

	public static Object deepCopy(Object node, boolean keepParent) {
		if (node instanceof ConstantExpression) {
			return new ConstantExpression(((ConstantExpression) node).getValue());
		}
		throw new IllegalArgumentException("Cannot copy " + node);
	}
}
