// Stand-in for the data layer's conversions between view field names and qualified names.
package com.e1c.g5.datalayer.types.misc;

import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5rt.types.utils.QName;

public final class ShortNameUtil {

	private ShortNameUtil() {
	}

	/** A view field's qualified name has an empty namespace. */
	public static QName getQName(ShortName name) {
		return new QName("", name.getFullName());
	}

	public static ShortName fromQName(QName name) {
		return new ShortName(name.getName());
	}
}
