/*
 * Path entry widget: a text field and a browse button, combined by BrowseFieldFactory. Browsing
 * resolves the current text with the subclass's resolveFile and the context's variable resolver,
 * then passes it to choose as the starting point. checkPath classifies the trimmed text with
 * getPathMode and asks isVariableAllowed whether that mode is accepted. When it is not, checkPath
 * shows a message and moves focus back to the field.
 */
package com.install4j.internal.editor.steps.widgets;

import com.install4j.core.GuiSupport;
import com.install4j.core.config.VariableResolver;
import com.install4j.core.gui.components.FieldContext;
import com.install4j.core.gui.model.input.PathMode;
import com.welneria.internal.gui.BrowseFieldFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Path text field with a browse button. A picked file is stored relative to the project.
 */
public abstract class FileField extends JPanel {
    protected final FieldContext context;
    private final JTextField textField = new JTextField();

    protected FileField(FieldContext context) {
        super(new BorderLayout());
        this.context = context;
        JButton browseButton = BrowseFieldFactory.createBrowseButton();
        browseButton.addActionListener(e -> browse());
        // getHint is called during construction, before any subclass fields are set, so it must
        // not rely on them; the prefix makes the tooltip render the hint as HTML.
        textField.setToolTipText("<html>" + getHint());
        add(BrowseFieldFactory.createBrowseField(textField, browseButton), BorderLayout.CENTER);
    }

    public abstract String getHint();

    public abstract boolean isVariableAllowed(PathMode mode);

    public abstract File resolveFile(File f, VariableResolver varResolver);

    /**
     * Maps 0 (absolute), 1 (relative) and 2 (variable) to the field's path mode.
     */
    protected abstract PathMode getPathMode(int kind);

    protected abstract File choose(Component parent, File start);

    public String getText() {
        // Every reader gets the trimmed text, so surrounding spaces never reach the checks or the
        // entries.
        return textField.getText().trim();
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public PathMode getPathMode() {
        String text = getText();
        // The variable test comes first. "${x}/lib" gives 2 even though it may also be absolute,
        // "lib/a.jar" gives 1, and an empty text also gives 1.
        return getPathMode(text.contains("${") || text.startsWith("%") ? 2 : new File(text).isAbsolute() ? 0 : 1);
    }

    /**
     * An empty path or one of a mode the field refuses is reported and gives false.
     */
    public boolean checkPath() {
        if (getText().isEmpty() || !isVariableAllowed(getPathMode())) {
            GuiSupport.showMessage(this, "Invalid path", "<html>Please enter a valid path." + getHint(), 2);
            textField.requestFocus();
            return false;
        }
        return true;
    }

    private void browse() {
        // An empty field starts the chooser with null instead of resolving an empty path.
        File start = getText().isEmpty() ? null : resolveFile(new File(getText()), context.getVariableResolver());
        File file = choose(this, start);
        // A null result leaves the text unchanged.
        if (file != null) {
            setText(context.toRelativeFile(file).getPath());
        }
    }
}
