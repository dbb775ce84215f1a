/*
 * Ties the parts of a project together and loads and saves them as one XML document. The
 * constructor attaches the variable resolver and then asks the subclass to create each part, which
 * the getters hand out for the rest of the project's life. loadFromFile checks the root element's
 * name, lets the subclass read the content and records whether the file's schema version is older.
 * saveTo writes the version first and then the subclass's content. filePath and needsSave track
 * where the project lives and whether it must be saved again.
 */
package com.install4j.core.config;

import com.install4j.core.config.settings.BaseJavaHomeSearch;
import com.install4j.core.config.settings.JreSettings;
import com.install4j.core.files.FileResolver;
import com.welneria.internal.util.XmlConfigBean;
import com.welneria.internal.util.XmlFiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;

/**
 * A launcher project: its parts are created by the subclass and saved to one XML file whose root
 * carries the schema version.
 */
public abstract class BaseProject {
    private static final String VERSION_ATTRIBUTE = "version";

    public interface ExecutableFactory {
    }

    public interface JavaHomeFactory {
    }

    public interface LauncherFactory {
    }

    private final VariableResolver variableResolver;
    private final BaseJavaHomeSearch javaHomeSearch;
    private final BaseLauncherSection launcherSection;
    private final BaseVersionDetector versionDetector;
    private final BaseExecutableSettings executableSettings;
    private final WindowsSettings windowsSettings = new WindowsSettings(this);
    private String filePath;
    private boolean needsSave;

    protected BaseProject(ExecutableFactory executableFactory, JavaHomeFactory javaHomeFactory, VariableResolver variableResolver, LauncherFactory launcherFactory) {
        this.variableResolver = variableResolver;
        // Attaching happens before the create calls, so each part is made with the resolver
        // already linked to this project.
        variableResolver.attach(this);
        javaHomeSearch = createJavaHomeSearch();
        launcherSection = createLauncherFactory();
        versionDetector = createVersionFactory();
        // Created last; getJreSettings goes through it, so JRE settings are not reachable while
        // the earlier create methods run.
        executableSettings = createExecutableOverride(executableFactory);
    }

    protected BaseProject(VariableResolver variableResolver) {
        // Passes null for every factory, so createExecutableOverride then receives null.
        this(null, null, variableResolver, null);
    }

    protected abstract BaseJavaHomeSearch createJavaHomeSearch();

    protected abstract BaseLauncherSection createLauncherFactory();

    protected abstract BaseVersionDetector createVersionFactory();

    protected abstract BaseExecutableSettings createExecutableOverride(ExecutableFactory factory);

    protected abstract String getRootName();

    protected abstract int getSchemaVersion();

    public abstract void saveToElement(Element root);

    public abstract void readFromElement(Element root);

    public BaseExecutableSettings getExecutableOverride() {
        return executableSettings;
    }

    public BaseLauncherSection getLauncherOverride() {
        return launcherSection;
    }

    public BaseVersionDetector getVersionDetection() {
        return versionDetector;
    }

    public BaseJavaHomeSearch getJavaHomeSearch() {
        return javaHomeSearch;
    }

    public JreSettings getJreSettings() {
        return getExecutableOverride().getJreSettings();
    }

    public WindowsSettings getWindowsSettings() {
        return windowsSettings;
    }

    public VariableResolver getVariableResolver() {
        return variableResolver;
    }

    /**
     * The absolute path of the file the project was loaded from or last saved to; null while the
     * project is untitled.
     */
    public String getFilePath() {
        return filePath;
    }

    public boolean isUntitled() {
        return filePath == null;
    }

    /**
     * True after loading a file of an older schema version, until the project is saved.
     */
    public boolean needsSave() {
        return needsSave;
    }

    /**
     * A template load leaves the project untitled.
     */
    protected void loadFromFile(File file, boolean template) throws IOException, JDOMException {
        Element root = XmlFiles.readDocument(file).getRootElement();
        if (!root.getName().equals(getRootName())) {
            throw new JDOMException(file + " is not a project file: the root element is <" + root.getName() + "> instead of <" + getRootName() + ">.");
        }
        readFromElement(root);
        // A missing version attribute counts as 0; with a file at version 3 and a schema version
        // of 5, needsSave becomes true.
        needsSave = XmlConfigBean.readInt(root, VERSION_ATTRIBUTE, 0) < getSchemaVersion();
        // Set only after a successful read, so a failed load leaves the previous path in place.
        filePath = template ? null : file.getAbsolutePath();
    }

    public void saveTo(File file) throws IOException {
        Element root = new Element(getRootName());
        XmlConfigBean.writeInt(root, VERSION_ATTRIBUTE, getSchemaVersion());
        saveToElement(root);
        XmlFiles.writeDocument(new Document(root), file);
        // Path and flag change only after the document is written, so a failed write leaves them
        // as they were.
        filePath = file.getAbsolutePath();
        needsSave = false;
    }

    /**
     * A file below the distribution source directory is made relative to it; any other file is
     * returned as it is.
     */
    public File toRelativeFile(File file) {
        // Both sides are made absolute and normalized first. Path.startsWith compares whole name
        // elements, so with base /p/dist the file /p/dist/lib/a.jar gives lib/a.jar, while
        // /p/dist2/a.jar is returned unchanged.
        Path base = FileResolver.resolveDirectory(getLauncherOverride().getDistributionDirectory(), this).toPath().toAbsolutePath().normalize();
        Path path = file.toPath().toAbsolutePath().normalize();
        return path.startsWith(base) ? base.relativize(path).toFile() : file;
    }
}
