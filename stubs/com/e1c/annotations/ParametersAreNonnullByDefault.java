// Stand-in for the platform's nullness annotation: parameters of the marked scope are non-null.
package com.e1c.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ParametersAreNonnullByDefault {
}
