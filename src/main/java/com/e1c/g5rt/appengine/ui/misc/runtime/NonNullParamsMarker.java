/*
 * Package-private marker that carries the parameters-nonnull-by-default annotation.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import com.e1c.annotations.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface NonNullParamsMarker {
}
