// Stand-in for TreeSQL's LIKE: value, pattern, escape character, and whether it is negated.
package com.e1c.g5.treesql.ast.expressions.check;

import com.e1c.g5.treesql.ast.expressions.IExpression;

public record LikeExpression(IExpression value, IExpression pattern, IExpression escape, boolean negated)
	implements IExpression {
}
