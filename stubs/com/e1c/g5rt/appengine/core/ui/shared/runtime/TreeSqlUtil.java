// Stand-in for the platform's selection-list query helper: the select, filter and selection-parameter conditions.
package com.e1c.g5rt.appengine.core.ui.shared.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.datalayer.types.misc.ShortNameUtil;
import com.e1c.g5.datalayer.views.IField;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5.datalayer.views.impl.ObjectTableView;
import com.e1c.g5.treesql.ExpressionValidator;
import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.check.EqualsExpression;
import com.e1c.g5.treesql.ast.expressions.logical.LogicalMultiExpression;
import com.e1c.g5.treesql.ast.expressions.logical.LogicalOperator;
import com.e1c.g5.treesql.ast.expressions.value.FieldExpression;
import com.e1c.g5.treesql.ast.statements.ExpressionSelectListItem;
import com.e1c.g5.treesql.ast.statements.SelectStatement;
import com.e1c.g5.treesql.ast.statements.UnionPart;
import com.e1c.g5.treesql.dsl.Expressions;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionFilter;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionParameter;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.G5Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A filter condition applies to the main table of the view it names. A selection parameter joins
 * the main view again under the parameter's alias, on the reference, and compares the joined
 * table's field with its value.
 */
public final class TreeSqlUtil {
	private final IViewProvider viewProvider;

	public TreeSqlUtil(IViewProvider viewProvider, ExpressionValidator validator, String language) {
		this.viewProvider = viewProvider;
	}

	public static ShortName tableAlias(String alias) {
		return new ShortName(alias);
	}

	public static String columnAlias(QName name) {
		return name.getName();
	}

	/** Every filter field must be a field of the view it names. */
	public void validateFilter(SelectionFilter filter) {
		for (QName field : filter.conditions().keySet()) {
			ObjectTableView view = viewProvider.getView(new LongName(field.getNamespace()));
			if (view == null || view.getField(new ShortName(field.getName())) == null) {
				throw new TreeSqlUtilException("Unknown filter field \"" + field.getFullName() + "\"");
			}
		}
	}

	public List<JoinedTable> toJoinedTables(Collection<SelectionParameter> parameters) {
		List<JoinedTable> tables = new ArrayList<>(parameters.size());
		for (SelectionParameter parameter : parameters) {
			if (G5Strings.isNullOrBlank(parameter.alias()) || G5Strings.isNullOrBlank(parameter.field())) {
				throw new TreeSqlUtilException("A selection parameter needs an alias and a field");
			}
			tables.add(new JoinedTable(tableAlias(parameter.alias()), new ShortName(parameter.field()),
				parameter.value()));
		}
		return tables;
	}

	/** With selectReference the main table's reference is selected under its column alias. */
	public SelectStatement createSelect(LongName viewName, ShortName alias, List<JoinedTable> joinedTables,
		boolean selectReference) {
		UnionPart part = new UnionPart();
		part.getFromList().add(new UnionPart.Source(viewName, alias));
		for (JoinedTable table : joinedTables) {
			part.getFromList().add(new UnionPart.Source(viewName, table.alias()));
		}
		if (selectReference) {
			ShortName reference = viewProvider.getView(viewName).getReferenceField().getName();
			part.getSelectList().add(new ExpressionSelectListItem(new FieldExpression(alias, reference),
				columnAlias(ShortNameUtil.getQName(reference))));
		}
		return new SelectStatement(part);
	}

	/** Null when the filter has no condition on the main table's view. */
	@Nullable
	public IExpression buildFilterCondition(SelectionFilter filter, List<UnionPart.Source> fromList) {
		UnionPart.Source main = fromList.get(0);
		List<IExpression> conditions = new ArrayList<>();
		for (Map.Entry<QName, Object> condition : filter.conditions().entrySet()) {
			if (condition.getKey().getNamespace().equals(main.view().getFullName())) {
				conditions.add(new EqualsExpression(
					new FieldExpression(main.alias(), new ShortName(condition.getKey().getName())),
					Expressions.constant(condition.getValue())));
			}
		}
		return conditions.isEmpty() ? null : LogicalMultiExpression.Description.create(LogicalOperator.AND, conditions);
	}

	public IExpression buildJoinCondition(JoinedTable table, List<UnionPart.Source> fromList) {
		UnionPart.Source main = fromList.get(0);
		ObjectTableView view = viewProvider.getView(main.view());
		IField field = view.getField(table.field());
		if (field == null) {
			throw new TreeSqlUtilException("Unknown selection parameter field \"" + table.field().getFullName() + "\"");
		}
		ShortName reference = view.getReferenceField().getName();
		return LogicalMultiExpression.Description.create(LogicalOperator.AND, List.of(
			new EqualsExpression(new FieldExpression(table.alias(), reference), new FieldExpression(main.alias(), reference)),
			new EqualsExpression(new FieldExpression(table.alias(), field.getName()), Expressions.constant(table.value()))));
	}

	public record JoinedTable(ShortName alias, ShortName field, Object value) {
	}

	public static class TreeSqlUtilException extends RuntimeException {

		public TreeSqlUtilException(String message) {
			super(message);
		}
	}
}
