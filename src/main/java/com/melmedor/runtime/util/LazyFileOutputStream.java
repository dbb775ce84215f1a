/*
 * Opens the target file only when a write has at least one byte, so a stream that never receives
 * data never creates the file. Flush and close do nothing while no file is open. Every public
 * method is synchronized on the stream, so creation in open happens under that lock.
 */
package com.melmedor.runtime.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Creates its file only when the first byte is written, so a run without output leaves no file.
 */
public class LazyFileOutputStream extends OutputStream {
    private final String path;
    private OutputStream out;

    public LazyFileOutputStream(String path) {
        this.path = path;
    }

    @Override
    public synchronized void write(int b) throws IOException {
        open().write(b);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) throws IOException {
        // A zero-length write skips open, so it cannot create an empty file.
        if (len > 0) {
            open().write(b, off, len);
        }
    }

    @Override
    public synchronized void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (out != null) {
            out.close();
        }
    }

    /**
     * Runs under the caller's lock. If the FileOutputStream constructor throws, out stays null and
     * the next write tries again.
     */
    private OutputStream open() throws IOException {
        if (out == null) {
            out = new FileOutputStream(path);
        }
        return out;
    }
}
