/*
 * Tests the License contract through LicenseSettings: the status worked out from a stored key or
 * from the MELMEDOR_LICENSE_KEY system property, the narrower codes of validate, the
 * floating-server failure path through RemoteCheckout, and the round trip of stored fields through
 * a JDOM element. The system property and RemoteCheckout's state outlive the test instance, so
 * tearDown clears both after every test.
 */
package com.welneria.internal.entry;

import com.melmedor.config.prefs.LicenseSettings;

import org.jdom2.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LicenseTest {
    private static final String WRONG_KEY = "E-E0-01234567890-ABCDEFGH";

    /**
     * Typed as the interface so the tests reach only License methods; JUnit builds a fresh test
     * instance, and so a fresh license, for each test method.
     */
    private final License license = new LicenseSettings();

    @AfterEach
    void tearDown() {
        System.clearProperty("MELMEDOR_LICENSE_KEY");
        RemoteCheckout.reset();
    }

    @Test
    void statusOfStoredOrPropertyKey() {
        assertEquals(License.NO_LICENSE, license.checkStatus());
        license.setKey(WRONG_KEY);
        assertEquals(License.INVALID, license.checkStatus());
        // From here the expected status follows only the system property, which each following
        // step replaces.
        license.setKey("");
        System.setProperty("MELMEDOR_LICENSE_KEY", "E-E1-01234567890-ABCDEFGH");
        assertEquals(License.NEWER_VERSION, license.checkStatus());
        System.setProperty("MELMEDOR_LICENSE_KEY", "A-X0-01234567890-ABCDEFGH");
        assertEquals(License.OTHER_PRODUCT, license.checkStatus());
        System.setProperty("MELMEDOR_LICENSE_KEY", "E-E0-1234-ABCDEFGH");
        assertEquals(License.INVALID, license.checkStatus());
        System.setProperty("MELMEDOR_LICENSE_KEY", "E-E0-11234567890-ABCDEFGH");
        assertEquals(License.INVALID, license.checkStatus());
        assertFalse(License.isUsable(license.checkStatus()));
    }

    @Test
    void validateGivesOnlyCodesTheEntryPanelKnows() {
        // The key that checkStatus reports as NEWER_VERSION comes back from validate as INVALID.
        assertEquals(License.INVALID, license.validate("E-E1-01234567890-ABCDEFGH", "n", "", ""));
        assertEquals(License.INVALID, license.validate("garbage", "n", "", ""));
        assertEquals(License.FLOATING_KEY, license.validate("S-E0-01234567890-ABCDEFGH", "n", "", ""));
        assertEquals(License.SERVER_UNREACHABLE, license.validate("W-E0-01234567890-ABCDEFGH", "n", "", ""));
    }

    @Test
    void floatingLicenseServerRefuses() {
        assertEquals(License.SERVER_UNREACHABLE, license.validate("FLOAT:localhost:11862", "", "", ""));
        // The refusal is kept: its message names the address, and a later checkout throws an
        // exception carrying the same text.
        assertTrue(RemoteCheckout.getErrorMessage().contains("localhost:11862"));
        RemoteCheckout.CheckoutException e = assertThrows(RemoteCheckout.CheckoutException.class, () -> RemoteCheckout.checkout(1));
        assertEquals(RemoteCheckout.getErrorMessage(), e.getMessage());
        // An address without a port is expected to fail the same way through checkStatus.
        license.setKey("FLOAT:localhost");
        assertEquals(License.SERVER_UNREACHABLE, license.checkStatus());
    }

    @Test
    void storedFieldsSurviveWriteAndRead() {
        license.setName("Jane");
        license.setCompany("Acme");
        license.setKey(WRONG_KEY);
        license.setAuthFile("/tmp/auth");
        license.setServerAddress("server:1");
        license.setStatus(-1);
        Element element = new Element("license");
        license.write(element);
        License read = new LicenseSettings();
        read.read(element);
        assertEquals("Jane", read.getName());
        assertEquals("Acme", read.getCompany());
        assertEquals(WRONG_KEY, read.getKey());
        assertEquals("/tmp/auth", read.getAuthFile());
        assertEquals("server:1", read.getServerAddress());
        // The read copy is expected to have no checkout key, although the other stored fields come
        // back.
        assertNull(read.getCheckoutKey());
    }
}
