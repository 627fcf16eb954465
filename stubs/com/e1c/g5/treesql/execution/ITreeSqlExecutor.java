// Stand-in for TreeSQL's query engine.
package com.e1c.g5.treesql.execution;

import com.e1c.g5.treesql.ast.statements.SelectStatement;
import com.e1c.g5.treesql.dsl.HostParameterContainer;

public interface ITreeSqlExecutor {

	ITreeSqlRowSet executeQuery(SelectStatement statement);

	ITreeSqlRowSet executeQuery(SelectStatement statement, HostParameterContainer parameters,
		TreeSqlExecuteOptions options);
}
