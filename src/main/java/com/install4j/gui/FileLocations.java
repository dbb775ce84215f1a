package com.install4j.gui;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Output files chosen per config; a config that is no longer used drops its entry.
 */
public class FileLocations {
    private static final FileLocations INSTANCE = new FileLocations();

    private final Map<Object, File> outputFiles = new WeakHashMap<>();

    public static FileLocations getInstance() {
        return INSTANCE;
    }

    public synchronized File getOutputFile(Object config) {
        return outputFiles.get(config);
    }

    public synchronized void setOutputFile(File file, Object config) {
        outputFiles.put(config, file);
    }
}
