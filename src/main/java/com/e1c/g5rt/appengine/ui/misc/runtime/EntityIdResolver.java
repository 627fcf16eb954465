/*
 * Resolver contract that maps string keys to UUID sets and returns ResolutionResult values.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

/**
 * Ресолвер ID сущности
 *
 */
public interface EntityIdResolver {

	Collection<ResolutionResult> resolveEntities(Map<String, HashSet<UUID>> entities);
}
