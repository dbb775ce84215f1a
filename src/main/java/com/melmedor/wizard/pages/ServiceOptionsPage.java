/*
 * A wizard page that edits the Windows service start type, service dependencies and service
 * description in the executable settings. refresh enables the three inputs only when the launch
 * type is SERVICE, then runs the base refresh. loadSettings fills the selector and both text
 * fields; saveSettings writes the selection and trimmed texts back regardless of whether the
 * inputs are enabled. createPanel stacks three section panels: description, startup options and
 * dependencies.
 */
package com.melmedor.wizard.pages;

import com.welneria.internal.gui.ChoiceModel;
import com.welneria.internal.gui.ComponentStyler;
import com.welneria.internal.gui.HelpDecorator;
import com.welneria.internal.gui.HtmlLabel;
import com.welneria.internal.gui.text.LicenseTextField;
import com.melmedor.config.ExecutableSettings;
import com.melmedor.gui.MainWizard;
import com.melmedor.gui.ProjectHostBase;
import com.install4j.core.config.LaunchType;
import com.install4j.core.config.ServiceStartType;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * A wizard page with UI elements for editing the Windows service options.
 */
public class ServiceOptionsPage extends ProjectHostBase {
    private static final String pageName = ServiceOptionsPage.class.getName();

    private ChoiceModel<ServiceStartType> serviceTypeSelector;
    private JTextField dependenciesField;
    private JTextField descriptionField;


    public ServiceOptionsPage(MainWizard wizard) {
        super(wizard, pageName);
        initialize();
    }

    /**
     * Returns the title of this page.
     *
     * @return The title of this page.
     */
    @Override
    protected String getTitle() {
        return "Configure Windows service options";
    }

    @Override
    public void refresh() {
        // The launch type is read from the configuration, not from this page, so enablement
        // reflects whatever another page last stored.
        boolean isServiceType = getConfig().getExecutableSettings().getLaunchType() == LaunchType.SERVICE;
        serviceTypeSelector.setEnabled(isServiceType);
        dependenciesField.setEnabled(isServiceType);
        descriptionField.setEnabled(isServiceType);
        // The base refresh runs after the enabled states are set.
        super.refresh();
    }

    /**
     * Loads the settings for this wizard page.
     */
    @Override
    protected void loadSettings() {
        super.loadSettings();
        ExecutableSettings executableSettings = getConfig().getExecutableSettings();
        serviceTypeSelector.setSelected(executableSettings.getServiceStartType());
        dependenciesField.setText(executableSettings.getServiceDependencies(false));
        descriptionField.setText(executableSettings.getServiceDescription(false));
    }

    /**
     * Saves the settings for this wizard page.
     */
    @Override
    protected void saveSettings() {
        super.saveSettings();
        ExecutableSettings executableSettings = getConfig().getExecutableSettings();
        executableSettings.setServiceStartType(serviceTypeSelector.getSelected());
        // The comma-separated list is stored exactly as typed apart from trimming; it is not split
        // or checked here.
        executableSettings.setServiceDependencies(dependenciesField.getText().trim());
        executableSettings.setServiceDescription(descriptionField.getText().trim());
    }

    /**
     * Creates the UI elements.
     */
    @Override
    protected void createComponents() {
        super.createComponents();
        serviceTypeSelector = new ChoiceModel<>(ServiceStartType.values());
        dependenciesField = new LicenseTextField(" ");
        descriptionField = new LicenseTextField(" ");
    }

    /**
     * Creates and returns the content panel.
     *
     * @return The content panel.
     */
    @Override
    protected JPanel createPanel() {
        // A single growing, filling column; with wrap, each section takes its own full-width row.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]"));
        panel.add(createDescriptionPanel());
        panel.add(createStartupPanel());
        panel.add(createDependenciesPanel());
        return panel;
    }

    private JPanel createDescriptionPanel() {
        // Section panel from the base class with a label column and a growing field column.
        JPanel panel = createSectionPanel("Description",
                new MigLayout("insets 0", "[][grow]", "[]"));
        panel.add(ComponentStyler.attachLabel(new JLabel("Description:"), descriptionField));
        panel.add(descriptionField, "growx");
        return panel;
    }

    private JPanel createStartupPanel() {
        // The titled panel's layout is replaced so the long explanation and the selector stack in
        // one growing column.
        JPanel panel = ComponentStyler.createTitledPanel("Startup Options");
        panel.setLayout(new MigLayout("insets 0, wrap", "[grow]"));
        panel.add(ComponentStyler.attachLabel(new HtmlLabel("Choose how you would like the Windows service to be started, when " +
                "<tt>/install</tt> is passed as an argument to the executable:"), descriptionField), "growx, wrap para");
        // The selector's controls sit between the two explanatory labels.
        serviceTypeSelector.addTo(panel);
        panel.add(ComponentStyler.attachLabel(new HtmlLabel("Services are always uninstalled by passing <tt>/uninstall</tt> to " +
                "the executable."), descriptionField), "newline para, growx");
        return panel;
    }

    private JPanel createDependenciesPanel() {
        JPanel panel = createSectionPanel("Dependencies", new MigLayout("insets 0", "[][grow]"));
        panel.add(ComponentStyler.attachLabel(new JLabel("Dependencies:"), dependenciesField));
        String dependenciesFieldDesc = "Dependencies are the service names that have to be initialized " +
                "before your service is started. Please leave empty or enter a list of names separated by commas.";
        // The field grows to fill its column, with the help text attached beside it.
        HelpDecorator.addWithHelpConstrained(dependenciesField, "growx", panel, dependenciesFieldDesc);
        return panel;
    }
}
