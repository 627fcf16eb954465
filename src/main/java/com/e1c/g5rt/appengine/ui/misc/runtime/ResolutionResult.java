/*
 * JSON outcome of resolving entity IDs for one type name. Entities fall into resolved ones with a
 * presentation, unreachable ones with a placeholder, and failed ones with a placeholder and an
 * error, or the result carries a single type-level error. withError gives empty lists plus that
 * error; the builder collects entities, and build leaves the error null. The NON_EMPTY and
 * NON_NULL inclusion rules drop empty groups and a null error from the output. A successful result
 * therefore serializes only typeName and its non-empty groups.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.serialization.AllowedTypeDomains;
import com.e1c.g5rt.serialization.G5Module;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

public final class ResolutionResult {

	@JsonProperty("typeName")
	private final String typeName;
	@JsonProperty("resolved")
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private final Collection<ResolvedEntity> resolved;
	@JsonProperty("unreachable")
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private final Collection<UnreachableEntity> unreachable;
	@JsonProperty("failed")
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private final Collection<FailedEntity> failed;
	/**
	 * Written with its runtime type through G5Module.SerializeTypedValue within the "G5" and "ui"
	 * type domains; null in builder results.
	 */
	@JsonProperty("error")
	@JsonSerialize(using = G5Module.SerializeTypedValue.class)
	@AllowedTypeDomains({"G5", "ui"})
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@Nullable
	private final Object error;

	/**
	 * Private, so instances come only from withError or from the builder.
	 */
	private ResolutionResult(String typeName,
			Collection<ResolvedEntity> resolved,
			Collection<UnreachableEntity> unreachable,
			Collection<FailedEntity> failed,
			Object error) {
		this.typeName = typeName;
		this.resolved = resolved;
		this.unreachable = unreachable;
		this.failed = failed;
		this.error = error;
	}

	public static ResolutionResult withError(String typeName, Object error) {
		// With three empty lists, the JSON carries only typeName and error.
		return new ResolutionResult(typeName,
				Collections.emptyList(),
				Collections.emptyList(),
				Collections.emptyList(),
				error);
	}

	public static ResolutionResultBuilder builder(String typeName) {
		return new ResolutionResultBuilder(typeName);
	}

	public static final class UnreachableEntity {

		@JsonProperty("id")
		private final UUID entityId;
		@JsonProperty("placeholder")
		@JsonInclude(JsonInclude.Include.NON_NULL)
		private final String placeholder;

		/**
		 * Guava checkNotNull throws NullPointerException for a null id or placeholder, so the
		 * NON_NULL rule on placeholder never omits it for instances built here.
		 */
		public UnreachableEntity(UUID entityId, String placeholder) {
			this.entityId = Preconditions.checkNotNull(entityId);
			this.placeholder = Preconditions.checkNotNull(placeholder);
		}
	}

	public static final class FailedEntity {

		@JsonProperty("id")
		private final UUID entityId;
		@JsonProperty("placeholder")
		@JsonInclude(JsonInclude.Include.NON_NULL)
		private final String placeholder;
		@JsonProperty("error")
		@JsonSerialize(using = G5Module.SerializeTypedValue.class)
		@AllowedTypeDomains({"G5", "ui"})
		@JsonInclude(JsonInclude.Include.NON_NULL)
		private final Object error;


		/**
		 * Every argument, including the error, must be non-null; the error is written with its
		 * runtime type, like the top-level error.
		 */
		public FailedEntity(UUID entityId, String placeholder, Object error) {
			this.entityId = Preconditions.checkNotNull(entityId);
			this.placeholder = Preconditions.checkNotNull(placeholder);
			this.error = Preconditions.checkNotNull(error);
		}
	}

	public static final class ResolvedEntity {

		@JsonProperty("id")
		private final UUID entityId;
		@JsonProperty("presentation")
		@JsonInclude(JsonInclude.Include.NON_NULL)
		private final String presentation;

		/**
		 * Both the id and the presentation must be non-null, so presentation is always written.
		 */
		public ResolvedEntity(UUID entityId, String presentation) {
			this.entityId = Preconditions.checkNotNull(entityId);
			this.presentation = Preconditions.checkNotNull(presentation);
		}
	}

	/**
	 * Mutable accumulator in which each add call creates its entity at once, so a null argument
	 * fails at that add call and not at build.
	 */
	public static class ResolutionResultBuilder {

		private final String typeName;
		private final Collection<ResolvedEntity> resolvedEntities = new ArrayList<>();
		private final Collection<UnreachableEntity> unreachableEntities = new ArrayList<>();
		private final Collection<FailedEntity> failedEntities = new ArrayList<>();

		private ResolutionResultBuilder(String typeName) {
			this.typeName = typeName;
		}

		public ResolutionResultBuilder addResolved(UUID entityId, String presentation) {
			resolvedEntities.add(new ResolvedEntity(entityId, presentation));
			return this;
		}

		public ResolutionResultBuilder addUnreachable(UUID entityId, String placeholder) {
			unreachableEntities.add(new UnreachableEntity(entityId, placeholder));
			return this;
		}

		public ResolutionResultBuilder addFailed(UUID entityId, String placeholder, Object reason) {
			failedEntities.add(new FailedEntity(entityId, placeholder, reason));
			return this;
		}

		public ResolutionResult build() {
			// The builder's own lists are passed without copying, so later adds also change the
			// built result, and two build calls share the same lists.
			return new ResolutionResult(typeName, resolvedEntities, unreachableEntities, failedEntities, null);
		}
	}
}
