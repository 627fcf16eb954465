// Stand-in for TreeSQL's execution options.
package com.e1c.g5.treesql.execution;

public enum TreeSqlExecuteOptions {
	NO_CURSOR
}
