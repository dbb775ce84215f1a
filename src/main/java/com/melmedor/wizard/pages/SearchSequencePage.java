package com.melmedor.wizard.pages;

import com.welneria.internal.gui.InfoLabel;
import com.melmedor.gui.MainWizard;
import com.install4j.core.GuiSupport;
import com.install4j.core.config.settings.JreSettings;
import com.install4j.editor.EditorPanel;
import com.install4j.core.gui.editors.lists.SearchSequenceEditor;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A wizard page with UI elements for editing a {@link SearchSequenceEditor search sequence}.
 */
public class SearchSequencePage extends EditorPanel {
    private static final String pageName = SearchSequencePage.class.getName();

    private SearchSequenceEditor searchSequenceEditor;

    public SearchSequencePage(MainWizard parentFrame) {
        super(parentFrame, pageName);
        initialize();
    }


    /**
     * Returns the title of this page.
     *
     * @return The title of this page.
     */
    @Override
    protected String getTitle() {
        return "Configure search sequence";
    }

    /**
     * Loads the settings for this wizard page.
     */
    @Override
    protected void loadSettings() {
        super.loadSettings();
        JreSettings jreSettings = getConfig().getJreSettings();
        // The editor is filled from the search sequence entries; saveSettings writes back into the
        // same entries list.
        searchSequenceEditor.readEntries(jreSettings.getSearchSequence().getEntries());
    }

    /**
     * Saves the settings for this wizard page.
     */
    @Override
    protected void saveSettings() {
        super.saveSettings();
        JreSettings jreSettings = getConfig().getJreSettings();
        searchSequenceEditor.writeEntries(jreSettings.getSearchSequence().getEntries());
    }

    /**
     * Returns true if this wizard page is ready to advance to the next wizard page.
     *
     * @return True if this wizard page is ready to advance to the next wizard page.
     */
    @Override
    public boolean validateInput() {
        // An empty sequence is rejected. The step is switched only when this page is not already
        // showing, so the dialog and the editor focus land on the visible page.
        if (searchSequenceEditor.getEntryCount() == 0) {
            if (!this.isShowing()) {
                showStep("searchSequence");
            }
            GuiSupport.showMessage(getOwnerWindow(), "Empty search sequence",
                    "Please add at least one search sequence entry.", JOptionPane.WARNING_MESSAGE);
            searchSequenceEditor.focusEditor();
            return false;
        }
        return true;
    }


    /**
     * Creates the UI elements.
     */
    @Override
    protected void createComponents() {
        super.createComponents();
        // The field is typed SearchSequenceEditor, so JdkSearchPanel must be one.
        // getConfigEditor() is passed for all three collaborators.
        searchSequenceEditor = new JdkSearchPanel(this, getConfigEditor(),
                getConfigEditor(), getConfigEditor());
    }

    /**
     * Registers action listeners for the UI elements.
     */
    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Edits in the editor reach the project's modified flag only through "configModified"
        // events.
        searchSequenceEditor.addPropertyChangeListener("configModified", evt -> {
            getConfigEditor().setModified(true);
        });
    }

    /**
     * Creates and returns the content panel.
     *
     * @return The content panel.
     */
    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow]"));
        panel.add(new InfoLabel("On the target system, the generated executable searches for a JRE " +
                "or JDK in the following configurable order.\n\nSearch sequence:"), "growx");
        panel.add(searchSequenceEditor, "grow");
        return panel;
    }
}
