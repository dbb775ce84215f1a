package com.install4j.core.config;

/**
 * Where a value is resolved, for resolvers that resolve variables differently by place.
 */
public interface ResolveContext {
}
