// Stand-in for TreeSQL's AND / OR over several operands.
package com.e1c.g5.treesql.ast.expressions.logical;

import com.e1c.g5.treesql.ast.expressions.IExpression;

import java.util.List;

public record LogicalMultiExpression(LogicalOperator operator, List<IExpression> operands) implements IExpression {

	public static final class Description {

		private Description() {
		}

		public static IExpression create(LogicalOperator operator, List<? extends IExpression> operands) {
			return new LogicalMultiExpression(operator, List.copyOf(operands));
		}
	}
}
