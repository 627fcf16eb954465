/*
 * Entity data with its version stamp and an optional reference, serialized as "data",
 * "versionStamp" and "reference". The stamp and the reference are written with their runtime type
 * through G5Module.SerializeTypedValue. The reference is omitted from JSON when null.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.serialization.G5Module;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

public class VersionedEntityRecord {

	@JsonProperty("versionStamp")
	@JsonSerialize(using = G5Module.SerializeTypedValue.class)
	private final Object versionStamp;

	@JsonProperty("data")
	private final ParameterMap data;

	@JsonProperty("reference")
	@JsonSerialize(using = G5Module.SerializeTypedValue.class)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@Nullable
	private final EntityReference reference;

	/**
	 * All arguments are stored as given; only the reference is marked nullable.
	 */
	public VersionedEntityRecord(
		ParameterMap data,
		Object versionStamp,
		@Nullable EntityReference reference
	) {
		this.data = data;
		this.versionStamp = versionStamp;
		this.reference = reference;
	}

	public Object getVersionStamp() {
		return versionStamp;
	}

	public ParameterMap getData() {
		return data;
	}

	@Nullable
	public EntityReference getReference() {
		return reference;
	}

}
