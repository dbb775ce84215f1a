/*
 * Turns a build callback into a progress display. The three message methods default to doing
 * nothing, so an implementer supplies only the progress methods that the builder calls as it
 * works.
 */
package com.install4j.core;

/**
 * A build callback that shows progress; the messages themselves are dropped.
 */
public interface ProgressListener extends BuildCallback {
    @Override
    default void verbose(String message) {
    }

    @Override
    default void info(String message) {
    }

    @Override
    default void warning(String message) {
    }

    void animateProgress(String status, float progress);

    void addProgressInfo(ProgressInfo progressInfo);

    void beginAction(String action);

    void beginComponent(String component);

    void finishProgress();

    void setLength(int length);
}
