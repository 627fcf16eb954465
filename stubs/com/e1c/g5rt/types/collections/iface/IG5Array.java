// Stand-in for the platform's array interface.
package com.e1c.g5rt.types.collections.iface;

import java.util.Collection;

import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

public interface IG5Array<T> {

	Collection<T> asCollection();

	default Stream<T> stream8() {
		return StreamSupport.stream(asCollection());
	}
}
