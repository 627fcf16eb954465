// Stand-in for TreeSQL's host parameter values.
package com.e1c.g5.treesql.dsl;

import java.util.Map;

public record HostParameterContainer(Map<String, Object> values) {

	public static HostParameterContainer of(String name, Object value) {
		return new HostParameterContainer(Map.of(name, value));
	}
}
