// Stand-in for TreeSQL's query builder.
package com.e1c.g5.treesql.dsl;

import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.value.FieldExpression;
import com.e1c.g5.treesql.ast.statements.ExpressionSelectListItem;
import com.e1c.g5.treesql.ast.statements.SelectStatement;
import com.e1c.g5.treesql.ast.statements.UnionPart;

import java.util.List;

public final class QueryConstruct {

	private QueryConstruct() {
	}

	public static SelectStatement selectQuery(List<ExpressionSelectListItem> selectList, UnionPart.Source from,
		IExpression where) {
		UnionPart part = new UnionPart();
		part.getSelectList().addAll(selectList);
		part.getFromList().add(from);
		part.setWhere(where);
		return new SelectStatement(part);
	}

	public static FieldExpression field(ShortName name) {
		return new FieldExpression(null, name);
	}

	public static UnionPart.Source from(LongName view) {
		return new UnionPart.Source(view, null);
	}

	public static IExpression where(IExpression condition) {
		return condition;
	}
}
