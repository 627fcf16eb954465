// Stand-in for the data layer's placeholder presentation of a reference whose item cannot be read.
package com.e1c.g5.datalayer.types.misc;

import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.utils.common.Term;

import java.util.Locale;

public final class PresentationUtils {
	private static final Term NOT_FOUND = Term.term("Object not found", "Объект не найден");

	private PresentationUtils() {
	}

	public static String getUnresolvableReferencePresentation(String language, Locale locale,
		EntityReference reference) {
		return "<" + NOT_FOUND.inLang(language) + " (" + reference.getId() + ")>";
	}
}
