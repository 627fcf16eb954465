// Stand-in for TreeSQL's IN over a collection value.
package com.e1c.g5.treesql.ast.expressions.check;

import com.e1c.g5.treesql.ast.expressions.IExpression;

public record InExpression(IExpression value, IExpression values) implements IExpression {
}
