/*
 * Checks StringUtil.isVersionOrdered: true for 1.8.0_171 then 11 and 11 then 11.0.2, false for 17
 * then 11 and 11.0.10 then 11.0.9, so components compare as numbers.
 */
package com.welneria.internal.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StringUtilTest {
    @Test
    void versionOrderAsTheJrePageChecksIt() {
        assertTrue(StringUtil.isVersionOrdered("1.8.0_171", "11"));
        assertTrue(StringUtil.isVersionOrdered("11", ""));
        assertTrue(StringUtil.isVersionOrdered("11", "11.0.2"));
        assertFalse(StringUtil.isVersionOrdered("17", "11"));
        assertFalse(StringUtil.isVersionOrdered("11.0.10", "11.0.9"));
    }
}
