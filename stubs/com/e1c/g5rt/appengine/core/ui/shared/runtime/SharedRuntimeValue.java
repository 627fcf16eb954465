// Stand-in for the platform's selection-list value: a reference, its presentation and highlights.
package com.e1c.g5rt.appengine.core.ui.shared.runtime;

import com.e1c.g5rt.appengine.core.ui.shared.common.TextRange;
import com.e1c.g5rt.serialization.G5Module;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

public record SharedRuntimeValue(@JsonSerialize(using = G5Module.SerializeTypedValue.class) Object id,
	String presentation, List<TextRange> ranges) {
}
