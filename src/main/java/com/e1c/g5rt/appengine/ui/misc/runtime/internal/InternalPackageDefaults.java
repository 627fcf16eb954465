/*
 * Empty interface carrying the non-null-parameters-by-default annotation; it declares no members.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.annotations.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface InternalPackageDefaults {

}
