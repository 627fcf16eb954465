// Stand-in for TreeSQL's expression validator: built by the module, not called in this stand-in.
package com.e1c.g5.treesql;

import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5.treesql.parser.TreeSqlParserFactory;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.utils.common.LangAlias;

import org.threeten.bp.DayOfWeek;

public final class ExpressionValidator {

	public ExpressionValidator(TreeSqlParserFactory parsers, IViewProvider views, ITypeMirrorRegistry<IG5Type> mirrors,
		BaseValueConverter converter, LangAlias lang, DayOfWeek firstDayOfWeek) {
	}
}
