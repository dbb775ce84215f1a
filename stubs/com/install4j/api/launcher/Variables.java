// Stand-in for the vendor launcher runtime's compiler variables, which a native launcher passes to
// the program. Started by plain java, there are none to read.
package com.install4j.api.launcher;

import java.io.IOException;

public class Variables {
    public static String getCompilerVariable(String name) throws IOException {
        throw new IOException("compiler variable " + name + " is not available: not started by a native launcher");
    }
}
