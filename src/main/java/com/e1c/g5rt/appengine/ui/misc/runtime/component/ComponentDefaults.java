/*
 * Empty package-private interface that carries only the non-null-parameters default annotation.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.component;

import com.e1c.annotations.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface ComponentDefaults {
}
