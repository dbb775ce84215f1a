/*
 * Editor panel for the Java launch settings: a class path list plus main class, VM parameters and
 * arguments fields, all read from and written to getJavaConfig. The class path lives in a list
 * model of archive, directory and scan directory entries. The add and remove buttons change that
 * model through actionPerformed. After every change, and after loading, updateResolvedPath runs a
 * fresh ClassPathVisitor over the model and shows the joined paths. The subclass factories for the
 * two path fields are called from createComponents.
 */
package com.install4j.internal.editor.steps;

import com.install4j.core.config.BaseProject;
import com.install4j.core.config.model.ClassPath;
import com.install4j.core.config.settings.JreSettings;
import com.install4j.core.gui.components.FieldContext;
import com.install4j.editor.ConfigEditor;
import com.install4j.editor.EditorPanel;
import com.install4j.internal.config.export.ClassPathVisitor;
import com.install4j.internal.config.export.ScanDirectoryLocation;
import com.install4j.internal.config.export.entries.ArchiveLocation;
import com.install4j.internal.config.export.entries.DirectoryLocation;
import com.install4j.internal.editor.steps.widgets.DirectoryField;
import com.install4j.internal.editor.steps.widgets.FileField;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Class path, main class, VM parameters and arguments of the executable. Subclasses supply the
 * path fields and the visitor that resolves the class path; they call initialize themselves.
 */
public abstract class JavaInvocationPanel extends EditorPanel implements FieldContext {
    /**
     * Holds the class path being edited; the list, the resolved label and saveSettings all read
     * from this one model.
     */
    private DefaultListModel<Object> classPathModel;
    private JList<Object> classPathList;
    private JLabel resolvedLabel;
    private FileField archiveField;
    private DirectoryField directoryField;
    private JButton addArchiveButton;
    private JButton addDirectoryButton;
    private JButton addScanDirectoryButton;
    private JButton removeButton;
    private JTextField mainClassField;
    private JTextField vmParametersField;
    private JTextField argumentsField;

    protected JavaInvocationPanel(ConfigEditor editor) {
        super(editor, JavaInvocationPanel.class.getName());
    }

    /**
     * Called anew on every updateResolvedPath call, so each add, remove or load creates another
     * visitor.
     */
    protected abstract ClassPathVisitor createClassPathVisitor();

    /**
     * Called once from createComponents; this class names the returned field and places it in the
     * layout.
     */
    protected abstract FileField createArchiveField();

    protected abstract DirectoryField createDirectoryField();

    @Override
    public BaseProject getBaseConfig() {
        // Answers FieldContext with the same project object that getConfig returns.
        return getConfig();
    }

    /**
     * Overridable source of the JRE settings that loadSettings and saveSettings both use; by
     * default these are the project's own settings.
     */
    protected JreSettings getJavaConfig() {
        return getConfig().getJreSettings();
    }

    @Override
    protected String getTitle() {
        return "Configure Java invocation";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == addArchiveButton) {
            // checkPath reports an empty or refused path and returns false, so nothing is added
            // and the text stays in the field for correction.
            if (archiveField.checkPath()) {
                // The entry keeps the text as typed together with the project's variable resolver;
                // the field is cleared only after the entry is added.
                addEntry(new ArchiveLocation(archiveField.getText(), getConfig().getVariableResolver()));
                archiveField.setText("");
            }
        } else if (source == addDirectoryButton || source == addScanDirectoryButton) {
            if (directoryField.checkPath()) {
                String location = directoryField.getText();
                // Both directory buttons share one field; the event source decides between a plain
                // directory entry and a scan directory entry.
                addEntry(source == addDirectoryButton ? new DirectoryLocation(location, getConfig().getVariableResolver())
                        : new ScanDirectoryLocation(location, getConfig().getVariableResolver()));
                directoryField.setText("");
            }
        } else if (source == removeButton) {
            // getSelectedValuesList returns a separate list, so the loop does not iterate over the
            // model it is shrinking; removeElement drops the first entry equal to each selected
            // value.
            for (Object entry : classPathList.getSelectedValuesList()) {
                classPathModel.removeElement(entry);
            }
            // The label is rebuilt once, after all selected entries are removed.
            updateResolvedPath();
        } else {
            super.actionPerformed(e);
        }
    }

    private void addEntry(Object entry) {
        // Every add goes through here, so the label is rebuilt after each new entry.
        classPathModel.addElement(entry);
        updateResolvedPath();
    }

    private void updateResolvedPath() {
        // Copies the model into a list, resolves it with a fresh visitor and joins the resulting
        // paths with semicolons. For example, paths a.jar and lib give "Resolved class path:
        // a.jar;lib", and no paths leave nothing after the colon.
        resolvedLabel.setText("Resolved class path: "
                + String.join(";", createClassPathVisitor().visit(Collections.list(classPathModel.elements())).getPaths()));
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        classPathModel = new DefaultListModel<>();
        classPathList = new JList<>(classPathModel);
        classPathList.setName("classPath");
        classPathList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                // Scan directories are tested first. Any value that is neither directory kind is
                // cast to ArchiveLocation, so the model may only hold these three entry types.
                String text = value instanceof ScanDirectoryLocation d ? "Scan directory: " + d.getLocation(false)
                        : value instanceof DirectoryLocation d ? "Directory: " + d.getLocation(false)
                        : "Archive: " + ((ArchiveLocation) value).getLocation(false);
                // The built text is passed in place of the entry, so the base renderer shows it
                // instead of the entry's toString.
                return super.getListCellRendererComponent(list, text, index, selected, focus);
            }
        });
        resolvedLabel = new JLabel();
        // The subclass factories run here, so any subclass state they need must exist by the time
        // createComponents is called.
        archiveField = createArchiveField();
        archiveField.setName("archive");
        directoryField = createDirectoryField();
        directoryField.setName("directory");
        addArchiveButton = new JButton("Add archive");
        addDirectoryButton = new JButton("Add directory");
        addScanDirectoryButton = new JButton("Add scan directory");
        removeButton = new JButton("Remove");
        mainClassField = new JTextField();
        mainClassField.setName("mainClass");
        vmParametersField = new JTextField();
        vmParametersField.setName("vmParameters");
        argumentsField = new JTextField();
        argumentsField.setName("arguments");
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Only the four buttons report to actionPerformed; the three text fields are read only in
        // saveSettings.
        addArchiveButton.addActionListener(this);
        addDirectoryButton.addActionListener(this);
        addScanDirectoryButton.addActionListener(this);
        removeButton.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        // Three columns hold label, growing field and button. With wrap, each row ends after its
        // third cell unless a component spans.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][grow][]", "[grow 0]"));
        layoutComponents(panel);
        return panel;
    }

    /**
     * Protected so a subclass can change or extend the rows; components added here must fill or
     * span the three columns, or later rows shift.
     */
    protected void layoutComponents(JPanel panel) {
        panel.add(new JLabel("Class path:"), "spanx");
        panel.add(new JScrollPane(classPathList), "spanx, grow, h 80:120");
        // skip 2 leaves the label and field columns empty, so Remove sits in the button column
        // under the list.
        panel.add(removeButton, "skip 2");
        panel.add(resolvedLabel, "spanx, growx");
        panel.add(new JLabel("Archive:"));
        panel.add(archiveField, "growx");
        panel.add(addArchiveButton, "sg add");
        panel.add(new JLabel("Directory:"));
        panel.add(directoryField, "growx");
        // split 2 puts both directory buttons into the third cell, and the shared size group gives
        // all three add buttons the same size.
        panel.add(addDirectoryButton, "split 2, sg add");
        panel.add(addScanDirectoryButton, "sg add");
        panel.add(new JLabel("Main class:"));
        panel.add(mainClassField, "growx, spanx");
        panel.add(new JLabel("VM parameters:"));
        panel.add(vmParametersField, "growx, spanx");
        panel.add(new JLabel("Arguments:"));
        panel.add(argumentsField, "growx, spanx");
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        JreSettings settings = getJavaConfig();
        // Cleared first so that loading more than once does not duplicate entries.
        classPathModel.clear();
        classPathModel.addAll(settings.getClassPath().getEntries(true));
        // The label follows the model only through explicit calls, so loading needs one.
        updateResolvedPath();
        mainClassField.setText(settings.getMainClass(false));
        vmParametersField.setText(settings.getVmParameters(false));
        argumentsField.setText(settings.getArguments(false));
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        JreSettings settings = getJavaConfig();
        ClassPath classPath = settings.getClassPath();
        // The stored entry list is cleared and refilled in place rather than replaced, and
        // fireChanged is called once after it holds all the new entries.
        classPath.getEntries(false).clear();
        classPath.getEntries(false).addAll(Collections.list(classPathModel.elements()));
        classPath.fireChanged();
        // Trimmed, so a field of blanks is stored as an empty string.
        settings.setMainClass(mainClassField.getText().trim());
        settings.setVmParameters(vmParametersField.getText().trim());
        settings.setArguments(argumentsField.getText().trim());
    }
}
