// Stand-in for TreeSQL's logical operators.
package com.e1c.g5.treesql.ast.expressions.logical;

public enum LogicalOperator {
	AND,
	OR
}
