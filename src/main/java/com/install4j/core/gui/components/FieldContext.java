package com.install4j.core.gui.components;

/**
 * Host of path fields.
 */
public interface FieldContext extends ResolverContext {
}
