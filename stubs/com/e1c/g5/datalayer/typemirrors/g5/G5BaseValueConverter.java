// Stand-in for the data layer's converter of G5 values: the module only builds one and passes it on.
package com.e1c.g5.datalayer.typemirrors.g5;

import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;

public final class G5BaseValueConverter extends BaseValueConverter {

	private G5BaseValueConverter() {
	}

	public static BaseValueConverter create(IStructureLayoutExProvider layouts, ITypeMirrorRegistry<IG5Type> mirrors,
		IStructuralValueFactoryProvider<IG5Type> factories) {
		return new G5BaseValueConverter();
	}
}
