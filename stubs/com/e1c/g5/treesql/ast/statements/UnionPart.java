// Stand-in for TreeSQL's SELECT body: select list, FROM list and WHERE.
package com.e1c.g5.treesql.ast.statements;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.treesql.ast.expressions.IExpression;

import java.util.ArrayList;
import java.util.List;

public final class UnionPart {
	private final List<ExpressionSelectListItem> selectList = new ArrayList<>();
	private final List<Source> fromList = new ArrayList<>();
	private IExpression where;

	public List<ExpressionSelectListItem> getSelectList() {
		return selectList;
	}

	/** Several sources give every combination of their rows. */
	public List<Source> getFromList() {
		return fromList;
	}

	@Nullable
	public IExpression getWhere() {
		return where;
	}

	public void setWhere(@Nullable IExpression where) {
		this.where = where;
	}

	/** A view in the FROM list, under an alias or none. */
	public record Source(LongName view, @Nullable ShortName alias) {
	}
}
