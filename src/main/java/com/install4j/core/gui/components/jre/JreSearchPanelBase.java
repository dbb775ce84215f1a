/*
 * Extends the search sequence editor with a row for adding entries: the user picks a search type,
 * types or browses a value, and presses Add or Enter in the field. actionPerformed handles the
 * type box, the browse button, the add button and the value field itself, and hands every other
 * source, the remove and move buttons, to the superclass. updateEnabledState keeps the value field
 * and the browse button in line with the selected type. The list renderer and its tooltips turn
 * each SearchLocation back into text, resolving directory entries through the subclass's
 * resolveFile.
 */
package com.install4j.core.gui.components.jre;

import com.install4j.core.config.SearchConfig;
import com.install4j.core.config.SearchLocation;
import com.install4j.core.config.VariableResolver;
import com.install4j.core.gui.components.ResolverContext;
import com.install4j.core.gui.editors.lists.SearchSequenceEditor;
import com.install4j.core.gui.model.ModelContext;
import com.welneria.internal.gui.BrowseFieldFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Search sequence editor that adds entries of the search types a subclass offers. Directory
 * entries can be picked with a chooser and are stored relative to the project.
 */
public abstract class JreSearchPanelBase extends SearchSequenceEditor {
    private final Component parent;
    private final ModelContext context;
    private final SearchConfig searchConfig;
    private final ResolverContext resolverContext;
    private final JComboBox<SearchType> typeComboBox;
    private final JTextField valueField = new JTextField();
    private final JButton browseButton = BrowseFieldFactory.createBrowseButton();
    private final JButton addButton = new JButton("Add");

    protected JreSearchPanelBase(Component parent, ModelContext context, SearchConfig searchConfig, ResolverContext resolverContext) {
        this.parent = parent;
        this.context = context;
        this.searchConfig = searchConfig;
        this.resolverContext = resolverContext;
        // getSearchTypes is called from this constructor, so a subclass override runs before the
        // subclass's own fields are initialized and must not rely on them.
        typeComboBox = new JComboBox<>(getSearchTypes().toArray(new SearchType[0]));
        typeComboBox.setName("searchType");
        // The match is on the display name, not the constant name: a default of "Directory"
        // selects DIRECTORY. With no match, the combo box keeps its first item selected.
        for (SearchType type : getSearchTypes()) {
            if (type.toString().equals(getDefaultSearchType())) {
                typeComboBox.setSelectedItem(type);
            }
        }
        valueField.setName("searchValue");
        entryList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                // The tooltip is set on the renderer itself, so the method returns this after the
                // superclass has configured it with the text from getText.
                super.getListCellRendererComponent(list, JreSearchPanelBase.this.getText((SearchLocation) value), index, selected, focus);
                setToolTipText(getToolTip((SearchLocation) value));
                return this;
            }
        });
        typeComboBox.addActionListener(this);
        browseButton.addActionListener(this);
        addButton.addActionListener(this);
        valueField.addActionListener(this);
        // Sets the enabled state for the initially selected type, before any event arrives.
        updateEnabledState();

        // The three columns hold labels, growing fields and buttons. Only the first row grows, so
        // the entry list takes all spare height.
        setLayout(new MigLayout("insets 0, wrap", "[][grow][]", "[grow][][]"));
        add(new JScrollPane(entryList), "spanx 2, grow");
        // The remove, up and down buttons stack vertically beside the list. The shared sg b group
        // gives them and the Add button the same size.
        add(removeButton, "top, flowy, split 3, sg b");
        add(upButton, "sg b");
        add(downButton, "sg b");
        add(new JLabel("Search type:"));
        add(typeComboBox, "wrap");
        add(new JLabel("Value:"));
        add(BrowseFieldFactory.createBrowseField(valueField, browseButton), "growx");
        add(addButton, "sg b");
    }

    protected abstract String getSearchTitle();

    protected abstract String getSearchDescription();

    protected abstract List<SearchType> getSearchTypes();

    protected abstract String getDefaultSearchType();

    protected abstract File resolveFile(File f, VariableResolver varResolver);

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // The type is read at the moment of the event, so an added entry always gets the type
        // currently selected.
        SearchType type = (SearchType) typeComboBox.getSelectedItem();
        if (source == typeComboBox) {
            updateEnabledState();
        } else if (source == browseButton) {
            // The chooser starts at the current value as resolved by the subclass, or with null
            // when the field is blank.
            File start = valueField.getText().isBlank() ? null : resolveFile(new File(valueField.getText().trim()), searchConfig.getVariableResolver());
            File directory = BrowseFieldFactory.chooseDirectory(parent, start, "Choose directory");
            if (directory != null) {
                // The chosen directory goes into the field relative to the project, through the
                // resolver context.
                valueField.setText(resolverContext.toRelativeFile(directory).getPath());
            }
        } else if (source == addButton || source == valueField) {
            // Registry entries always get an empty value and are added even when the field is
            // empty. Other types need a non-blank trimmed value: "  /opt/jdk " adds "/opt/jdk",
            // while a field holding only spaces adds nothing.
            String value = type == SearchType.REGISTRY ? "" : valueField.getText().trim();
            if (type == SearchType.REGISTRY || !value.isEmpty()) {
                addEntry(new SearchLocation(type.getLocationType(), value, context.getBaseConfig()));
                // The field is cleared only after an entry is actually added, so a rejected blank
                // input stays untouched.
                valueField.setText("");
            }
        } else {
            // The remove, up and down buttons reach the superclass handler here.
            super.actionPerformed(e);
        }
    }

    private void updateEnabledState() {
        SearchType type = (SearchType) typeComboBox.getSelectedItem();
        // Registry entries take no value, so the field is disabled for them. Browsing is offered
        // only for directory entries.
        valueField.setEnabled(type != SearchType.REGISTRY);
        browseButton.setEnabled(type == SearchType.DIRECTORY);
        // The registry type shows the subclass's search description as its tooltip; the other
        // types show none.
        typeComboBox.setToolTipText(type == SearchType.REGISTRY ? getSearchDescription() : null);
    }

    private String getText(SearchLocation location) {
        // Finds the search type whose location type matches the entry. Registry entries show the
        // subclass's title, others show "display name: raw value", such as "Directory: jre". An
        // unmatched type falls back to the location's toString.
        for (SearchType type : SearchType.values()) {
            if (type.getLocationType().equals(location.getType())) {
                return type == SearchType.REGISTRY ? getSearchTitle() : type + ": " + location.getValue(false);
            }
        }
        return location.toString();
    }

    private String getToolTip(SearchLocation location) {
        if (SearchLocation.DIRECTORY.equals(location.getType())) {
            // Directory tooltips show the path resolved by the subclass, registry entries show the
            // description, and other types have no tooltip.
            return resolveFile(new File(location.getValue(false)), searchConfig.getVariableResolver()).getPath();
        }
        return SearchLocation.REGISTRY.equals(location.getType()) ? getSearchDescription() : null;
    }
}
