/*
 * Serves paged selection-list lookups of entity references by text typed by the user. The three
 * public finders check their arguments and pass a search strategy to searchEntities, which handles
 * each entity name in turn. For each one it first asks the first runtime SPI whose type class
 * equals the entity's reference type; if that yields null, buildSelectionItems builds and runs a
 * TreeSQL select over the entity's main table view. The query's WHERE comes from the strategy's
 * LIKE patterns, the selection filter and the joined tables, and each row becomes a value whose
 * text shows matching field values in parentheses with highlighted ranges. The strategies are
 * shared, stateless singletons, and the joined tables parsed once are reused for every entity.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LikeUtils;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.g5.G5BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5.datalayer.types.misc.ShortNameUtil;
import com.e1c.g5.datalayer.views.IField;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5.datalayer.views.impl.ObjectTableView;
import com.e1c.g5.treesql.ExpressionValidator;
import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.check.LikeExpression;
import com.e1c.g5.treesql.ast.expressions.column.ColumnAliasExpression;
import com.e1c.g5.treesql.ast.expressions.logical.LogicalMultiExpression;
import com.e1c.g5.treesql.ast.expressions.logical.LogicalOperator;
import com.e1c.g5.treesql.ast.expressions.related.ExpressionWithDirection;
import com.e1c.g5.treesql.ast.expressions.value.ConstantExpression;
import com.e1c.g5.treesql.ast.expressions.value.FieldExpression;
import com.e1c.g5.treesql.ast.misc.DeepCopyableKt;
import com.e1c.g5.treesql.ast.misc.OrderDirection;
import com.e1c.g5.treesql.ast.statements.ExpressionSelectListItem;
import com.e1c.g5.treesql.ast.statements.SelectStatement;
import com.e1c.g5.treesql.ast.statements.UnionPart;
import com.e1c.g5.treesql.dsl.Expressions;
import com.e1c.g5.treesql.execution.ITreeSqlExecutor;
import com.e1c.g5.treesql.execution.ITreeSqlRow;
import com.e1c.g5.treesql.execution.ITreeSqlRowSet;
import com.e1c.g5.treesql.parser.TreeSqlParserFactory;
import com.e1c.g5rt.appengine.core.entity.common.BasicEntityMetadata;
import com.e1c.g5rt.appengine.core.entity.common.ReferenceType;
import com.e1c.g5rt.appengine.core.entity.common.rtmetadata.ISelectionListMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.appengine.core.ui.common.rtmetadata.ix.IEntityIndexMetadata;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionFilter;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionParameter;
import com.e1c.g5rt.appengine.core.ui.shared.common.SubstringSearchMode;
import com.e1c.g5rt.appengine.core.ui.shared.common.TextRange;
import com.e1c.g5rt.appengine.core.ui.shared.runtime.SharedRuntimeValue;
import com.e1c.g5rt.appengine.core.ui.shared.runtime.TreeSqlUtil;
import com.e1c.g5rt.appengine.core.ui.shared.runtime.spi.SharedRuntimeSpi;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeServices;
import com.e1c.g5rt.appengine.ui.core.runtime.UiRuntimeContext;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityPage;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityPageFinder;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.G5Strings;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

import org.threeten.bp.DayOfWeek;

/**
 * Finds pages of entity references either through matching runtime SPIs or by querying the
 * entity's main table view.
 */
public final class SelectionListProvider implements EntityPageFinder
{
	/**
	 * Page size used when the caller passes a null limit.
	 */
	public static final int DEFAULT_LIMIT = 30;

	/**
	 * Characters treated as word boundaries, both in the LIKE range pattern and in the in-memory
	 * word-start checks of BeginOfWordsSearch.
	 */
	private static final Set<Character> WORD_SEPARATORS = ImmutableSet.<Character> of(' ', '\t', ',', '.', '|',
		';', ':', '!', '?', '¡', '¿', '#', '№', '%', '(',
		')', '{', '}', '[', ']', '/', '$', '£', '€', '¥',
		'₽', '@', '<', '>', '«', '»', '„', '“', '-', '_',
		'^', '*', '\'', '‘', '’', '"', '\\', '~', '&');
	/**
	 * LIKE prefix made of '%' and a character range built from WORD_SEPARATORS with '\' as escape,
	 * so a pattern using it matches text where the substring follows any separator.
	 */
	private static final String WORD_START_PATTERN =
		"%[" + LikeUtils.createBeginOfWordsLikeRangeString(WORD_SEPARATORS, '\\') + "]";
	/**
	 * Opens the list of matching extra field values that follows the presentation; it is cut off
	 * again if no field matched.
	 */
	private static final String PRESENTATION_OPEN = " (";
	private static final String LIST_SEPARATOR = ", ";
	private static final char PRESENTATION_CLOSE = ')';
	/**
	 * Default alias of the main table when no custom query is given; inLang picks the variant for
	 * the runtime language.
	 */
	private static final Term MAIN_TABLE_TERM = Term.term("MainTable", "ОсновнаяТаблица");

	private final ITreeSqlExecutor treeSqlExecutor;
	private final IViewProvider viewProvider;
	private final IRtMetadataProvider rtMetadataProvider;
	private final UiRuntimeContext uiRuntime;
	private final Set<SharedRuntimeSpi> runtimeSpis;
	private final TreeSqlUtil treeSqlUtil;
	private final RuntimeServices runtimeContext;

	@Inject
	SelectionListProvider(
		ITreeSqlExecutor treeSqlExecutor,
		IViewProvider viewProvider,
		IRtMetadataProvider rtMetadataProvider,
		UiRuntimeContext uiRuntime,
		Set<SharedRuntimeSpi> runtimeSpis,
		ITypeMirrorRegistry<IG5Type> typeMirrorRegistry,
		IStructureLayoutExProvider structureLayoutProvider,
		IStructuralValueFactoryProvider<IG5Type> structuralValueFactoryProvider,
		RuntimeServices runtimeContext)
	{
		this.treeSqlExecutor = treeSqlExecutor;
		this.viewProvider = viewProvider;
		this.rtMetadataProvider = rtMetadataProvider;
		this.uiRuntime = uiRuntime;
		this.runtimeSpis = runtimeSpis;
		this.runtimeContext = runtimeContext;

		final BaseValueConverter baseValueConverter = G5BaseValueConverter
			.create(structureLayoutProvider, typeMirrorRegistry, structuralValueFactoryProvider);
		final ExpressionValidator expressionValidator = new ExpressionValidator(TreeSqlParserFactory.INSTANCE,
			viewProvider, typeMirrorRegistry, baseValueConverter, LangAlias.DEFAULT, DayOfWeek.MONDAY);
		// The converter and validator are built here only to feed TreeSqlUtil, which also fixes
		// the language read at construction time; the registry and layout providers are not kept.
		this.treeSqlUtil = new TreeSqlUtil(viewProvider, expressionValidator, runtimeContext.getLanguage());
	}

	@Override
	public List<EntityPage> findPage(
		List<Name> entityNames,
		SelectionFilter selectionFilter,
		int page,
		Integer limit,
		String presentationSubstring,
		IG5Array<SelectionParameter> selectionParameters,
		@Nullable String customQuery)
	{
		// The entity list must be non-empty here, unlike findPageFiltered, which accepts an empty
		// list and then returns an empty result.
		G5Preconditions.checkIsNotNullOrEmpty(entityNames);
		G5Preconditions.checkArgumentNotNull(selectionFilter);
		G5Preconditions.checkArgumentNotNull(presentationSubstring);
		G5Preconditions.checkArgumentNotNull(selectionParameters);

		// The single presentation substring is wrapped in a list and matched only at the start of
		// field values.
		return searchEntities(entityNames, selectionFilter, page, limit,
			ImmutableList.of(presentationSubstring), selectionParameters, customQuery, BEGIN_SEARCH);
	}

	@Override
	public List<EntityPage> findPageByKeys(
		List<Name> entityNames,
		SelectionFilter selectionFilter,
		int page,
		Integer limit,
		List<String> substrings,
		IG5Array<SelectionParameter> selectionParameters,
		@Nullable String customQuery)
	{
		G5Preconditions.checkIsNotNullOrEmpty(entityNames);
		G5Preconditions.checkArgumentNotNull(selectionFilter);
		G5Preconditions.checkArgumentNotNull(substrings);
		G5Preconditions.checkArgumentNotNull(selectionParameters);

		// Every substring must occur somewhere in a field value, in any position.
		return searchEntities(entityNames, selectionFilter, page, limit, substrings,
			selectionParameters, customQuery, ANYWHERE_SEARCH);
	}

	@Override
	public List<EntityPage> findPageFiltered(
		List<Name> entityNames,
		SelectionFilter selectionFilter,
		int page,
		Integer limit,
		List<String> substrings,
		IG5Array<SelectionParameter> selectionParameters,
		@Nullable String customQuery)
	{
		G5Preconditions.checkArgumentNotNull(entityNames);
		G5Preconditions.checkArgumentNotNull(selectionFilter);
		G5Preconditions.checkArgumentNotNull(substrings);
		G5Preconditions.checkArgumentNotNull(selectionParameters);

		// Substrings are matched at the start of the value or right after a word separator.
		return searchEntities(entityNames, selectionFilter, page, limit, substrings,
			selectionParameters, customQuery, BEGIN_OF_WORDS_SEARCH);
	}

	/**
	 * Returns at most one page per entity name, in input order; entities with no values are left
	 * out, so the result can be shorter than entityNames.
	 */
	private List<EntityPage> searchEntities(
		List<Name> entityNames,
		SelectionFilter selectionFilter,
		int page,
		Integer limit,
		List<String> substrings,
		IG5Array<SelectionParameter> selectionParameters,
		@Nullable String customQuery,
		SearchStrategy searchStrategy)
	{
		final List<TreeSqlUtil.JoinedTable> joinedTables;

		try
		{
			// Filter and selection parameters are checked and turned into joined tables once,
			// before any entity is handled, so a bad parameter fails the whole call as a
			// SelectionListException.
			treeSqlUtil.validateFilter(selectionFilter);
			joinedTables = treeSqlUtil.toJoinedTables(selectionParameters.asCollection());
		}
		catch (TreeSqlUtil.TreeSqlUtilException e)
		{
			throw new SelectionListException(e.getMessage(), e);
		}

		final int pageSize;
		// A null limit gives 30; any other limit is capped at 1000, so a limit of 5000 gives 1000.
		if (limit == null)
		{
			pageSize = DEFAULT_LIMIT;
		}
		else
		{
			pageSize = Math.min(limit.intValue(), 1000);
		}

		final List<EntityPage> ret = new ArrayList<>(entityNames.size());
		for (Name entityName : entityNames)
		{
			final IEntityIndexMetadata entityIndexDescription = uiRuntime.getEntityIndexMetadata(entityName);

			final ReferenceType referenceType = entityIndexDescription.getReferenceType();

			// Provider results take priority; a null here, either because no SPI matched or
			// because findValues itself gave null, sends the lookup to the table query.
			List<SharedRuntimeValue> runtimeValues = findProviderResults(referenceType, substrings, selectionFilter,
				selectionParameters, searchStrategy.getSearchMode());

			if (runtimeValues == null)
			{
				runtimeValues = buildSelectionItems(selectionFilter, page, pageSize, substrings,
					joinedTables, searchStrategy, customQuery, referenceType);
			}

			// The last argument flags that more values came back than fit on the page: the query
			// fetches one extra row beyond the page for exactly this check.
			if (runtimeValues != null && !runtimeValues.isEmpty())
			{

				//limit used in case if modules returns more than limit
				ret.add(new EntityPage(entityIndexDescription.entityName().en(),
					runtimeValues.subList(0, Math.min(runtimeValues.size(), pageSize)),
					page, pageSize, runtimeValues.size() > pageSize));
			}
		}

		return ret;
	}

	/**
	 * Builds and runs the lookup query for one entity and turns each row of the requested page
	 * into a SharedRuntimeValue with merged highlight ranges.
	 */
	private List<SharedRuntimeValue> buildSelectionItems(
		SelectionFilter selectionFilter,
		int page,
		int pageSize,
		Collection<String> substrings,
		List<TreeSqlUtil.JoinedTable> joinedTables,
		SearchStrategy searchStrategy,
		@Nullable String customQuery,
		final ReferenceType referenceType)
	{
		final ArrayList<SharedRuntimeValue> ret = new ArrayList<>();
		final ShortName mainTableAlias;
		// Without a custom query the main table gets the language-specific default alias, and no
		// joined table may reuse that alias, else the query would be ambiguous.
		if (G5Strings.isNullOrEmpty(customQuery))
		{
			mainTableAlias = TreeSqlUtil.tableAlias(MAIN_TABLE_TERM.inLang(runtimeContext.getLanguage()));
			if (!StreamSupport.stream(joinedTables)
				.filter(joinedTable -> joinedTable.alias().equals(mainTableAlias)).findFirst()
				.isEmpty())
			{
				throw new SelectionListException(IMessageList.Messages.joined_table_alias_matches_main_table_default_alias(
					mainTableAlias.getFullName()));
			}
		}
		else
		{
			// A non-empty custom query string is used only as the main table alias.
			mainTableAlias = TreeSqlUtil.tableAlias(customQuery);
		}

		final BasicEntityMetadata entityMetadata = referenceType.entityType().metadata();

		final ObjectTableView mainTableView = (ObjectTableView)viewProvider.getView(
			entityMetadata.table().viewName());

		final SelectStatement selectStatement = treeSqlUtil.createSelect(mainTableView.getName(),
			mainTableAlias, joinedTables, true);

		// Fetches all rows up to the end of the requested page plus one: page 2 with size 30
		// fetches 61 rows, of which 30 are later skipped, leaving up to 31.
		selectStatement.setFetch(createConstant(pageSize * page + 1));
		// Throws if the created select does not have exactly one union part.
		final UnionPart unionPart = Iterables.getOnlyElement(selectStatement.getUnionParts());

		final IField referenceField = mainTableView.getReferenceField();

		final List<ExpressionSelectListItem> orderBy = new ArrayList<>();
		final List<? extends IField> orderFields = mainTableView.getDefaultOrderFields();

		// Each default order field goes both into the select list and into ORDER BY, through its
		// column alias, so row order stays stable across pages.
		for (final IField orderField : orderFields)
		{
			final ExpressionSelectListItem selectItem = new ExpressionSelectListItem(
				createFieldExpression(mainTableAlias, orderField.getName()),
				TreeSqlUtil.columnAlias(ShortNameUtil.getQName(orderField.getName())));

			orderBy.add(selectItem);
			unionPart.getSelectList().add(selectItem);
		}

		// Returns a mutable copy, so adding the presentation attribute below does not touch the
		// metadata.
		final Collection<QName> presentationFieldNames = getFieldNames(entityMetadata);
		final QName presentationAttributePath = getPresentationAttr(entityMetadata);

		final IField presentationField;
		// Without a presentation attribute in the metadata the view's own presentation field is
		// used; it is selected only if it is not already among the order fields, which would add a
		// second column with the same alias.
		if (presentationAttributePath == null)
		{
			presentationField = mainTableView.getPresentationField();

			if (!mainTableView.getDefaultOrderFields().contains(mainTableView.getPresentationField()))
			{
				addSelectField(unionPart, mainTableAlias, presentationField);
			}

		}
		else
		{
			presentationField = mainTableView
				.getField(ShortNameUtil.fromQName(presentationAttributePath));

			// With a presentation attribute, it joins the searched field names so the loop below
			// selects it and the WHERE part matches against it.
			if (!presentationFieldNames.contains(presentationAttributePath))
			{
				presentationFieldNames.add(presentationAttributePath);
			}
		}

		final List<ExpressionWithDirection> orderByExpressionList = new ArrayList<>();
		for (ExpressionSelectListItem orderItem : orderBy)
		{
			orderByExpressionList.add(new ExpressionWithDirection(
				new ColumnAliasExpression(orderItem.getAlias()), OrderDirection.ASC));
		}
		selectStatement.setOrderBy(orderByExpressionList);

		// The query runs only when the metadata names searchable fields or every substring is
		// empty (also true for an empty list); otherwise the method returns an empty list.
		if (!presentationFieldNames.isEmpty()
			|| StreamSupport.stream(substrings).allMatch(String::isEmpty))
		{
			// Fields already selected as order fields are skipped to avoid duplicate column
			// aliases.
			for (final QName fieldQname : presentationFieldNames)
			{
				if (!StreamSupport.stream(mainTableView.getDefaultOrderFields())
					.anyMatch(orderField -> orderField.getName().getFullName()
						.equals(fieldQname.getFullName())))
				{
					final IField presentationTextField = mainTableView
						.getField(ShortNameUtil.fromQName(fieldQname));

					addSelectField(unionPart, mainTableAlias, presentationTextField);
				}
			}

			// With no named fields, only reachable when all substrings are empty, the presentation
			// field alone is searched.
			final IExpression lookUpCondition = searchStrategy.buildWhereExpression(substrings, mainTableAlias,
				presentationFieldNames.isEmpty()
					? ImmutableList.of(ShortNameUtil.getQName(presentationField.getName()))
					: presentationFieldNames);

			final List<IExpression> whereParts = new ArrayList<>(joinedTables.size() + 1);

			final IExpression filterCondition =
				treeSqlUtil.buildFilterCondition(selectionFilter, unionPart.getFromList());
			if (filterCondition != null)
			{
				whereParts.add(filterCondition);
			}
			// Join conditions are added to WHERE next to the filter, so all joined tables are tied
			// to the main table by conjunction.
			for (TreeSqlUtil.JoinedTable joinedTable : joinedTables)
			{
				whereParts.add(treeSqlUtil.buildJoinCondition(joinedTable, unionPart.getFromList()));
			}

			final IExpression selectionParametersCondition = whereParts.isEmpty()
				? null
				: LogicalMultiExpression.Description.create(LogicalOperator.AND, whereParts);

			// Final WHERE is the lookup condition alone or the lookup condition AND the filter and
			// join conditions.
			unionPart.setWhere(selectionParametersCondition == null
				? lookUpCondition
				: LogicalMultiExpression.Description.create(LogicalOperator.AND, Lists.newArrayList(lookUpCondition,
					selectionParametersCondition)));

			try (ITreeSqlRowSet sqlRowSet = treeSqlExecutor.executeQuery(selectStatement))
			{
				// Skipping pageSize * (page - 1) rows makes pages 1-based: page 1 skips none, page
				// 3 with size 30 skips 60.
				for (ITreeSqlRow row : Iterables.skip(sqlRowSet, pageSize * (page - 1)))
				{
					final ArrayList<TextRange> intervals = new ArrayList<>();

					// The reference value is read by the column alias derived from the reference
					// field's name.
					final Object id = row.get(TreeSqlUtil.columnAlias(
						ShortNameUtil.getQName(referenceField.getName())));

					String presentation = row.getString(TreeSqlUtil.columnAlias(
						ShortNameUtil.getQName(presentationField.getName())));

					// Ranges for the presentation start at offset 0, since it begins the built
					// text.
					if (searchStrategy.matches(presentation, substrings))
					{
						searchStrategy.collectMatches(intervals, presentation, substrings, 0);
					}

					final StringBuilder builder = new StringBuilder();
					builder.append(presentation);
					builder.append(PRESENTATION_OPEN);
					boolean noFieldMatched = true;
					// Extra field values are appended only when they match; each match's ranges
					// are shifted by the builder length before appending, so they point into the
					// final text. For presentation "Acme" and a matching code "AC-1" for substring
					// "ac", the text becomes "Acme (AC-1)" with ranges TextRange(0, 2) and
					// TextRange(6, 2).
					for (QName fieldQname : presentationFieldNames)
					{
						// The presentation attribute is already the leading text, so it is not
						// repeated in the parentheses.
						if (!fieldQname.equals(presentationAttributePath))
						{
							final String presentationText = row.getString(TreeSqlUtil
								.columnAlias(ShortNameUtil.getQName(ShortNameUtil.fromQName(fieldQname))));

							if (searchStrategy.matches(presentationText, substrings))
							{
								searchStrategy.collectMatches(intervals, presentationText, substrings,
									builder.length());
								builder.append(presentationText).append(LIST_SEPARATOR);
								noFieldMatched = false;
							}
						}
					}

					// Removes the " (" when nothing was appended, otherwise replaces the trailing
					// ", " with ')'.
					if (noFieldMatched)
					{
						builder.setLength(builder.length() - PRESENTATION_OPEN.length());
					}
					else
					{
						builder.setLength(builder.length() - LIST_SEPARATOR.length());
						builder.append(PRESENTATION_CLOSE);
					}

					ret.add(new SharedRuntimeValue(id, builder.toString(), mergeRanges(intervals)));
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the values of the first SPI whose type class equals the reference type's class, or
	 * null when none does; page and page size are not passed, so the caller trims the result.
	 */
	@Nullable
	private List<SharedRuntimeValue> findProviderResults(
		ReferenceType referenceType,
		List<String> substrings,
		SelectionFilter selectionFilter,
		IG5Array<SelectionParameter> selectionParameters,
		SubstringSearchMode searchMode)
	{
		return StreamSupport.stream(runtimeSpis).filter(runtimeSpi -> runtimeSpi.getTypeClass()
			.equals(referenceType.getTypeClass()))
			.findFirst()
			.map(typeSpi -> typeSpi.findValues(referenceType, searchMode, substrings, selectionFilter,
				selectionParameters))
			.orElse(null);
	}

	/**
	 * Merges ranges in place and returns the same list; after a merge the index steps back so the
	 * merged range is compared again against all later ones, and each merge shrinks the list, so
	 * the loop ends. The list order is not sorted.
	 */
	private static List<TextRange> mergeRanges(List<TextRange> ranges)
	{
		for (int i = 0; i < ranges.size(); i++)
		{
			TextRange firstRange = ranges.get(i);

			for (int j = i + 1; j < ranges.size(); j++)
			{
				TextRange secondRange = ranges.get(j);

				if (TextRange.canMerge(firstRange, secondRange))
				{
					// The merged range takes the earlier slot and the later one is removed before
					// restarting the inner scan.
					ranges.set(i, TextRange.merge(firstRange, secondRange));
					ranges.remove(j);
					i--;
					break;
				}
			}
		}

		return ranges;
	}

	/**
	 * Selects the field under the column alias derived from its own name, the same alias rows are
	 * later read by.
	 */
	private static void addSelectField(UnionPart unionPart,
		@Nullable ShortName tableName,
		IField presentationField)
	{
		unionPart.getSelectList().add(
			new ExpressionSelectListItem(
				createFieldExpression(tableName, presentationField.getName()),
				TreeSqlUtil.columnAlias(ShortNameUtil.getQName(presentationField.getName())))
		);
	}

	private static FieldExpression createFieldExpression(@Nullable ShortName tableAlias, ShortName fieldName)
	{
		return new FieldExpression(tableAlias, fieldName);
	}

	/**
	 * Returns a deep copy of a fresh constant expression from the DSL.
	 */
	private static ConstantExpression createConstant(Object value)
	{
		return (ConstantExpression)DeepCopyableKt.deepCopy(Expressions.constant(value), false);
	}

	/**
	 * Field names listed in the entity's selection-list metadata, returned as a new mutable list.
	 */
	private Collection<QName> getFieldNames(IG5Type valueType)
	{
		String selectionListMetadataFolderPath =
			ISelectionListMetadata.getSelectionListMetadataFolderPath(valueType);
		final ISelectionListMetadata selectionListMetadata = this.rtMetadataProvider
			.getRtMetadata(selectionListMetadataFolderPath, ISelectionListMetadata.class);

		return new ArrayList<>(ImmutableList.copyOf(selectionListMetadata.fieldNames()));
	}

	/**
	 * Reads the same selection-list metadata as getFieldNames and returns its presentation
	 * attribute, which may be null.
	 */
	@Nullable
	private QName getPresentationAttr(IG5Type valueType)
	{
		String selectionListMetadataFolderPath =
			ISelectionListMetadata.getSelectionListMetadataFolderPath(valueType);
		return this.rtMetadataProvider
			.getRtMetadata(selectionListMetadataFolderPath, ISelectionListMetadata.class)
			.presentationAttrName();
	}

	/**
	 * Strategies keep no state besides their search mode, so one instance each is shared by all
	 * calls.
	 */
	private static final AnywhereSearch ANYWHERE_SEARCH = new AnywhereSearch();

	private static final BeginSearch BEGIN_SEARCH = new BeginSearch();

	private static final BeginOfWordsSearch BEGIN_OF_WORDS_SEARCH = new BeginOfWordsSearch();

	/**
	 * Strategy for selection list lookup, that defines how user's input is used in various query & search related places
	 */
	private abstract static class SearchStrategy
	{
		/**
		 * Passed on to runtime SPIs so they search in the same mode as the query.
		 */
		private final SubstringSearchMode searchMode;

		SearchStrategy(SubstringSearchMode searchMode)
		{
			this.searchMode = searchMode;
		}

		/**
		 * Checks whether the specified value matches specified substrings.
		 *
		 * @param value      presentation value
		 * @param substrings substrings to search
		 * @return {@code true} if the presentation value matches the substrings
		 */
		public abstract boolean matches(String value, Collection<String> substrings);

		/**
		 * Collects the matches of specified substrings in the specified value (presentation)
		 *
		 * @param matches    where to collect the matched ranges
		 * @param value      to find in
		 * @param substrings substrings to find
		 * @param position   offset in the presentation string
		 */
		public abstract void collectMatches(List<TextRange> matches, String value, Collection<String> substrings,
			int position);

		/**
		 * Builds patterns used in where-part of the lookup query.
		 *
		 * @param substring starting substring
		 * @return non-empty list
		 */
		public abstract List<ConstantExpression> buildPatterns(String substring);

		public SubstringSearchMode getSearchMode()
		{
			return searchMode;
		}

		/**
		 * Builds an AND over substrings of ORs over fields of ORs over patterns. For substrings
		 * "ab" and "cd", fields Name and Code and BeginSearch this gives (Name LIKE 'ab%' OR Code
		 * LIKE 'ab%') AND (Name LIKE 'cd%' OR Code LIKE 'cd%').
		 */
		IExpression buildWhereExpression(Collection<String> substrings, ShortName presentationTableAlias,
			Collection<QName> presentationFields)
		{
			final List<IExpression> conjunction = new ArrayList<>(presentationFields.size());

			for (final String part : substrings)
			{
				final List<IExpression> disjunction = new ArrayList<>(substrings.size());

				for (final QName presentationFieldName : presentationFields)
				{
					// Each substring is escaped first so its LIKE wildcards are taken literally,
					// and the matching escape character '\' is passed to every LikeExpression.
					final List<LikeExpression> fieldPatterns = StreamSupport.stream(buildPatterns(
						LikeUtils.convertToEscapeCharactersString(part)))
						.map(pattern -> {
							return new LikeExpression(
								createFieldExpression(presentationTableAlias,
									ShortNameUtil.fromQName(presentationFieldName)),
								pattern,
								createConstant("\\"),
								false);
						}).collect(Collectors.toList());

					disjunction.add(LogicalMultiExpression.Description.create(LogicalOperator.OR, fieldPatterns));
				}

				conjunction.add(LogicalMultiExpression.Description.create(LogicalOperator.OR, disjunction));
			}

			return LogicalMultiExpression.Description.create(LogicalOperator.AND, conjunction);
		}
	}

	/**
	 * Matches substrings anywhere in the value; every substring must be found.
	 */
	private static final class AnywhereSearch extends SearchStrategy
	{
		private AnywhereSearch()
		{
			super(SubstringSearchMode.ANYWHERE);
		}

		@Override
		public boolean matches(String value, Collection<String> substrings)
		{
			// Matching is case-insensitive by lowering both sides with the default locale.
			final String lowerCase = value.toLowerCase();

			return StreamSupport.stream(substrings)
				.allMatch(part -> lowerCase.contains(part.toLowerCase()));
		}

		@Override
		public List<ConstantExpression> buildPatterns(String part)
		{
			// An empty substring gives a bare '%', which matches any value.
			return part.isEmpty()
				? ImmutableList.of(createConstant("%"))
				: ImmutableList.of(createConstant("%" + part + '%'));
		}

		@Override
		public void collectMatches(List<TextRange> matches, String entireValue, Collection<String> substrings,
			int position)
		{
			final String lowerCase = entireValue.toLowerCase();

			for (final String part : substrings)
			{
				final String partLowerCase = part.toLowerCase();

				// Empty substrings add no ranges; they would otherwise make indexOf return the
				// same offset forever.
				if (!partLowerCase.isEmpty())
				{
					final int length = partLowerCase.length();

					int offset = lowerCase.indexOf(partLowerCase);
					while (offset != -1)
					{
						matches.add(new TextRange(position + offset, length));
						// The search resumes after the whole match, so overlapping hits are not
						// reported: "ana" in "banana" gives one range at offset 1 only.
						offset = lowerCase.indexOf(partLowerCase, offset + length);
					}
				}
			}
		}
	}

	/**
	 * Matches values that start with every substring, ignoring case.
	 */
	private static final class BeginSearch extends SearchStrategy
	{
		private BeginSearch()
		{
			super(SubstringSearchMode.BEGIN);
		}

		@Override
		public boolean matches(String value, Collection<String> substrings)
		{
			final String lowerCase = value.toLowerCase();

			return StreamSupport.stream(substrings)
				.allMatch(part -> lowerCase.startsWith(part.toLowerCase()));
		}

		@Override
		public List<ConstantExpression> buildPatterns(String part)
		{
			// An empty substring yields '%', matching everything.
			return ImmutableList.of(createConstant(part + '%'));
		}

		@Override
		public void collectMatches(List<TextRange> matches, String entireValue, Collection<String> substrings,
			int position)
		{
			final String lowerCase = entireValue.toLowerCase();

			for (final String part : substrings)
			{
				final String partLowerCase = part.toLowerCase();

				// At most one range per substring, always at the start of the value.
				if (!partLowerCase.isEmpty() && lowerCase.indexOf(partLowerCase) == 0)
				{
					matches.add(new TextRange(position, partLowerCase.length()));
				}
			}
		}
	}

	/**
	 * Matches substrings at the start of the value or right after a character from
	 * WORD_SEPARATORS.
	 */
	private static final class BeginOfWordsSearch extends SearchStrategy
	{
		private BeginOfWordsSearch()
		{
			super(SubstringSearchMode.BEGIN_OF_WORDS);
		}

		/**
		 * Unlike the other strategies, one substring at a word start is enough; an empty substring
		 * always matches.
		 */
		@Override
		public boolean matches(String value, Collection<String> substrings)
		{
			final String valueLowerCase = value.toLowerCase();

			for (final String part : substrings)
			{
				final String partLowerCase = part.toLowerCase();

				if (containsAtWordStart(valueLowerCase, partLowerCase))
				{
					return true;
				}
			}
			return false;
		}

		@Override
		public List<ConstantExpression> buildPatterns(String part)
		{
			// An empty substring needs no word-start variant, so a bare '%' is returned.
			if (part.isEmpty())
			{
				return ImmutableList.of(createConstant("%"));
			}

			final ImmutableList.Builder<ConstantExpression> builder =
				ImmutableList.builderWithExpectedSize(2);
			// The first pattern finds the substring after a separator anywhere in the value; the
			// second covers the start of the value, which has no separator before it.
			builder.add(createConstant(WORD_START_PATTERN + part + '%'));
			builder.add(createConstant(part + '%'));
			return builder.build();
		}

		@Override
		public void collectMatches(List<TextRange> matches, String entireValue, Collection<String> substrings,
			int position)
		{
			final String lowerCase = entireValue.toLowerCase();

			for (final String part : substrings)
			{
				final String partLowerCase = part.toLowerCase();

				if (!partLowerCase.isEmpty())
				{
					final int length = partLowerCase.length();

					int offset = lowerCase.indexOf(partLowerCase);
					while (offset != -1)
					{
						// Occurrences inside a word are skipped, but the search still moves past
						// them to find later word starts.
						if (offset == 0 || isWordSeparator(lowerCase.charAt(offset - 1)))
						{
							matches.add(new TextRange(position + offset, length));
						}
						offset = lowerCase.indexOf(partLowerCase, offset + length);
					}
				}
			}
		}

		private static boolean isWordSeparator(char ch)
		{
			return WORD_SEPARATORS.contains(ch);
		}

		/**
		 * Returns true at the first occurrence at a word start: "red apple" with "app" hits offset
		 * 4 after a space, while "grape" with "ap" hits offset 2 after 'r' and then finds nothing
		 * from offset 4, giving false.
		 */
		private static boolean containsAtWordStart(final String value, String substring)
		{
			final int length = substring.length();
			if (length == 0) // Avoid infinite loop in indexOf below.
			{
				return true;
			}

			int offset = value.indexOf(substring);
			while (offset != -1)
			{
				if (offset == 0 || isWordSeparator(value.charAt(offset - 1)))
				{
					return true;
				}
				offset = value.indexOf(substring, offset + length);
			}
			return false;
		}
	}
}
