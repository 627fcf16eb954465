// Stand-in for TreeSQL's field of a table, the table given by alias or, when null, by the field's name.
package com.e1c.g5.treesql.ast.expressions.value;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.check.InExpression;
import com.e1c.g5.treesql.ast.statements.ExpressionSelectListItem;

public record FieldExpression(@Nullable ShortName tableAlias, ShortName field) implements IExpression {

	public ExpressionSelectListItem as(String alias) {
		return new ExpressionSelectListItem(this, alias);
	}

	public IExpression in(IExpression values) {
		return new InExpression(this, values);
	}
}
