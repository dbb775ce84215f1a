package com.install4j.core;

/**
 * A line of build progress detail for a progress listener.
 */
public record ProgressInfo(String text) {
}
