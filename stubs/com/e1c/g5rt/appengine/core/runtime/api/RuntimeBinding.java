// Stand-in for the platform's DI scope of components bound to one application runtime.
package com.e1c.g5rt.appengine.core.runtime.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeBinding {
}
