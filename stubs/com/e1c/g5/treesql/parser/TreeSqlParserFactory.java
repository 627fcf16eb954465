// Stand-in for TreeSQL's parser factory: no TreeSQL text is parsed in this stand-in.
package com.e1c.g5.treesql.parser;

public enum TreeSqlParserFactory {
	INSTANCE
}
