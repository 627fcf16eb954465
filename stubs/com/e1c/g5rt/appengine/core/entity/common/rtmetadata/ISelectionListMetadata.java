// Stand-in for the platform's selection-list metadata of a type: searched fields and presentation attribute.
package com.e1c.g5rt.appengine.core.entity.common.rtmetadata;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Collection;

public interface ISelectionListMetadata {

	static String getSelectionListMetadataFolderPath(IG5Type type) {
		return "selectionList/" + type.getSignature(LangAlias.English);
	}

	Collection<QName> fieldNames();

	@Nullable
	QName presentationAttrName();
}
