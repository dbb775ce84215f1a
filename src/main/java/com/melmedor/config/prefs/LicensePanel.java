package com.melmedor.config.prefs;

import com.welneria.internal.entry.License;
import com.welneria.internal.entry.LicenseController;
import com.welneria.internal.entry.LicensePanelBase;
import com.melmedor.MelmeDorApplication;
import com.melmedor.config.GuiPreferences;

import java.net.URL;

import javax.swing.JComponent;

/**
 * Preferences panel that fills the shared license panel with the melmedor product id, title, help
 * link and the license stored in the GUI preferences.
 */
public class LicensePanel extends LicensePanelBase {
    public LicensePanel(JComponent parent) {
        super(parent, false);
    }

    @Override
    protected LicenseController createController() {
        // Each call returns a new wizard, so no controller state carries over between uses.
        return new LicenseWizard();
    }

    @Override
    protected String getProductId() {
        return MelmeDorApplication.PRODUCT_ID;
    }

    @Override
    protected License getLicenseSource() {
        return GuiPreferences.getInstance().getLicense();
    }

    @Override
    protected URL getHelpUrl() {
        return MelmeDorApplication.DOWNLOAD_URL;
    }

    @Override
    protected String getProductTitle() {
        return MelmeDorApplication.APP_NAME;
    }
}
