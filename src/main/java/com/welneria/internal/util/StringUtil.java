package com.welneria.internal.util;

public class StringUtil {
    private StringUtil() {
    }

    public static String padLeft(String s, char c, int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = s.length(); i < length; i++) {
            builder.append(c);
        }
        return builder.append(s).toString();
    }

    /**
     * Compares the numeric parts separated by '.' or '_'. An empty version, a non-numeric part or
     * a version that is a prefix of the other counts as ordered, so "11" to "11.0.2" and "11.0.2"
     * to "11" both pass.
     */
    public static boolean isVersionOrdered(String minVersion, String maxVersion) {
        String[] min = minVersion.trim().split("[._]");
        String[] max = maxVersion.trim().split("[._]");
        try {
            for (int i = 0; i < Math.min(min.length, max.length); i++) {
                if (min[i].isEmpty() || max[i].isEmpty()) {
                    return true;
                }
                int difference = Integer.parseInt(min[i]) - Integer.parseInt(max[i]);
                if (difference != 0) {
                    return difference < 0;
                }
            }
        } catch (NumberFormatException e) {
            return true;
        }
        return true;
    }
}
