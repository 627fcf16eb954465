// Stand-in for the platform's annotation naming the type domains a typed value may come from.
package com.e1c.g5rt.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AllowedTypeDomains {
	String[] value();
}
