/*
 * Builds display strings for entity references, grouped by type name, by querying each type's
 * presentation view in the database. resolveEntities passes each type-name group to
 * loadPresentation. That method looks the name up as a reference type and wraps each UUID as a
 * reference. It then builds a select over the type's view and runs it with the references bound as
 * one named parameter. Returned rows are recorded as resolved, requested references with no row
 * get a fallback presentation as unreachable, access denial marks every reference as failed, and
 * any other exception turns into a single error result for that type.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.misc.TreeSqlException;
import com.e1c.g5.datalayer.types.misc.PresentationUtils;
import com.e1c.g5.treesql.ast.statements.SelectStatement;
import com.e1c.g5.treesql.dsl.Expressions;
import com.e1c.g5.treesql.dsl.HostParameterContainer;
import com.e1c.g5.treesql.dsl.QueryConstruct;
import com.e1c.g5.treesql.dsl.SelectList;
import com.e1c.g5.treesql.execution.ITreeSqlExecutor;
import com.e1c.g5.treesql.execution.ITreeSqlRow;
import com.e1c.g5.treesql.execution.ITreeSqlRowSet;
import com.e1c.g5.treesql.execution.TreeSqlExecuteOptions;
import com.e1c.g5.treesql.lang.execution.TreeSqlAccessDeniedException;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.ViewIdConverter;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.md.IViewMd;
import com.e1c.g5rt.appengine.core.entity.common.EntityFields;
import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.core.entity.common.EntityType;
import com.e1c.g5rt.appengine.core.entity.common.ReferenceEntityType;
import com.e1c.g5rt.appengine.core.entity.runtime.ReferenceResolver;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeSearchScopes;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypesProvider;
import com.e1c.g5rt.appengine.core.mdd.model.id.MdObjectId;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeBinding;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeServices;
import com.e1c.g5rt.appengine.ui.core.runtime.ExceptionConverter;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityIdResolver;
import com.e1c.g5rt.appengine.ui.misc.runtime.ResolutionResult;
import com.e1c.g5rt.appengine.ui.misc.runtime.exceptions.WrongTypeNameException;
import com.e1c.g5rt.utils.common.G5Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

/**
 * A component to load presentations of references in database. It uses direct access
 * to service data and queries data directly from the database.
 */
@RuntimeBinding
public final class ReferencePresentationLoader implements EntityIdResolver {

	@Inject
	ReferencePresentationLoader(TypesProvider typesProvider, IRtMetadataProvider metadataProvider,
								ITreeSqlExecutor executor, RuntimeServices sessionContext,
								ExceptionConverter exceptionConverter,
								ReferenceResolver referenceResolver) {
		this.typesProvider = typesProvider;
		this.metadataProvider = metadataProvider;
		this.executor = executor;
		this.sessionContext = sessionContext;
		this.exceptionConverter = exceptionConverter;
		this.referenceResolver = referenceResolver;
	}

	@Override
	public Collection<ResolutionResult> resolveEntities(Map<String, HashSet<UUID>> entities) {
		// A null map is rejected here; an empty map yields an empty collection.
		G5Preconditions.checkArgumentNotNull(entities);
		// Exactly one result is added per map entry, so a bad type name affects only its own
		// entry, never the others.
		Collection<ResolutionResult> results = new ArrayList<>(entities.size());
		for (Map.Entry<String, HashSet<UUID>> entry : entities.entrySet()) {
			results.add(loadPresentation(entry.getKey(), entry.getValue()));
		}
		return results;
	}

	/**
	 * Never throws for failures inside: every exception is turned into a ResolutionResult, either
	 * per reference or as one error for the whole type.
	 */
	private ResolutionResult loadPresentation(String typeName, Collection<UUID> references) {
		try {
			ResolutionResult.ResolutionResultBuilder result = ResolutionResult.builder(typeName);
			// An unknown or non-reference type name throws WrongTypeNameException, which the outer
			// catch turns into an error result for the whole group.
			ReferenceEntityType type = findMetadataType(typeName);
			Collection<EntityReference> rtReferences = StreamSupport.stream(references)
													  .map(id -> referenceResolver.createReference(type, id))
													  .collect(Collectors.toList());
			try {
				// Collects the references that came back from the query, so the missing ones can
				// be found afterwards by set membership.
				Collection<EntityReference> successfullyRead = new HashSet<>(rtReferences.size());
				// The row set is closed by try-with-resources before the missing references are
				// checked.
				try (ITreeSqlRowSet rows = executor.executeQuery(buildSelectQuery(type), HostParameterContainer.of(refsParameter, rtReferences),
																 // FIXME:
																 // Проверить накладные расходы на создание курсора.
																 // Альтернатива - вручную стримить данные через итератор.
																 TreeSqlExecuteOptions.NO_CURSOR)) {
					for (ITreeSqlRow row : rows) {
						// The column names "ref" and "pres" must match the aliases given in
						// buildSelectQuery.
						EntityReference reference = (EntityReference) row.get("ref");
						successfullyRead.add(reference);
						String presentation = row.getString("pres");
						result.addResolved((UUID) reference.getId(), presentation);
					}
				}
				// The scan is skipped when every requested reference came back; for example, with
				// 3 requested and 2 rows, only the one missing reference is added as unreachable.
				if (successfullyRead.size() < rtReferences.size()) {
					for (EntityReference ref : rtReferences) {
						if (!successfullyRead.contains(ref)) {
							result.addUnreachable((UUID) ref.getId(), PresentationUtils.getUnresolvableReferencePresentation(sessionContext.getLanguage(),
								sessionContext.getLocale(), ref));
						}
					}
				}
				return result.build();
			} catch (TreeSqlAccessDeniedException e) {
				// The exception is converted once and the same object is attached to every
				// reference in the group.
				Object exception = exceptionConverter.convert(e);
				for (EntityReference ref : rtReferences) {
					result.addFailed((UUID) ref.getId(), PresentationUtils.getUnresolvableReferencePresentation(sessionContext.getLanguage(), sessionContext.getLocale(), ref),
						exception);
				}
				return result.build();
			} catch (TreeSqlException e) {
				// A non-recoverable exception is rethrown, but the outer catch below still turns
				// it into an error result, so both paths yield ResolutionResult.withError.
				if (e.isRecoverable()) {
					return ResolutionResult.withError(typeName, exceptionConverter.convert(e));
				}
				throw e;
			}
		} catch (Exception e) {
			return ResolutionResult.withError(typeName, exceptionConverter.convert(e));
		}
	}

	private SelectStatement buildSelectQuery(EntityType type) {
		// The presentation view is found through the type's metadata object id, and its TreeSql
		// name becomes the query source.
		MdObjectId viewWithPresentations = ViewIdConverter.toViewReference(type.getMdObject()
																								 .getId());
		IViewMd viewRtMd = metadataProvider.getRtMetadata(viewWithPresentations);
		LongName viewTreeSqlName = viewRtMd.getViewHolder()
										   .getTreeSqlName();

		// Produces roughly SELECT reference AS ref, presentation AS pres FROM view WHERE reference
		// IN (:refs), with refs bound at execution time.
		return QueryConstruct.selectQuery(
			SelectList.select(QueryConstruct.field(EntityFields.REFERENCE)
				.as("ref"), QueryConstruct.field(EntityFields.PRESENTATION).as("pres")),
			QueryConstruct.from(viewTreeSqlName), QueryConstruct.where(QueryConstruct.field(EntityFields.REFERENCE)
				.in(Expressions.namedParameter(refsParameter))));
	}

	private ReferenceEntityType findMetadataType(String typeName) {
		List<?> types = typesProvider.findTypes(typeName, TypeSearchScopes.defaultScope());
		// Only the first match is used; a null list, an empty list, or a first entry that is not a
		// reference type all raise WrongTypeNameException.
		if (null == types || types.isEmpty() || !(types.get(0) instanceof ReferenceEntityType)) {
			throw new WrongTypeNameException(typeName);
		}
		return (ReferenceEntityType) types.get(0);
	}

	private final TypesProvider typesProvider;
	private final IRtMetadataProvider metadataProvider;
	private final ITreeSqlExecutor executor;
	private final RuntimeServices sessionContext;
	private final ExceptionConverter exceptionConverter;
	private final ReferenceResolver referenceResolver;

	/**
	 * The same name binds the parameter in the query's IN clause and in the
	 * HostParameterContainer, so the two must stay equal.
	 */
	private static final String refsParameter = "refs";
}
