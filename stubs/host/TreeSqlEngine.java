// In-memory platform: the TreeSQL engine and view provider, evaluating selects over the rows of each type's view.
package host;

import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.misc.TreeSqlException;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5.datalayer.views.impl.ObjectTableView;
import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.check.EqualsExpression;
import com.e1c.g5.treesql.ast.expressions.check.InExpression;
import com.e1c.g5.treesql.ast.expressions.check.LikeExpression;
import com.e1c.g5.treesql.ast.expressions.column.ColumnAliasExpression;
import com.e1c.g5.treesql.ast.expressions.logical.LogicalMultiExpression;
import com.e1c.g5.treesql.ast.expressions.logical.LogicalOperator;
import com.e1c.g5.treesql.ast.expressions.related.ExpressionWithDirection;
import com.e1c.g5.treesql.ast.expressions.value.ConstantExpression;
import com.e1c.g5.treesql.ast.expressions.value.FieldExpression;
import com.e1c.g5.treesql.ast.statements.ExpressionSelectListItem;
import com.e1c.g5.treesql.ast.statements.SelectStatement;
import com.e1c.g5.treesql.ast.statements.UnionPart;
import com.e1c.g5.treesql.dsl.Expressions;
import com.e1c.g5.treesql.dsl.HostParameterContainer;
import com.e1c.g5.treesql.execution.ITreeSqlExecutor;
import com.e1c.g5.treesql.execution.ITreeSqlRow;
import com.e1c.g5.treesql.execution.ITreeSqlRowSet;
import com.e1c.g5.treesql.execution.TreeSqlExecuteOptions;
import com.e1c.g5.treesql.lang.execution.TreeSqlAccessDeniedException;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

final class TreeSqlEngine implements ITreeSqlExecutor, IViewProvider {
	private final InMemoryPlatform platform;

	TreeSqlEngine(InMemoryPlatform platform) {
		this.platform = platform;
	}

	@Override
	public ObjectTableView getView(LongName viewName) {
		ItemType type = platform.typeByView(viewName);
		return type == null ? null : type.view();
	}

	@Override
	public ITreeSqlRowSet executeQuery(SelectStatement statement) {
		return executeQuery(statement, new HostParameterContainer(Map.of()), TreeSqlExecuteOptions.NO_CURSOR);
	}

	@Override
	public ITreeSqlRowSet executeQuery(SelectStatement statement, HostParameterContainer parameters,
		TreeSqlExecuteOptions options) {
		UnionPart part = Iterables.getOnlyElement(statement.getUnionParts());
		// Every combination of the rows of the FROM list, one row per source in list order.
		List<List<Map<String, Object>>> combinations = List.of(List.of());
		for (UnionPart.Source source : part.getFromList()) {
			List<List<Map<String, Object>>> next = new ArrayList<>();
			for (Map<String, Object> row : rowsOf(source.view())) {
				for (List<Map<String, Object>> combination : combinations) {
					List<Map<String, Object>> extended = new ArrayList<>(combination);
					extended.add(row);
					next.add(extended);
				}
			}
			combinations = next;
		}
		List<Map<String, Object>> result = new ArrayList<>();
		for (List<Map<String, Object>> combination : combinations) {
			Scope scope = new Scope(part.getFromList(), combination, parameters);
			if (part.getWhere() == null || (Boolean) eval(part.getWhere(), scope)) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (ExpressionSelectListItem item : part.getSelectList()) {
					row.put(item.getAlias(), eval(item.getExpression(), scope));
				}
				result.add(row);
			}
		}
		result.sort(order(statement.getOrderBy()));
		if (statement.getFetch() != null) {
			result = result.subList(0, Math.min(result.size(), ((Number) statement.getFetch().getValue()).intValue()));
		}
		return rowSet(result);
	}

	private List<Map<String, Object>> rowsOf(LongName viewName) {
		ItemType type = platform.typeByView(viewName);
		if (type == null) {
			throw new TreeSqlException("Unknown view " + viewName.getFullName(), false);
		}
		if (type.unreadable) {
			throw new TreeSqlAccessDeniedException("Access to the view " + viewName.getFullName() + " is denied");
		}
		return type.rows();
	}

	private static Object eval(IExpression expression, Scope scope) {
		if (expression instanceof ConstantExpression constant) {
			return constant.getValue();
		} else if (expression instanceof FieldExpression field) {
			return scope.field(field);
		} else if (expression instanceof Expressions.NamedParameter parameter) {
			return scope.parameters.values().get(parameter.name());
		} else if (expression instanceof EqualsExpression equals) {
			return same(eval(equals.left(), scope), eval(equals.right(), scope));
		} else if (expression instanceof InExpression in) {
			return ((Collection<?>) eval(in.values(), scope)).contains(eval(in.value(), scope));
		} else if (expression instanceof LikeExpression like) {
			Object value = eval(like.value(), scope);
			return value != null && like(value.toString(), (String) eval(like.pattern(), scope),
				((String) eval(like.escape(), scope)).charAt(0)) != like.negated();
		} else if (expression instanceof LogicalMultiExpression logical) {
			boolean and = logical.operator() == LogicalOperator.AND;
			for (IExpression operand : logical.operands()) {
				if ((Boolean) eval(operand, scope) != and) {
					return !and;
				}
			}
			return and;
		}
		throw new TreeSqlException("Unsupported expression " + expression, false);
	}

	private static boolean same(Object left, Object right) {
		if (left instanceof BigDecimal && right instanceof BigDecimal) {
			return ((BigDecimal) left).compareTo((BigDecimal) right) == 0;
		}
		return Objects.equals(left, right);
	}

	/** LIKE with %, _, [...] and [^...] ranges and an escape character, case-insensitive. */
	static boolean like(String value, String pattern, char escape) {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char ch = pattern.charAt(i);
			if (ch == escape && i + 1 < pattern.length()) {
				regex.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
			} else if (ch == '%') {
				regex.append(".*");
			} else if (ch == '_') {
				regex.append('.');
			} else if (ch == '[') {
				int end = i + 1;
				StringBuilder range = new StringBuilder("[");
				if (end < pattern.length() && pattern.charAt(end) == '^') {
					range.append('^');
					end++;
				}
				for (; end < pattern.length() && pattern.charAt(end) != ']'; end++) {
					char member = pattern.charAt(end);
					if (member == escape && end + 1 < pattern.length()) {
						member = pattern.charAt(++end);
					}
					range.append(Character.isLetterOrDigit(member) ? "" : "\\").append(member);
				}
				if (end >= pattern.length()) {
					throw new TreeSqlException("Unclosed range in LIKE pattern " + pattern, false);
				}
				regex.append(range).append(']');
				i = end;
			} else {
				regex.append(Pattern.quote(String.valueOf(ch)));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL)
			.matcher(value).matches();
	}

	private static Comparator<Map<String, Object>> order(List<ExpressionWithDirection> orderBy) {
		Comparator<Map<String, Object>> comparator = (left, right) -> 0;
		for (ExpressionWithDirection item : orderBy) {
			if (!(item.expression() instanceof ColumnAliasExpression)) {
				throw new TreeSqlException("ORDER BY takes column aliases only", false);
			}
			String alias = ((ColumnAliasExpression) item.expression()).alias();
			comparator = comparator.thenComparing((left, right) -> compare(left.get(alias), right.get(alias)));
		}
		return comparator;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object left, Object right) {
		if (left == null || right == null) {
			return left == null ? (right == null ? 0 : -1) : 1;
		}
		if (left instanceof String && right instanceof String) {
			int ignoringCase = ((String) left).compareToIgnoreCase((String) right);
			return ignoringCase != 0 ? ignoringCase : ((String) left).compareTo((String) right);
		}
		return left instanceof Comparable ? ((Comparable) left).compareTo(right) : 0;
	}

	private static ITreeSqlRowSet rowSet(List<Map<String, Object>> rows) {
		return new ITreeSqlRowSet() {
			@Override
			public Iterator<ITreeSqlRow> iterator() {
				return rows.stream().<ITreeSqlRow> map(Row::new).iterator();
			}

			@Override
			public void close() {
			}
		};
	}

	private record Row(Map<String, Object> values) implements ITreeSqlRow {

		@Override
		public Object get(String alias) {
			if (!values.containsKey(alias)) {
				throw new TreeSqlException("No column " + alias, false);
			}
			return values.get(alias);
		}

		@Override
		public String getString(String alias) {
			Object value = get(alias);
			return value == null ? null : value.toString();
		}
	}

	/** The sources of one combination of rows, and the host parameters. */
	private record Scope(List<UnionPart.Source> from, List<Map<String, Object>> rows,
		HostParameterContainer parameters) {

		Object field(FieldExpression field) {
			String name = field.field().getFullName();
			for (int i = 0; i < from.size(); i++) {
				boolean source = field.tableAlias() == null ? rows.get(i).containsKey(name)
					: field.tableAlias().equals(from.get(i).alias());
				if (source) {
					if (!rows.get(i).containsKey(name)) {
						throw new TreeSqlException("No field " + name + " in " + from.get(i).view().getFullName(), false);
					}
					return rows.get(i).get(name);
				}
			}
			throw new TreeSqlException("No source for the field " + name, false);
		}
	}
}
