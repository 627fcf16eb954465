// Stand-in for TreeSQL's sort directions.
package com.e1c.g5.treesql.ast.misc;

public enum OrderDirection {
	ASC
}
