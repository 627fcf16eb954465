// Stand-in for the platform's selection-list filter: field = value conditions keyed "view.field".
package com.e1c.g5rt.appengine.core.ui.shared.common;

import com.e1c.g5rt.types.utils.QName;

import java.util.Map;

/**
 * A condition's key names the view (a type's English full name) and its field; it narrows the
 * items of that type only.
 */
public record SelectionFilter(Map<QName, Object> conditions) {
}
