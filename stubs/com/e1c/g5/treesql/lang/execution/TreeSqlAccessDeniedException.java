// Stand-in for TreeSQL's error on a view the user may not read.
package com.e1c.g5.treesql.lang.execution;

import com.e1c.g5.datalayer.misc.TreeSqlException;

public class TreeSqlAccessDeniedException extends TreeSqlException {

	public TreeSqlAccessDeniedException(String message) {
		super(message, false);
	}
}
