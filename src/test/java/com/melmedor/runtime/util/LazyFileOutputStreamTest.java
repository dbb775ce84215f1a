/*
 * Checks that LazyFileOutputStream does not create its file on flush alone, creates it on the
 * first write, and writes only the requested slice: offset 1 and length 2 of abc give bc.
 */
package com.melmedor.runtime.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class LazyFileOutputStreamTest {
    @TempDir
    Path dir;

    @Test
    void createsFileOnFirstWrite() throws Exception {
        File file = dir.resolve("error.log").toFile();
        LazyFileOutputStream stream = new LazyFileOutputStream(file.getPath());
        stream.flush();
        assertFalse(file.exists());
        stream.write("abc".getBytes(), 1, 2);
        stream.close();
        assertEquals("bc", Files.readString(file.toPath()));
    }
}
