/*
 * Adjusts the base jar list for launcher builds. Classpath entries get an empty prefix. When
 * Windows settings are enabled, the runtime jar and the i4jdel helper are appended after the base
 * entries.
 */
package com.melmedor.build;

import com.install4j.core.build.BaseJarListBuilder;
import com.install4j.core.config.BasePreferences;
import com.install4j.core.config.BaseProject;
import com.install4j.core.config.WindowsSettings;
import com.install4j.core.config.jdk.JdkSettings;

import java.util.LinkedList;

public class JarListBuilder extends BaseJarListBuilder {

    public JarListBuilder(BaseProject project, BasePreferences preferences, String applicationName, String applicationVersion, JdkSettings.Filter jdkFilter) {
        super(project, preferences, applicationName, applicationVersion, jdkFilter);
    }

    @Override
    protected String getClasspathPrefix() {
        return "";
    }

    @Override
    protected void addFiles(LinkedList<String> files) {
        super.addFiles(files);

        WindowsSettings windowsSettings = project.getWindowsSettings();
        if (windowsSettings.isEnabled()) {
            // These are added under the same Windows-enabled check that makes
            // ExecutableBuilder.addSupportFiles add the launcher and helper files.
            files.add("exe4jlib.jar");
            files.add("i4jdel.exe");
        }
    }
}
