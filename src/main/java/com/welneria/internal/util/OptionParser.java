/*
 * Options are registered first, and the returned Option objects serve as keys. parse then walks
 * the arguments once, matching each against the registered list, and stores the results for
 * getOptionValue. Each parse clears earlier results, and a repeated option keeps its last value.
 * Errors are thrown as the unchecked ParseException.
 */
package com.welneria.internal.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses GNU style options: flags (-v, --verbose) and options with a value (-L KEY, -LKEY,
 * --license=KEY, --license KEY). Other arguments are kept in order.
 */
public class OptionParser {
    private final List<Option> options = new ArrayList<>();
    /**
     * Option does not override equals, so lookups here go by the same Option instance that was
     * registered.
     */
    private final Map<Option, Object> values = new HashMap<>();
    private final List<String> remainingArgs = new ArrayList<>();

    public Option addFlag(char shortForm, String longForm) {
        return add(new Option(shortForm, longForm, false));
    }

    public Option addStringOption(char shortForm, String longForm) {
        return add(new Option(shortForm, longForm, true));
    }

    private Option add(Option option) {
        options.add(option);
        return option;
    }

    public void parse(String[] args) {
        values.clear();
        remainingArgs.clear();
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            String name;
            String value = null;
            Option option;
            // A bare "--" fails the length check and falls into the short-form branch, where it is
            // looked up as the short form '-'. A bare "-" is kept as a plain argument.
            if (arg.startsWith("--") && arg.length() > 2) {
                int equals = arg.indexOf('=');
                name = equals < 0 ? arg.substring(2) : arg.substring(2, equals);
                // With --license=KEY the value is KEY. With --license= the value is empty rather
                // than null, so the next argument is not taken.
                value = equals < 0 ? null : arg.substring(equals + 1);
                // When two options share a long form, the first one registered wins.
                option = find(o -> o.longForm.equals(name));
            } else if (arg.startsWith("-") && arg.length() > 1) {
                name = arg.substring(1, 2);
                // -LKEY splits into name L and value KEY, so -vx is read as v with the value x and
                // rejected for a flag, not read as two flags.
                value = arg.length() > 2 ? arg.substring(2) : null;
                option = find(o -> o.shortForm == arg.charAt(1));
            } else {
                remainingArgs.add(arg);
                continue;
            }
            if (option == null) {
                throw new ParseException("unknown option " + arg);
            }
            if (!option.wantsValue) {
                if (value != null) {
                    throw new ParseException("option " + name + " takes no value");
                }
                values.put(option, Boolean.TRUE);
            } else {
                if (value == null) {
                    if (i + 1 == args.length) {
                        throw new ParseException("option " + name + " needs a value");
                    }
                    // The next argument is consumed even when it starts with '-', so -L -v sets L
                    // to "-v".
                    value = args[++i];
                }
                values.put(option, value);
            }
        }
    }

    private Option find(java.util.function.Predicate<Option> test) {
        return options.stream().filter(test).findFirst().orElse(null);
    }

    /**
     * Boolean.TRUE for a flag that was given, the string for an option with a value, null when the
     * option was not given.
     */
    public Object getOptionValue(Option option) {
        return values.get(option);
    }

    public List<String> getRemainingArgs() {
        // This is the live list, and the next parse clears it.
        return remainingArgs;
    }

    public static class Option {
        private final char shortForm;
        private final String longForm;
        private final boolean wantsValue;

        /**
         * Options are created only through addFlag and addStringOption.
         */
        private Option(char shortForm, String longForm, boolean wantsValue) {
            this.shortForm = shortForm;
            this.longForm = longForm;
            this.wantsValue = wantsValue;
        }
    }

    public static class ParseException extends RuntimeException {
        public ParseException(String message) {
            super(message);
        }
    }
}
