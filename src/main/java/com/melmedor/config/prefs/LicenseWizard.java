/*
 * Connects the license controller to this product: it opens a LicenseDialog for key entry and, on
 * reload, saves the GUI preferences, swallowing any failure of the save.
 */
package com.melmedor.config.prefs;

import com.welneria.internal.entry.LicenseController;
import com.welneria.internal.entry.LicenseEntryPanel;
import com.melmedor.config.GuiPreferences;

public class LicenseWizard extends LicenseController {
    @Override
    protected LicenseEntryPanel createDialog() {
        return new LicenseDialog(this);
    }

    @Override
    protected void reloadLicense() {
        try {
            GuiPreferences.getInstance().save();
        } catch (Exception e1) {
            // ignore
        }
    }

}
