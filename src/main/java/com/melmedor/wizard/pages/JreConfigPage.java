/*
 * A wizard page that edits the JRE minimum and maximum versions and two flags held in the
 * project's JreSettings. loadSettings copies the settings into two version fields and two check
 * boxes and registers the page as a listener on those settings, so a later "minVersion" change
 * arrives through propertyChange and updates the minimum field. saveSettings writes the trimmed
 * field texts and check box states back. validateInput checks that each version field has only
 * numeric parts separated by '.' or '_', then that the minimum is ordered before the maximum,
 * showing a dialog and focusing a field on the first failure.
 */
package com.melmedor.wizard.pages;

import com.welneria.internal.gui.HelpDecorator;
import com.welneria.internal.gui.InfoLabel;
import com.welneria.internal.util.StringUtil;
import com.melmedor.gui.MainWizard;
import com.melmedor.gui.ProjectHostBase;
import com.install4j.core.GuiSupport;
import com.install4j.core.config.settings.JreSettings;
import com.install4j.core.gui.fields.VersionTextField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class JreConfigPage extends ProjectHostBase implements PropertyChangeListener {
    private static final String pageName = JreConfigPage.class.getName();

    private VersionTextField minimumVersionField;
    private VersionTextField maximumVersionField;
    private JCheckBox betaAllowedCheckBox;
    private JCheckBox jdkOnlyCheckBox;

    public JreConfigPage(MainWizard mainWizard) {
        super(mainWizard, pageName);
        initialize();
    }

    @Override
    protected String getTitle() {
        return "Configure JRE";
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Only the "minVersion" property is handled; events for any other property name are
        // ignored, so the maximum field is not synced this way.
        if (propertyChangeEvent.getPropertyName().equals("minVersion")) {
            // The new value is cast to String, so the settings must fire this property with a
            // String value.
            minimumVersionField.setText((String) propertyChangeEvent.getNewValue());
        }
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        JreSettings jreConfig = getConfig().getJreSettings();
        // re-register so that this page is attached only once
        jreConfig.removeListener(this);
        jreConfig.addListener(this);
        minimumVersionField.setText(jreConfig.getMinVersion(false));
        maximumVersionField.setText(jreConfig.getMaxVersion(false));
        betaAllowedCheckBox.setSelected(jreConfig.isBetaAllowed());
        jdkOnlyCheckBox.setSelected(jreConfig.isJdkOnly());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        JreSettings jreConfig = getConfig().getJreSettings();
        // Text is trimmed before storing; validateVersionField also trims before splitting, so
        // surrounding spaces never decide validity.
        jreConfig.setMinVersion(minimumVersionField.getText().trim());
        jreConfig.setMaxVersion(maximumVersionField.getText().trim());
        jreConfig.setBetaAllowed(betaAllowedCheckBox.isSelected());
        jreConfig.setJdkOnly(jdkOnlyCheckBox.isSelected());
    }

    @Override
    public boolean validateInput() {
        // The checks run in order and stop at the first failure, so at most one dialog appears.
        // The order check only runs once both fields parsed. The minimum goes through
        // checkNotEmpty; the maximum skips it, and an empty maximum passes.
        return validateVersionField(true, minimumVersionField, "Please enter the minimum version for the JRE/JDK") &&
                validateVersionField(false, maximumVersionField, "Please enter the maximum version for the JRE/JDK") &&
                checkVersionOrder();
    }

    private boolean checkVersionOrder() {
        // The ordering rule lives in StringUtil.isVersionOrdered, which is given the untrimmed
        // texts of both fields.
        if (!StringUtil.isVersionOrdered(minimumVersionField.getText(), maximumVersionField.getText())) {
            // Brings the "jre" step into view before the dialog, so the error appears over the
            // page it refers to.
            showStep("jre");
            GuiSupport.showMessage(getOwnerWindow(), "Version mismatch",
                    "The minimum version must be lower than the maximum version.", JOptionPane.ERROR_MESSAGE);
            // Focus goes to the minimum field even though either bound could be the one the user
            // wants to change.
            minimumVersionField.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        maximumVersionField = new VersionTextField();
        minimumVersionField = new VersionTextField();
        betaAllowedCheckBox = new JCheckBox("Allow JREs with a beta version number");
        jdkOnlyCheckBox = new JCheckBox("Only allow JDKs and no JREs");
    }

    @Override
    protected JPanel createPanel() {
        // Two columns: labels on the left, a growing column on the right for the fields and their
        // help decorations.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][grow]"));
        String desc = "The minimum Java version for your installer and your launchers. The version number can have arbitrary detail, like <tt>11</tt>, <tt>1.8.0</tt> or <tt>1.8.0_171</tt>.";
        panel.add(new InfoLabel("Define the minimum version requirements for the JRE that your application will be started with."), "growx, spanx, wrap para");
        panel.add(new JLabel("Minimum version:"));
        HelpDecorator.addWithHelp(minimumVersionField, panel, desc);
        panel.add(new JLabel("Maximum version:"));
        desc = "The minimum Java version for your installer and your launchers. The version number can have arbitrary detail, like <tt>11</tt>, <tt>1.8.0</tt> or <tt>1.8.0_171</tt>.";
        HelpDecorator.addWithHelp(maximumVersionField, panel, desc);
        desc = "By default, JREs with a beta version number or JREs from an early access release cycle will not be used by the launcher. If you would like to enable the use of these JREs, select this option.";
        // The check box gets its own row after an unrelated gap and spans both columns.
        HelpDecorator.addWithHelpConstrained(betaAllowedCheckBox, "newline unrel, spanx", panel, desc);
        panel.add(jdkOnlyCheckBox, "spanx");
        // Uses the same "jre" help key as showStep in the validation methods.
        panel.add(createHelpButton("jre"), "newline para");
        return panel;
    }

    /**
     * When required is true, the field must first pass checkNotEmpty for step "jre". When it is
     * false, that check is skipped, and an empty text passes because the tokenizer yields no
     * parts. Example: "1.8.0_171" splits into 1, 8, 0 and 171, all numeric, so it passes; "11-ea"
     * fails.
     */
    private boolean validateVersionField(boolean required, JTextField field, String message) {
        // When required is false, the short-circuit skips checkNotEmpty entirely.
        if (!required || checkNotEmpty("jre", field, message)) {
            // every part separated by '.' or '_' has to be numeric
            StringTokenizer st = new StringTokenizer(field.getText().trim(), "._");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                try {
                    // parseInt also rejects parts outside the int range, so "1.8.99999999999"
                    // fails because its last part overflows.
                    Integer.parseInt(token);
                } catch (NumberFormatException e) {
                    GuiSupport.showMessage(getOwnerWindow(), "Invalid version",
                            "Invalid version number for " + message + ".", JOptionPane.ERROR_MESSAGE);
                    // Focus moves to the field that failed, which may be the maximum field.
                    field.requestFocus();
                    return false;
                }
            }
            return true;
        }
        // Reached only for a required field whose checkNotEmpty returned false; no dialog is
        // raised here.
        return false;
    }
}
