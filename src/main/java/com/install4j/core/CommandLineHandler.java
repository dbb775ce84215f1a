/*
 * Gives each application the options every run accepts and leaves the usage and version texts to
 * subclasses. run calls createOptions, parses the arguments, then reads the flags and values from
 * the typed getters.
 */
package com.install4j.core;

import com.welneria.internal.util.OptionParser;

import java.util.List;

/**
 * The command line of an application: its options and its usage and version texts.
 */
public abstract class CommandLineHandler {

    public abstract Options createOptions();

    public abstract void printUsage();

    public abstract void printVersion();

    /**
     * The options every application accepts; the remaining argument is the project file.
     */
    public static class Options extends OptionParser {
        /**
         * The field initialisers register each option with the parser when Options is constructed,
         * so they exist before parse is called.
         */
        private final Option help = addFlag('h', "help");
        private final Option version = addFlag('V', "version");
        private final Option verbose = addFlag('v', "verbose");
        private final Option quiet = addFlag('q', "quiet");
        private final Option license = addStringOption('L', "license");
        private final Option test = addFlag('t', "test");
        private final Option failOnWarning = addFlag('w', "fail-on-warning");
        private final Option release = addStringOption('r', "release");
        private final Option destination = addStringOption('d', "destination");

        @Override
        public void parse(String[] parameters) {
            super.parse(parameters);
            // Checked after the base parse, so a second positional argument is rejected even
            // though the base parser accepted it.
            if (getRemainingArgs().size() > 1) {
                throw new ParseException("only one config file can be given");
            }
        }

        /**
         * Only Boolean.TRUE counts; an absent flag, which reads as null, gives false.
         */
        protected static boolean toBoolean(Object value) {
            return Boolean.TRUE.equals(value);
        }

        public boolean isHelp() {
            return toBoolean(getOptionValue(help));
        }

        public boolean isVersion() {
            return toBoolean(getOptionValue(version));
        }

        public boolean isVerbose() {
            return toBoolean(getOptionValue(verbose));
        }

        public boolean isQuiet() {
            return toBoolean(getOptionValue(quiet));
        }

        public boolean isTest() {
            return toBoolean(getOptionValue(test));
        }

        public boolean isFailOnWarning() {
            return toBoolean(getOptionValue(failOnWarning));
        }

        public String getLicenseKey() {
            // Null when -L was not given; run relies on this to tell a key-only run apart from a
            // missing config file.
            return (String) getOptionValue(license);
        }

        public String getRelease() {
            return (String) getOptionValue(release);
        }

        public String getDestination() {
            return (String) getOptionValue(destination);
        }

        public String getConfigFile() {
            List<String> args = getRemainingArgs();
            // The first remaining argument is the config file, or null when there is none; parse
            // already rejects more than one.
            return args.isEmpty() ? null : args.getFirst();
        }
    }
}
