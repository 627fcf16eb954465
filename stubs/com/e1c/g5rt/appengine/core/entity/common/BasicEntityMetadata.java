// Stand-in for the platform's entity metadata: names, properties and table view of a type.
package com.e1c.g5rt.appengine.core.entity.common;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5rt.appengine.core.entity.common.model.EntityProperty;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.List;

public final class BasicEntityMetadata implements IG5Type {
	private final QNames name;
	private final List<EntityProperty> properties;
	private final Table table;

	public BasicEntityMetadata(QNames name, List<EntityProperty> properties, LongName viewName) {
		this.name = name;
		this.properties = properties;
		this.table = new Table(viewName);
	}

	public Table table() {
		return table;
	}

	public List<EntityProperty> getProperties() {
		return properties;
	}

	public IG5Array<EntityProperty> properties() {
		return new G5Array<>(properties);
	}

	/** The property with this qualified name in either language, or null. */
	@Nullable
	public EntityProperty getProperty(QName propertyName) {
		for (EntityProperty property : properties) {
			if (property.getQNames().matches(propertyName)) {
				return property;
			}
		}
		return null;
	}

	public String getFullName(LangAlias lang) {
		return name.getFullName(lang);
	}

	@Override
	public String getSignature(LangAlias lang) {
		return getFullName(lang);
	}

	public record Table(LongName viewName) {
	}
}
