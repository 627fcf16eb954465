// Stand-in for TreeSQL's expression node.
package com.e1c.g5.treesql.ast.expressions;

public interface IExpression {
}
