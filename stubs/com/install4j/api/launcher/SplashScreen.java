// Stand-in for the vendor launcher runtime's splash screen connection. Only a native launcher
// provides a splash screen; this program is started by plain java, so there is never a connection.
package com.install4j.api.launcher;

public class SplashScreen {
    public static void writeMessage(String message) throws ConnectionException {
        throw new ConnectionException("not started by a native launcher");
    }

    public static class ConnectionException extends Exception {
        public ConnectionException(String message) {
            super(message);
        }
    }
}
