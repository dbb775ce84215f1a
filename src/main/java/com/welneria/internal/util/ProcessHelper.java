package com.welneria.internal.util;

public class ProcessHelper {
    /**
     * A Windows command that runs the program in a new console window that stays open.
     */
    public static String[] getConsoleCommand(String program) {
        return new String[] {"cmd.exe", "/c", "start", "cmd.exe", "/k", program};
    }
}
