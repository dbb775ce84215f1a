/*
 * A wizard page that shows the launcher's built-in messages for a chosen language in a
 * MessageEditor and stores the chosen language code in the launcher settings. buildMessageList
 * fills a new MessageList from the ResourceBundle of selectedLanguage, or from the default bundle
 * when no language is set. A change in the language combo box goes through confirmLanguageChange,
 * which asks before discarding the custom messages kept in the executable settings and otherwise
 * reverts the combo box. loadSettings resets the editor and re-reads the language; saveSettings
 * commits the editor and writes the language code back.
 */
package com.melmedor.wizard.pages;

import com.welneria.internal.gui.ComponentStyler;
import com.welneria.internal.gui.MessageResult;
import com.welneria.internal.util.ModificationListener;
import com.melmedor.MelmeDorIcons;
import com.melmedor.gui.MainWizard;
import com.melmedor.gui.ProjectHostBase;
import com.melmedor.wizard.pages.editor.MessageEditor;
import com.install4j.core.config.LauncherMessages;
import com.install4j.core.config.model.LauncherMessage;
import com.install4j.core.config.model.MessageList;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MessagesPage extends ProjectHostBase implements ModificationListener {
    private static final String pageName = MessagesPage.class.getName();
    private JComboBox<LauncherMessages.Language> languageComboBox;
    private MessageEditor messageEditor;
    /**
     * The language whose bundle the editor currently shows; it is the value the combo box is
     * reverted to and the one a new selection is compared against.
     */
    private LauncherMessages.Language selectedLanguage;

    public MessagesPage(MainWizard mainWizard) {
        super(mainWizard, pageName);
        initialize();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == languageComboBox) {
            if (confirmLanguageChange()) {
                getWizard().setModified(true);
            } else {
                // If this revert fires the listener again, confirmLanguageChange finds the item
                // equal to selectedLanguage and returns false, so no second dialog appears.
                languageComboBox.setSelectedItem(selectedLanguage);
            }
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected String getTitle() {
        return "Configure messages of the executable";
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        messageEditor.reset();
        selectedLanguage = getConfig().getLauncherSection().getMessages().getSettings().getLanguage();
        // The listener is detached while the stored language is selected, so loading does not run
        // confirmLanguageChange or mark the wizard modified.
        languageComboBox.removeActionListener(this);
        languageComboBox.setSelectedItem(selectedLanguage);
        languageComboBox.addActionListener(this);
        // The editor is rebuilt from the bundle of the language just loaded.
        messageEditor.setMessages(buildMessageList());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        messageEditor.commit();
        LauncherMessages.Language language = (LauncherMessages.Language) languageComboBox.getSelectedItem();
        // With no selection in the combo box, the stored language stays as it was.
        if (language != null) {
            getConfig().getLauncherSection().getMessages().getSettings().setLanguage(language.getCode());
        }
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        languageComboBox = new JComboBox<>(LauncherMessages.getInstance().getLanguages());
        Dimension size = languageComboBox.getPreferredSize();
        // Widens the combo box by 20 pixels over its computed preferred width.
        size.width += 20;
        languageComboBox.setPreferredSize(size);
        ComponentStyler.applyDefaultStyle(languageComboBox);
        messageEditor = new MessageEditor(getWizard(), this);
        // selectedLanguage is still null here, so the editor starts with the default bundle's
        // messages.
        messageEditor.setMessages(buildMessageList());
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        languageComboBox.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[][grow][]"));
        panel.add(new JLabel("Language: "), "split");
        panel.add(languageComboBox);
        panel.add(messageEditor, "newline, grow");
        panel.add(new JLabel("Double-click on message column to edit a message."), "newline");
        return panel;
    }

    private boolean confirmLanguageChange() {
        LauncherMessages.Language language = (LauncherMessages.Language) languageComboBox.getSelectedItem();
        // Reselecting the current language is not a change: returns false without clearing
        // anything.
        if (language == selectedLanguage) {
            return false;
        }
        // The custom messages checked and cleared here come from the executable settings, not from
        // the launcher section the language is stored in.
        MessageList messages = getConfig().getExecutableSettings().getCustomMessages();
        // The confirmation is asked only when custom messages exist; with an empty list the switch
        // happens silently.
        if (!messages.getMessages().isEmpty()) {
            languageComboBox.hidePopup();
            if (!MelmeDorIcons.showConfirmDialog(getOwnerWindow(), "Confirm cancel",
                    "All your changed messages will be lost. Continue?",
                    MessageResult.YES, MessageResult.NO, JOptionPane.QUESTION_MESSAGE).isYes()) {
                return false;
            }
        }
        // Reached after a confirmed switch or with no custom messages; the clear drops every
        // custom message for the old language.
        messages.getMessages().clear();
        selectedLanguage = language;
        messageEditor.setMessages(buildMessageList());
        return true;
    }

    private MessageList buildMessageList() {
        MessageList messages = new MessageList(null);
        List<LauncherMessage> messageList = messages.getMessages();
        ResourceBundle bundle;
        if (selectedLanguage != null) {
            bundle = LauncherMessages.getInstance().getBundle(selectedLanguage.getCode());
        } else {
            bundle = LauncherMessages.getInstance().getDefaultBundle();
        }
        // The editor's rows follow the order in which the bundle enumerates its keys.
        Enumeration<String> keys = bundle.getKeys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            LauncherMessage launcherMessage = new LauncherMessage(null);
            launcherMessage.setKey(key);
            launcherMessage.setText(bundle.getString(key));
            messageList.add(launcherMessage);
        }
        return messages;
    }

    @Override
    public void modified() {
        // Called by the MessageEditor, which receives this page as its listener in
        // createComponents.
        getWizard().setModified(true);
    }
}
