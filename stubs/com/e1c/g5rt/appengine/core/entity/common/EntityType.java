// Stand-in for the platform's entity type: its names, kind, properties, reference type and view.
package com.e1c.g5rt.appengine.core.entity.common;

import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5rt.appengine.core.entity.common.model.EntityProperty;
import com.e1c.g5rt.appengine.core.mdd.model.MdObject;
import com.e1c.g5rt.appengine.core.mdd.model.id.MdObjectId;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.List;

public class EntityType implements EntityTypeInfo {
	private final String kind;
	private final ReferenceDescriptor descriptor;
	private final ReferenceType referenceType;
	private final BasicEntityMetadata metadata;
	private final MdObjectId mdId;

	/** The type's view is named by its English full name, and so is its metadata id. */
	public EntityType(QNames name, String kind, List<EntityProperty> properties) {
		this.kind = kind;
		this.descriptor = new ReferenceDescriptor(name, this);
		this.referenceType = new ReferenceType(descriptor, kind);
		this.metadata = new BasicEntityMetadata(name, properties, new LongName(name.getFullName(LangAlias.English)));
		this.mdId = new MdObjectId(name.getFullName(LangAlias.English));
	}

	@Override
	public ReferenceDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public String getEntityKind() {
		return kind;
	}

	public ReferenceType getReferenceType() {
		return referenceType;
	}

	public BasicEntityMetadata metadata() {
		return metadata;
	}

	public BasicEntityMetadata getMetadata() {
		return metadata;
	}

	public MdObject getMdObject() {
		return () -> mdId;
	}

	@Override
	public String toString() {
		return metadata.getFullName(LangAlias.English);
	}
}
