/*
 * Adapts the licence entry panel to one product: the product id comes from the running
 * application, and each failure callback builds a message from the Messages bundle and passes it
 * to showAlert. showAlert appends the trial message when the subclass reports trial mode and a
 * trial URL was given. It then shows the result in a dialog titled with the app name. Subclasses
 * supply the licence, product name, trial and registration state, upgrade URL and support address.
 */
package com.install4j.internal.config.prefs;

import com.welneria.internal.Application;
import com.welneria.internal.entry.License;
import com.welneria.internal.entry.LicenseEntryPanel;
import com.welneria.internal.entry.Messages;
import com.welneria.internal.entry.RemoteCheckout;

import java.awt.Component;
import java.net.URL;

/**
 * The licence entry panel of a product: product name, alerts and the product's licence.
 */
public abstract class LicenseDialogBase extends LicenseEntryPanel {
    private final String appName;
    private final URL trialUrl;

    public LicenseDialogBase(Component parent, String appName, URL trialUrl) {
        super(parent);
        this.appName = appName;
        this.trialUrl = trialUrl;
    }

    @Override
    public License getLicense() {
        // getLicense delegates to the subclass's getLicenseInfo.
        return getLicenseInfo();
    }

    @Override
    protected String getProductId() {
        return Application.getInstance().getProductId();
    }

    @Override
    protected int getSeries() {
        return 0;
    }

    /**
     * Without registration, the panel is locked: empty entries are stored as they are.
     */
    @Override
    protected boolean isLocked() {
        return !isRegistrationEnabled();
    }

    @Override
    protected void showServerUnreachable() {
        String detail = RemoteCheckout.getErrorMessage();
        // A null error detail becomes the empty string before it is put into the message, next to
        // the support address.
        showAlert(Messages.get("license.server.unreachable.alert", detail == null ? "" : detail, getSupportEmail()));
    }

    @Override
    protected void showVersionMismatch() {
        String message = Messages.get("license.key.invalid.alert", getProductName());
        String upgradeUrl = getUpgradeUrl();
        // With an upgrade URL, the upgrade message follows the invalid-key message on a new line;
        // without one, the invalid-key message stands alone.
        showAlert(upgradeUrl == null ? message : message + "\n" + Messages.get("license.upgrade.message", upgradeUrl));
    }

    @Override
    protected void showProxyError() {
        showAlert(Messages.get("license.server.proxy.alert"));
    }

    @Override
    protected void showServerBusy() {
        showAlert(Messages.get("license.server.busy.alert"));
    }

    @Override
    protected void showAuthRequired() {
        showAlert(Messages.get("license.server.proxy.authentication.alert"));
    }

    @Override
    protected void showAlert(String message) {
        // The trial message, with the trial URL, is added after a blank line only when both trial
        // mode and a trial URL are present; otherwise the message is shown as is.
        String text = isTrialMode() && trialUrl != null ? message + "\n\n" + Messages.get("license.trial.message", trialUrl) : message;
        Application.getInstance().showMessage(parent, appName, text, 2);
    }

    public abstract License getLicenseInfo();

    protected abstract String getProductName();

    protected abstract boolean isTrialMode();

    protected abstract boolean isRegistrationEnabled();

    protected abstract int getGraceDays();

    protected abstract String getUpgradeUrl();

    public abstract String getSupportEmail();
}
