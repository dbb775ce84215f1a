/*
 * Checks that KeyParser trims a key, splits it on dashes into type, prefix, digits and hash, and
 * upper-cases the hash. A well-formed key gets status 0, the key forms grouped at the -2 checks
 * get -2, and null or malformed input gets -3. LicenseKeyChecker.checkLicenseKey passes the
 * parser's -2 and -3 back unchanged.
 */
package com.melmedor.config.prefs;

import com.welneria.internal.entry.KeyParser;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LicenseKeyCheckerTest {
    @Test
    void parserSplitsKeyAndRefusesWhatItCannotUse() {
        // The padded input shows that the key is trimmed before it is split, and the lower-case
        // hash comes back upper-cased.
        KeyParser parser = new KeyParser(" E-E0-01234567890-abcdef ");
        assertEquals(0, parser.getStatus());
        assertEquals('E', parser.getType());
        assertEquals("E0", parser.getPrefix());
        assertEquals("01234567890", parser.getDigits());
        assertEquals("ABCDEF", parser.getHash());

        // A floating form and well-formed keys of type W or S are refused with -2, not -3.
        assertEquals(-2, new KeyParser("FLOAT:localhost").getStatus());
        assertEquals(-2, new KeyParser("W-E0-01234567890-ABCDEF").getStatus());
        assertEquals(-2, new KeyParser("S-E0-01234567890-ABCDEF").getStatus());

        // Null, free text, an unknown type letter, a letter among the digits, a short hash and a
        // missing hash all give -3.
        assertEquals(-3, new KeyParser(null).getStatus());
        assertEquals(-3, new KeyParser("not a key").getStatus());
        assertEquals(-3, new KeyParser("X-E0-01234567890-ABCDEF").getStatus());
        assertEquals(-3, new KeyParser("E-E0-0123456789A-ABCDEF").getStatus());
        assertEquals(-3, new KeyParser("E-E0-01234567890-AB").getStatus());
        assertEquals(-3, new KeyParser("E-E0-01234567890").getStatus());
        // A key cut off after the prefix leaves the hash null.
        assertNull(new KeyParser("E-E0").getHash());
    }

    @Test
    void checkerPassesParserStatusBackAndRefusesWrongHash() {
        // Each of the last two keys is shaped like a key, yet the checker still returns -3 for it.
        LicenseKeyChecker checker = new LicenseKeyChecker();
        assertEquals(-2, checker.checkLicenseKey("FLOAT:localhost"));
        assertEquals(-3, checker.checkLicenseKey("E-E0-"));
        assertEquals(-3, checker.checkLicenseKey("E-E0-01234567890-ABCDEFGH"));
        assertEquals(-3, checker.checkLicenseKey("T-E0-00000000000-0000"));
    }
}
