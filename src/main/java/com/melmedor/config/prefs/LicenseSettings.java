/*
 * Gives the shared License base this product's license rules. Evaluation expiry is read from the
 * Application singleton, and each call to validateKey builds a new LicenseKeyChecker. License
 * server errors are passed on to the application's error reporter.
 */
package com.melmedor.config.prefs;

import com.welneria.internal.Application;
import com.welneria.internal.entry.License;
import com.welneria.internal.entry.RemoteCheckout;
import com.melmedor.MelmeDorApplication;

/**
 * melmedor license settings: key prefix "E0", key group length 11, key mode 0, and keys checked by
 * LicenseKeyChecker.
 */
public class LicenseSettings extends License {
    private static final int KEY_LENGTH = 11;

    @Override
    protected boolean isEvaluationExpired() {
        return !Application.getInstance().isEvaluationActive();
    }

    @Override
    protected String getLicenseKeyProperty() {
        return "MELMEDOR_LICENSE_KEY";
    }

    @Override
    protected int validateKey(String key) {
        return new LicenseKeyChecker().checkLicenseKey(key);
    }

    @Override
    protected RemoteCheckout.ErrorReporter getKeyVerifier() {
        // The lambda looks up the application instance when an error is reported, not when the
        // verifier is created.
        return msg -> MelmeDorApplication.getInstance().reportLicenseServerError(msg);
    }

    @Override
    public String getKeyPrefix() {
        return "E0";
    }

    @Override
    protected int getKeyGroupLength() {
        return KEY_LENGTH;
    }

    @Override
    protected int getKeyMode() {
        return 0;
    }

    @Override
    protected String getAppName() {
        return "melmedor";
    }
}
