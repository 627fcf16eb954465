// Stand-in for the platform's system view fields: the reference and the presentation.
package com.e1c.g5rt.appengine.core.entity.common;

import com.e1c.g5.datalayer.misc.ShortName;

public final class EntityFields {
	public static final ShortName REFERENCE = new ShortName("Ref");
	public static final ShortName PRESENTATION = new ShortName("Presentation");

	private EntityFields() {
	}
}
