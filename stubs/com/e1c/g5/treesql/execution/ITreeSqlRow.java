// Stand-in for TreeSQL's result row, read by column alias.
package com.e1c.g5.treesql.execution;

public interface ITreeSqlRow {

	Object get(String alias);

	String getString(String alias);
}
