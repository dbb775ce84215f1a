package com.welneria.internal.wizard;

/**
 * A wizard window that is the application's main window: closing it ends the application.
 */
public interface WizardHost {
    boolean canClose();

    void quit();
}
