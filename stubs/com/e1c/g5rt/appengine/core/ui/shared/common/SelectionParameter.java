// Stand-in for the platform's selection parameter: a field = value condition under a joined table's alias.
package com.e1c.g5rt.appengine.core.ui.shared.common;

public record SelectionParameter(String alias, String field, Object value) {
}
