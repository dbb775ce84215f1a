/*
 * Supplies the command-line handler. printUsage and printVersion write help and version text built
 * from APP_NAME. createOptions returns CommandLineOptions, which adds the -x/--require-license
 * flag to the base options before parsing. MelmeDorApplication.processOptions later casts the
 * parsed options back to CommandLineOptions to read that flag.
 */
package com.melmedor;

import com.welneria.internal.util.OptionParser;
import com.install4j.core.CommandLineHandler;

public class MelmeDorCommandLine extends CommandLineHandler {

    @Override
    public CommandLineHandler.Options createOptions() {
        return new CommandLineOptions();
    }

    @Override
    public void printUsage() {
        // Usage text goes to stderr, while printVersion writes to stdout.
        System.err.println("Acme Tools's " + MelmeDorApplication.APP_NAME + ", a Java exe maker.");
        // The command-line executable is named APP_NAME followed by c; with the default name that
        // gives melmedorc.
        System.err.println("Usage: " + MelmeDorApplication.APP_NAME + "c [OPTIONS] [config file]");
        System.err.println();
        System.err.println("Options:");
        System.err.println("-h,  --help               Displays this help.");
        System.err.println("-V,  --version            Displays the version of " + MelmeDorApplication.APP_NAME + ".");
        System.err.println("-v,  --verbose            Makes " + MelmeDorApplication.APP_NAME + " more talkative.");
        System.err.println("-q,  --quiet              Quiet (no terminal output).");
        System.err.println("-L,  --license=KEY        Update license key for " + MelmeDorApplication.APP_NAME + ".");
        System.err.println("-x,  --require-license    No eval mode, fail if the license key is invalid.");
        System.err.println("-t,  --test               Test run.");
        System.err.println("-w,  --fail-on-warning    Fail if a warning is printed during the build.");
        System.err.println("-r,  --release=STRING     Override version for version info and splash screen.");
        System.err.println("-d,  --destination=STRING Override output directory for executable.");
        System.err.println();
        System.err.println("Mail bug reports and suggestions to support@acmetools.example");
    }

    @Override
    public void printVersion() {
        System.out.println(MelmeDorApplication.APP_NAME + " version " + MelmeDorApplication.VERSION + " (build " + MelmeDorApplication.BUILD + "), built on " + MelmeDorApplication.BUILD_DATE);
    }

    /**
     * This is a non-static inner class, so every instance belongs to an enclosing
     * MelmeDorCommandLine.
     */
    public class CommandLineOptions extends CommandLineHandler.Options {

        private boolean requireLicense;

        public boolean getRequireLicense() {
            return requireLicense;
        }

        @Override
        public void parse(String[] parameters) {
            // The flag has to be registered before super.parse so the parser accepts -x. Its value
            // is read only after parsing, and absence of the flag leaves requireLicense false.
            OptionParser.Option requireLicenseOption = addFlag('x', "require-license");
            super.parse(parameters);
            requireLicense = toBoolean(getOptionValue(requireLicenseOption));
        }
    }
}
