/*
 * Checks OptionParser: flags and string options are registered once, each parse call takes an
 * argument array, and values and leftover arguments are then looked up per option, plus the
 * messages of ParseException.
 */
package com.welneria.internal.util;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class OptionParserTest {

    @Test
    void valueFormsFlagsAndArguments() {
        OptionParser parser = new OptionParser();
        OptionParser.Option verbose = parser.addFlag('v', "verbose");
        OptionParser.Option license = parser.addStringOption('L', "license");
        OptionParser.Option release = parser.addStringOption('r', "release");
        OptionParser.Option destination = parser.addStringOption('d', "destination");
        // Covers an attached short value, a long option with =, a long option taking the next
        // argument, and a plain argument between options.
        parser.parse(new String[] {"-LKEY", "--release=2.0", "a.melmedor", "--destination", "out"});
        assertEquals("KEY", parser.getOptionValue(license));
        assertEquals("2.0", parser.getOptionValue(release));
        assertEquals("out", parser.getOptionValue(destination));
        // A flag that was not given reads as null, not Boolean.FALSE.
        assertNull(parser.getOptionValue(verbose));
        assertEquals(List.of("a.melmedor"), parser.getRemainingArgs());
        parser.parse(new String[] {"--verbose"});
        assertEquals(Boolean.TRUE, parser.getOptionValue(verbose));
        // Values from the previous parse are not kept.
        assertNull(parser.getOptionValue(license));
    }

    @Test
    void errors() {
        OptionParser parser = new OptionParser();
        parser.addFlag('v', "verbose");
        parser.addStringOption('L', "license");
        assertEquals("unknown option --quiet", assertThrows(OptionParser.ParseException.class, () -> parser.parse(new String[] {"--quiet"})).getMessage());
        // Messages name the option as it was written: the letter for -L, the long name for
        // --verbose.
        assertEquals("option L needs a value", assertThrows(OptionParser.ParseException.class, () -> parser.parse(new String[] {"-L"})).getMessage());
        assertEquals("option verbose takes no value", assertThrows(OptionParser.ParseException.class, () -> parser.parse(new String[] {"--verbose=yes"})).getMessage());
    }
}
