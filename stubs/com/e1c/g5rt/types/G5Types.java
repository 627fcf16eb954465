// Stand-in for the platform's type lookup: the type of a plain value, or null when it has none.
package com.e1c.g5rt.types;

import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.utils.common.LangAlias;

import java.math.BigDecimal;

public final class G5Types {

	private G5Types() {
	}

	public static IG5Type tryGetTypeFromObject(Object value) {
		if (value instanceof EntityReference) {
			return ((EntityReference) value).getType().getMetadata();
		}
		String[] names = value instanceof String ? new String[] { "String", "Строка" }
			: value instanceof BigDecimal ? new String[] { "Number", "Число" }
			: value instanceof Boolean ? new String[] { "Boolean", "Булево" }
			: value instanceof G5Array ? new String[] { "Array", "Массив" }
			: null;
		return names == null ? null : lang -> names[lang == LangAlias.Russian ? 1 : 0];
	}
}
