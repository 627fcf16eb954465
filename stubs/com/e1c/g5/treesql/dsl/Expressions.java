// Stand-in for TreeSQL's expression builders.
package com.e1c.g5.treesql.dsl;

import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.value.ConstantExpression;

public final class Expressions {

	private Expressions() {
	}

	public static ConstantExpression constant(Object value) {
		return new ConstantExpression(value);
	}

	public static IExpression namedParameter(String name) {
		return new NamedParameter(name);
	}

	/** A host parameter, given its value when the query runs. */
	public record NamedParameter(String name) implements IExpression {
	}
}
