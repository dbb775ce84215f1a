/*
 * Java invocation step that adds a bundle-runtime checkbox to the base panel and ties it to the
 * bundle-runtime flag of the Java configuration. Each override calls the base version first and
 * then adds its own part. The checkbox is created after the base components and laid out below
 * them with help text. Its value is loaded after the base settings and saved after them. The page
 * also swaps in project-relative file and directory fields and a ProjectFileExporter as class path
 * visitor, so paths are resolved against the project.
 */
package com.melmedor.gui;

import com.welneria.internal.gui.HelpDecorator;
import com.melmedor.export.ProjectFileExporter;
import com.melmedor.wizard.pages.RelativeDirectoryField;
import com.melmedor.wizard.pages.RelativeFileField;
import com.install4j.internal.config.ExecutableMode;
import com.install4j.internal.config.export.ClassPathVisitor;
import com.install4j.internal.editor.steps.JavaInvocationPanel;
import com.install4j.internal.editor.steps.widgets.DirectoryField;
import com.install4j.internal.editor.steps.widgets.FileField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class BundleRuntimePage extends JavaInvocationPanel {
    public static final String BUNDLE_RUNTIME_CHECKBOX_NAME = "bundleRuntimeCheckBox";

    private JCheckBox runtimeCheckBox;

    public BundleRuntimePage(MainWizard configEditor) {
        super(configEditor);
        initialize();
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        // The flag is read after the base fields and, in saveSettings, written after them.
        runtimeCheckBox.setSelected(getJavaConfig().isBundleRuntime());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        getJavaConfig().setBundleRuntime(runtimeCheckBox.isSelected());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The checkbox exists only once the base class has called createComponents; loadSettings,
        // saveSettings and layoutComponents all rely on that having happened first.
        runtimeCheckBox = new JCheckBox("Bundle launcher runtime");
        runtimeCheckBox.setName(BUNDLE_RUNTIME_CHECKBOX_NAME);

    }

    @Override
    protected void layoutComponents(JPanel panel) {
        super.layoutComponents(panel);
        // The help text names the embed mode through the ExecutableMode constant, so its wording
        // follows that constant's string form.
        HelpDecorator.addWithHelpConstrained(runtimeCheckBox, "newline, spanx", panel,
                "The launcher needs a runtime JAR file which is automatically added to the executable and " +
                        "extracted to a temporary directory at runtime." +
                        "<p>If you deselect this option, no files will be extracted at runtime, but you then have to distribute " +
                        "the runtime file <tt>exe4jlib.jar</tt> and add it to the classpath or module path above.</p>" +
                        "<p>Note that if you selected the " +
                        ExecutableMode.EMBED + " mode on the \"Executable info\" step of the wizard, there will be still " +
                        "JAR files extracted to the temporary directory.</p>");
    }

    @Override
    protected ClassPathVisitor createClassPathVisitor() {
        return new ProjectFileExporter(getConfigEditor());
    }

    @Override
    protected FileField createArchiveField() {
        return new RelativeFileField(this);
    }

    @Override
    protected DirectoryField createDirectoryField() {
        return new RelativeDirectoryField(this);
    }
}
