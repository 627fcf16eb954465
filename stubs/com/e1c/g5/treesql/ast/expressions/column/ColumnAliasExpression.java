// Stand-in for TreeSQL's reference to a select-list column by its alias.
package com.e1c.g5.treesql.ast.expressions.column;

import com.e1c.g5.treesql.ast.expressions.IExpression;

public record ColumnAliasExpression(String alias) implements IExpression {
}
