/*
 * Checks a license key string and returns a status code. The key is parsed first, and parser
 * statuses -2 and -3 are returned as they are. A key without a hash gives -1. Otherwise the hash
 * is tested against fixed groups of numbers by the inherited checkHash and checkDigits methods.
 */
package com.melmedor.config.prefs;

import com.welneria.internal.entry.KeyParser;
import com.install4j.internal.config.prefs.LicenseKeyValidator;

public class LicenseKeyChecker extends LicenseKeyValidator {
    public static final int VALID_RESULT = 0;

    @Override
    protected int getKeyVersion() {
        return 0;
    }

    @Override
    protected char[] getKeyChars() {
        return null;
    }

    public int checkLicenseKey(String key) {
        KeyParser hlp = new KeyParser(key);
        int val = hlp.getStatus();
        // Only these two parser statuses end the check early; any other status, including 0, goes
        // on to the hash tests.
        if (val == -3 || val == -2)
            return val;

        String digit = hlp.getDigits();
        String hash = hlp.getHash();
        if (hash == null)
            return -1;

        // The prefix is joined in front of the digits, so checkHash receives both the bare digits
        // and the prefixed form.
        String prefixDigit = hlp.getPrefix() + digit;

        // The || chain stops at the first test that returns true and gives -1; only when every
        // test fails does control reach the -3 below.
        if (checkHash(hash, digit, prefixDigit, 5, 78, 16) || checkHash(hash, digit, prefixDigit, 63, 41, 88) ||
                checkHash(hash, digit, prefixDigit, 87, 80, 29) || checkHash(hash, digit, prefixDigit, 19, 92, 36) ||
                checkHash(hash, digit, prefixDigit, 52, 44, 7) || checkHash(hash, digit, prefixDigit, 91, 35, 18) ||
                checkHash(hash, digit, prefixDigit, 44, 63, 19) || checkHash(hash, digit, prefixDigit, 74, 17, 23) ||
                checkHash(hash, digit, prefixDigit, 96, 11, 12) || checkHash(hash, digit, prefixDigit, 31, 8, 23) ||
                checkHash(hash, digit, prefixDigit, 14, 55, 3) || checkHash(hash, digit, prefixDigit, 37, 38, 9) ||
                checkDigits(hash, digit, 3, 7, 19) || checkDigits(hash, digit, 3, 11, 7) || checkDigits(hash, digit, 7, 9, 15))
            return -1;

        return -3;
    }
}
