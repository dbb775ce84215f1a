package com.welneria.internal.wizard;

/**
 * What a wizard step asks of the window that holds it.
 */
public interface WizardContext {
    void handleEvent(String message);

    void goToStep(String step);

    void displayStep(WizardStep page);

    void showPreviousPage();

    void finish();

    void quit();

    WizardDialog.Navigator getNavigator();
}
