/*
 * Sets up the shared license dialog with fixed values for this product. The constructor passes the
 * application name and trial link to the base class, the license is read from the GUI preferences
 * singleton, and every other override answers with a constant.
 */
package com.melmedor.config.prefs;

import com.welneria.internal.entry.License;
import com.melmedor.MelmeDorApplication;
import com.melmedor.config.GuiPreferences;
import com.install4j.internal.config.prefs.LicenseDialogBase;

import java.awt.Component;

/**
 * melmedor license dialog, with trial mode off, registration on, zero grace and trial days, and no
 * upgrade link.
 */
public class LicenseDialog extends LicenseDialogBase {
    public LicenseDialog(Component parent) {
        super(parent, MelmeDorApplication.APP_NAME, MelmeDorApplication.TRIAL_URL);
    }

    @Override
    public License getLicenseInfo() {
        // Nothing is cached here, so each call asks the preferences singleton again.
        return GuiPreferences.getInstance().getLicense();
    }

    @Override
    protected String getProductName() {
        return "melmedor";
    }

    @Override
    protected boolean isTrialMode() {
        return false;
    }

    @Override
    protected boolean isRegistrationEnabled() {
        return true;
    }

    @Override
    protected int getGraceDays() {
        return 0;
    }

    @Override
    protected int getTrialDays() {
        return 0;
    }

    @Override
    protected String getUpgradeUrl() {
        return null;
    }

    @Override
    public String getSupportEmail() {
        return "support@vendor.example";
    }
}
