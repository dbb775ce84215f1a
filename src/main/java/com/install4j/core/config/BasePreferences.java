/*
 * Loads and saves the user's preferences file, kept under the application settings directory in a
 * subdirectory the subclass names. The licence is created by the subclass and written as a child
 * element, followed by one element per recent project in list order; read parses the same layout
 * back. load reads the current file, migrateFrom reads one at another path, and save writes to the
 * current path, creating directories as needed. Appearance, locale and timeout settings are left
 * to subclasses.
 */
package com.install4j.core.config;

import com.welneria.internal.entry.License;
import com.welneria.internal.gui.laf.FontType;
import com.welneria.internal.gui.laf.LookAndFeelType;
import com.welneria.internal.util.XmlFiles;
import com.install4j.core.ApplicationContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jetbrains.annotations.NotNull;

/**
 * User settings kept in an XML file below the application's settings directory: the licence and
 * the recently opened projects.
 */
public abstract class BasePreferences {
    private static final String FILE_NAME = "preferences.xml";
    private static final String LICENSE_ELEMENT = "license";
    private static final String RECENT_ELEMENT = "recentProject";
    private static final int MAX_RECENT_PROJECTS = 10;

    private static BasePreferences registeredInstance;

    /**
     * createResourceLoader runs as a field initializer, before any subclass constructor body, so
     * an override must not rely on subclass state.
     */
    private final License license = createResourceLoader();
    private final List<String> recentProjects = new ArrayList<>();

    protected static void registerInstance(BasePreferences preferences) {
        registeredInstance = preferences;
    }

    public File getPreferencesFile() {
        return getPreferencesFile(getPreferencesPath());
    }

    private File getPreferencesFile(String path) {
        return new File(new File(getApplicationContext().getSettingsDirectory(), path), FILE_NAME);
    }

    /**
     * Reads the preferences file; an initial load has no file yet and keeps the defaults.
     */
    public void load(boolean initial) throws IOException, JDOMException {
        if (!initial) {
            read(getPreferencesFile());
        }
    }

    /**
     * Takes the settings from the file of an older version at the given path, if there is one.
     */
    public boolean migrateFrom(String path) {
        File file = getPreferencesFile(path);
        // A missing file and a failed read both give false, so callers learn only whether
        // migration happened, not why it did not.
        if (!file.isFile()) {
            return false;
        }
        try {
            read(file);
            return true;
        } catch (IOException | JDOMException e) {
            return false;
        }
    }

    public void save() throws IOException {
        Element root = new Element(getNodeName());
        license.write(addChild(root, LICENSE_ELEMENT));
        for (String path : recentProjects) {
            addChild(root, RECENT_ELEMENT).setAttribute("path", path);
        }
        File file = getPreferencesFile();
        File directory = file.getParentFile();
        // The directory is created only when absent, so a first save can succeed; if mkdirs fails
        // the method stops before writing anything.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        XmlFiles.writeDocument(new Document(root), file);
    }

    private void read(File file) throws IOException, JDOMException {
        Element root = XmlFiles.readDocument(file).getRootElement();
        Element licenseElement = root.getChild(LICENSE_ELEMENT);
        if (licenseElement != null) {
            license.read(licenseElement);
        }
        // The list is replaced, not merged, so a read drops any recent entries added before it.
        recentProjects.clear();
        for (Element element : root.getChildren(RECENT_ELEMENT)) {
            recentProjects.add(element.getAttributeValue("path"));
        }
    }

    private static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public License getLicense() {
        return license;
    }

    public List<String> getRecentProjects() {
        // A copy, so callers cannot change the stored order or get around the ten-entry limit.
        return new ArrayList<>(recentProjects);
    }

    /**
     * Puts the path first; the list keeps the last ten distinct projects.
     */
    public void addRecentProject(String path) {
        // Removing first keeps entries distinct: adding c to [a, b, c] gives [c, a, b]. With ten
        // entries a new path makes eleven, and removeLast drops the oldest.
        recentProjects.remove(path);
        recentProjects.addFirst(path);
        if (recentProjects.size() > MAX_RECENT_PROJECTS) {
            recentProjects.removeLast();
        }
    }

    public void clearRecentProjects() {
        recentProjects.clear();
    }

    protected abstract String getNodeName();

    protected abstract String getProductName();

    protected abstract ApplicationContext getApplicationContext();

    protected abstract License createResourceLoader();

    protected abstract String getPreferencesPath();

    public abstract @NotNull LookAndFeelType getLookAndFeel();

    public abstract void setLookAndFeel(@NotNull LookAndFeelType lookAndFeel);

    public abstract FontType getFont();

    public abstract void setFont(FontType font);

    public abstract int getScale();

    public abstract void setScale(int scale);

    public abstract @NotNull String getLocale();

    public abstract void setLocale(@NotNull String locale);

    public abstract int getTimeout();

    public abstract void setTimeout(int timeout);
}
