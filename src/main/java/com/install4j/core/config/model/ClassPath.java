/*
 * Holds the class path as one mixed list of archive, directory and scan directory locations and
 * maps it to and from XML. write picks each child element's name from the entry's type and saves
 * its unresolved location. read rebuilds matching location objects, each with the project's
 * variable resolver. Listeners hear of edits to the live list only when the caller invokes
 * fireChanged.
 */
package com.install4j.core.config.model;

import com.install4j.core.config.BaseProject;
import com.install4j.internal.config.export.ScanDirectoryLocation;
import com.install4j.internal.config.export.entries.ArchiveLocation;
import com.install4j.internal.config.export.entries.DirectoryLocation;
import com.welneria.internal.util.XmlConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * The class path entries in order: archives, directories and scan directories, saved as the
 * "classPath" element.
 */
public class ClassPath extends XmlConfigBean {
    private static final String ELEMENT = "classPath";
    private static final String ARCHIVE = "archive";
    private static final String DIRECTORY = "directory";
    private static final String SCAN_DIRECTORY = "scanDirectory";
    private static final String LOCATION_KEY = "location";
    public static final String ENTRIES_PROPERTY = "entries";

    private final BaseProject context;
    /**
     * Entries of mixed type; anything that is not a DirectoryLocation is cast to ArchiveLocation
     * when written.
     */
    private final List<Object> entries = new ArrayList<>();

    public ClassPath(BaseProject context) {
        this.context = context;
    }

    /**
     * With copy false, the live list: changes to it change the project and should be followed by
     * {@link #fireChanged()}.
     */
    public List<Object> getEntries(boolean copy) {
        return copy ? new ArrayList<>(entries) : entries;
    }

    public void fireChanged() {
        // Passes null as the old value, because the list is changed in place and old and new would
        // be the same object.
        firePropertyChangeObject(ENTRIES_PROPERTY, null, entries);
    }

    public void write(Element parent) {
        Element element = new Element(ELEMENT);
        for (Object entry : entries) {
            String name;
            String location;
            if (entry instanceof DirectoryLocation directory) {
                // The scan check sits inside the DirectoryLocation branch, so a
                // ScanDirectoryLocation is written as "scanDirectory" only because it is a
                // DirectoryLocation.
                name = entry instanceof ScanDirectoryLocation ? SCAN_DIRECTORY : DIRECTORY;
                // false stores the location as entered, with variables left unresolved.
                location = directory.getLocation(false);
            } else {
                name = ARCHIVE;
                location = ((ArchiveLocation) entry).getLocation(false);
            }
            Element entryElement = new Element(name);
            writeFilePath(entryElement, LOCATION_KEY, location);
            element.addContent(entryElement);
        }
        appendChild(element, parent);
    }

    public void read(Element parent) {
        Element element = parent.getChild(ELEMENT);
        if (element != null) {
            // Cleared only when the element exists, so reading a parent without "classPath" keeps
            // the current entries.
            entries.clear();
            for (Element entryElement : element.getChildren()) {
                String location = readPath(entryElement, LOCATION_KEY, "");
                // Children with any other element name are skipped.
                switch (entryElement.getName()) {
                    case ARCHIVE -> entries.add(new ArchiveLocation(location, context.getVariableResolver()));
                    case DIRECTORY -> entries.add(new DirectoryLocation(location, context.getVariableResolver()));
                    case SCAN_DIRECTORY -> entries.add(new ScanDirectoryLocation(location, context.getVariableResolver()));
                }
            }
        }
    }
}
