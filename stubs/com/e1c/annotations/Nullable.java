// Stand-in for the platform's nullness annotation: marks a value that may be null.
package com.e1c.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
