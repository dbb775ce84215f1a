/*
 * Builds JDOM output formats: pretty format with the platform line separator, raw and compact
 * formats with Unix line endings on every platform.
 */
package com.welneria.internal.util;

import org.jdom2.output.Format;
import org.jdom2.output.LineSeparator;

public final class XmlFormats {
    private XmlFormats() {
    }

    public static Format prettyFormat() {
        return Format.getPrettyFormat().setLineSeparator(LineSeparator.SYSTEM);
    }

    public static Format rawFormat() {
        return Format.getRawFormat().setLineSeparator(LineSeparator.UNIX);
    }

    public static Format compactFormat() {
        return Format.getCompactFormat().setLineSeparator(LineSeparator.UNIX);
    }
}
