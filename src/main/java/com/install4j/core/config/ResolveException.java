package com.install4j.core.config;

/**
 * A value refers to a variable that cannot be resolved.
 */
public class ResolveException extends Exception {
}
