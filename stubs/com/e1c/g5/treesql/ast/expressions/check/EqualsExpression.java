// Stand-in for TreeSQL's equality comparison.
package com.e1c.g5.treesql.ast.expressions.check;

import com.e1c.g5.treesql.ast.expressions.IExpression;

public record EqualsExpression(IExpression left, IExpression right) implements IExpression {
}
