// Stand-in for the platform's type spec lookup by qualified name.
package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.types.MdTypeSpec;
import com.e1c.g5rt.types.utils.QName;

public interface TypeSpecProvider {

	@Nullable
	MdTypeSpec findTypeSpec(QName name, TypeSpecLookupOptions options);
}
