// Stand-in for the platform's information-register record: a structure of the register's fields.
package com.e1c.g5rt.appengine.core.entity.common;

import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.types.struct.G5Structure;

public class InfoRegRecord extends G5Structure {
	private final EntityType type;

	public InfoRegRecord(EntityType register) {
		super(register.getMetadata().getProperties());
		this.type = register;
	}

	public EntityType getType() {
		return type;
	}

	@Override
	public String getTypeName() {
		return type.getMetadata().getFullName(LangAlias.English);
	}
}
