/*
 * Provides a Swing panel where the user either requests an automatic evaluation key or enters a
 * permanent license, as a single key or as a floating-server address. Subclasses supply the
 * License object and the product-specific alerts, and a dialog calls confirm() to validate and
 * store the entry. The constructor computes whether the evaluation choice is shown, builds the
 * components, lays them out and then wires listeners, and the layout step already depends on the
 * first two. The name and company fields of the two cards share one pair of documents, so text
 * typed on one card also appears on the other. Validation results come back from License.validate
 * as integer statuses, and activate maps each one to an alert or to storing the license.
 */
package com.welneria.internal.entry;

import com.welneria.internal.Application;
import com.welneria.internal.annotations.Localized;
import com.welneria.internal.gui.AppWindows;
import com.welneria.internal.gui.BrowseFieldFactory;
import com.welneria.internal.gui.ChoiceModel;
import com.welneria.internal.gui.ComponentStyler;
import com.welneria.internal.gui.ConfirmOption;
import com.welneria.internal.gui.DescriptionLabel;
import com.welneria.internal.gui.InfoLabel;
import com.welneria.internal.gui.LayoutUnits;
import com.welneria.internal.gui.MessageResult;
import com.welneria.internal.gui.ProgressDialog;
import com.welneria.internal.gui.SvgIcon;
import com.welneria.internal.gui.SvgIcons;
import com.welneria.internal.gui.text.LicenseTextField;
import com.install4j.runtime.filechooser.FileChooser;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

import org.jetbrains.annotations.Nls;

/**
 * Implements EvalSupport.InfoSource so that tryAutoEval can pass the panel itself when an
 * evaluation key is fetched.
 */
public abstract class LicenseEntryPanel extends JPanel implements EvalSupport.InfoSource {
   /**
    * Card names for cardPanel; they must equal the card names held by LicenseType, because the
    * type listener shows cards via getCardName.
    */
   private static final String SINGLE_CARD = "single";
   private static final String FLOATING_CARD = "floating";
   private static final SvgIcon EVAL_ICON = SvgIcons.createLargeIcon("entry_eval_large.svg");
   private static final SvgIcon LICENSE_ICON = SvgIcons.createLargeIcon("entry_license_large.svg");
   private static final SvgIcon AIRPLANE_ICON = SvgIcons.createIcon("airplane.svg");
   /**
    * Shown as the description of the company row on both cards; the default text is used when the
    * message bundle has no entry.
    */
   @Localized
   private static final String COMPANY_DESCRIPTION = com.welneria.internal.entry.Messages.getWithDefault("company.description", "Any company name can be entered, it will be displayed in the About dialog.<p>You can leave this text field empty.</p>");
   /**
    * Owner component used as the parent of the floating-key message dialog.
    */
   protected Component parent;
   private ChoiceModel<EntryType> entryTypeSelector;
   private ChoiceModel<LicenseType> licenseTypeSelector;
   /**
    * One name field per license type, all backed by nameDocument; companyFields below follows the
    * same scheme with companyDocument.
    */
   private EnumMap<LicenseType, JTextField> nameFields = new EnumMap<>(LicenseType.class);
   private EnumMap<LicenseType, JTextField> companyFields = new EnumMap<>(LicenseType.class);
   private PlainDocument nameDocument;
   private PlainDocument companyDocument;
   private JTextField keyField;
   private ServerPanel serverPanel;
   private JButton pasteButton;
   private JButton clearButton;
   private JButton checkoutButton;
   private StyledLabel checkoutLabel;
   private JCheckBox authFileCheckBox;
   private JTextField authFileField;
   private JButton authFileBrowseButton;
   private JPanel cardPanel;
   private CardLayout cardLayout;
   /**
    * Decided once in the constructor; initLayout adds the evaluation rows and indents the
    * permanent section only when it is true.
    */
   private boolean showTypeChoice;

   public LicenseEntryPanel(Component parent) {
      this.parent = parent;
      // Evaluation is offered only when the panel is not locked and the current license key is
      // empty, with EvalSupport making the final decision; this runs before initLayout, which
      // reads the flag.
      this.showTypeChoice = EvalSupport.offerEvaluation(!this.isLocked() && this.getLicense().getKey().isEmpty());
      this.initComponents();
      this.initLayout();
      this.bindListeners();
   }

   /**
    * Focuses the name field of the card for the currently selected license type;
    * licenseTypeSelector must already exist, so this only works after initComponents.
    */
   public void focusField() {
      this.nameFields.get(this.licenseTypeSelector.getSelected()).requestFocus();
   }

   protected String getRawKey() {
      return this.keyField.getText();
   }

   /**
    * Replaces the whole document content in one step, which updates every text field sharing that
    * document.
    */
   private void setDocumentText(PlainDocument document, String text) {
      try {
         document.replace(0, document.getLength(), text, null);
      } catch (BadLocationException e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns the trimmed document text, or an empty string if reading fails.
    */
   private String getDocumentText(PlainDocument document) {
      try {
         return document.getText(0, document.getLength()).trim();
      } catch (BadLocationException e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * Trimmed copy of the key field; getRawKey above returns the untrimmed text.
    */
   public String getKey() {
      return this.keyField.getText().trim();
   }

   /**
    * Reads the address from the License rather than from the server panel, so callers must call
    * serverPanel.store first to see newly typed input.
    */
   public String getServerAddress() {
      return this.getLicense().getServerAddress();
   }

   /**
    * Copies the stored License into the widgets and picks the card that fits the stored key;
    * initLayout calls it once all components and the card layout exist.
    */
   public void refreshFields() {
      License license = this.getLicense();
      this.authFileField.setText(license.getAuthFile());
      // The checkbox is ticked only when a non-empty authentication file path is stored.
      this.authFileCheckBox.setSelected(!this.authFileField.getText().isEmpty());
      this.setDocumentText(this.nameDocument, license.getName());
      this.setDocumentText(this.companyDocument, license.getCompany());
      String key = license.getKey().trim();
      // A key with the FLOAT: prefix is shown as a floating-server entry, but only when the type
      // selector is enabled; otherwise even such a key goes into the single key field.
      if (this.hasTypeSelector() && key.startsWith("FLOAT:")) {
         this.serverPanel.load(license);
         this.cardLayout.show(this.cardPanel, FLOATING_CARD);
         this.licenseTypeSelector.setSelected(LicenseType.ON_PREMISE);
      } else {
         // In this branch the key field gets the trimmed key; in the floating branch it keeps
         // whatever text it held before.
         this.keyField.setText(key);
         this.cardLayout.show(this.cardPanel, SINGLE_CARD);
         this.licenseTypeSelector.setSelected(LicenseType.KEY);
      }

      this.updateCheckoutState();
      this.focusField();
   }

   /**
    * Switches the checkout label and button between an active remote checkout (with a checkout
    * key) and none.
    */
   protected void updateCheckoutState() {
      if (this.getLicense().getCheckoutKey() != null) {
         this.checkoutLabel.setIcon(AIRPLANE_ICON);
         // One day is added before display, so a remaining count of 0 is shown as 1 day.
         int daysRemaining = this.getLicense().getRemainingCheckoutDays() + 1;
         StyledLabelBuilder.setStyledText(this.checkoutLabel, com.welneria.internal.entry.Messages.getStyled("remote.checkout.0.days.remaining.label", daysRemaining));
         this.checkoutButton.setText(com.welneria.internal.entry.Messages.get("return.remote.checkout.action"));
      } else {
         this.checkoutLabel.setIcon(null);
         this.checkoutLabel.setText("");
         this.checkoutButton.setText(com.welneria.internal.entry.Messages.get("remote.checkout.action"));
      }
   }

   /**
    * Dispatches on the chosen entry mode; returns true only when a license was stored.
    */
   public boolean confirm() {
      return switch(this.entryTypeSelector.getSelected()) {
         case AUTO_EVAL -> this.tryAutoEval();
         case PERMANENT -> this.submitPermanent();
      };
   }

   /**
    * Requests an evaluation key only if EvalSupport still allows one for this product, series and
    * variant; every failure path shows the trial-unavailable dialog and returns false.
    */
   private boolean tryAutoEval() {
      if (!EvalSupport.canEvaluate(this.getProductId(), this.getSeries(), this.getVariant())) {
         this.showEvalExpired((Exception)null);
         return false;
      } else {
         try {
            // Runs the key request under a progress dialog owned by this panel's window, with the
            // panel itself supplying series and source through fillInfo.
            String key = ProgressDialog.runWithProgress(() -> EvalSupport.fetchEvaluationKey(this.getProductId(), (EvalSupport.InfoSource)this, 1), com.welneria.internal.entry.Messages.get("fetching.evaluation.key.label"), SwingUtilities.getWindowAncestor(this));
            // A null or empty key counts as failure, and so does setting the ejt.autoEvalFail
            // system property to true.
            if (key != null && !key.isEmpty() && !Boolean.getBoolean("ejt.autoEvalFail")) {
               EvalSupport.recordEvaluation(this.getProductId(), this.getSeries(), this.getVariant());
               // The evaluation is recorded before activation, and the key is activated under the
               // fixed name "Evaluation" with an empty company as a single key.
               return this.activate("Evaluation", "", key, false, LicenseType.KEY);
            } else {
               this.showEvalExpired((Exception)null);
               return false;
            }
         } catch (Exception e) {
            this.showEvalExpired(e);
            return false;
         }
      }
   }

   /**
    * Prints the cause if there is one, shows the trial-unavailable dialog with a product-specific
    * trial page address, and then moves the selection to the permanent entry so the user can enter
    * a key instead.
    */
   private void showEvalExpired(Exception e) {
      if (e != null) {
         e.printStackTrace();
      }

      String url = "https://www.vendor.example/" + this.getProductId() + "/trial";
      TrialDialogs.showTrialUnavailable(SwingUtilities.getWindowAncestor(this), url, e);
      this.entryTypeSelector.setSelected(EntryType.PERMANENT);
   }

   private boolean submitPermanent() {
      // True only for a locked panel whose name, company and key are all empty; such an entry
      // skips input validation, and activate then stores it whatever the status is.
      boolean lockedAndEmpty = this.isLocked() && this.getDocumentText(this.nameDocument).isEmpty() && this.getDocumentText(this.companyDocument).isEmpty() && this.keyField.getText().isEmpty();
      if (!lockedAndEmpty && !this.validateInput()) {
         return false;
      } else {
         String name = this.getDocumentText(this.nameDocument);
         String company = this.getDocumentText(this.companyDocument);
         LicenseType type = this.licenseTypeSelector.getSelected();
         // Builds the key to validate: the trimmed key field for KEY, or FLOAT: followed by the
         // server address for ON_PREMISE, so a stored address of lic1 yields FLOAT:lic1.
         String licenseKey = switch(type) {
            case KEY -> this.getKey();
            case ON_PREMISE -> {
               // Stores the server panel's input into the License first, because getServerAddress
               // reads it back from the License.
               this.serverPanel.store(this.getLicense());
               yield "FLOAT:" + this.getServerAddress();
            }
         };
         return this.activate(name, company, licenseKey, lockedAndEmpty, type);
      }
   }

   /**
    * Validates the key against the License, normalises and stores the resulting status, and then
    * either stores the entry or shows the alert for a negative status and returns false.
    */
   private boolean activate(final String name, final String company, final String key, final boolean lockedAndEmpty, LicenseType type) {
      final License license = this.getLicense();
      int status;
      // Keys that need a server are validated in the background with a progress dialog
      if (type == LicenseType.ON_PREMISE && (license.getCheckoutKey() == null || license.isReturnRequested()) || License.requiresServer(key)) {
         try {
            // A short pause follows the reset of the remote checkout state, and then validation
            // runs off the event thread while the progress dialog is shown.
            status = ProgressDialog.runWithProgress(() -> {
               RemoteCheckout.reset();
               Thread.sleep(100L);
               return license.validate(key, name, company, this.getAuthFilePath());
            }, com.welneria.internal.entry.Messages.get("contacting.license.server.label"), AppWindows.getActiveWindow());
         } catch (Exception e) {
            // If the background validation throws, the method returns false without touching the
            // license status or the return-requested flag.
            e.printStackTrace();
            return false;
         }
      } else {
         RemoteCheckout.reset();
         status = license.validate(key, name, company, this.getAuthFilePath());
      }

      // Clears the early-return request set by returnRemoteCheckout, so it affects only this
      // single validation.
      license.setReturnRequested(false);
      // Non-negative statuses and -1 are stored with -1 clamped to 0; all other negatives are
      // stored as -1, so status -9 is stored as -1 and status 3 stays 3.
      if (status >= 0 || status == -1) {
         license.setStatus(Math.max(0, status));
      } else {
         license.setStatus(-1);
      }

      // For a locked, empty entry the fields are stored even when validation reported an error.
      if (lockedAndEmpty) {
         this.storeLicense(name, company, key);
         return true;
      } else {
         // Each listed negative status shows its alert, moves focus back to the input via
         // focusAfterError, and returns false.
         switch(status) {
            case -18:
               this.showAlert(com.welneria.internal.entry.Messages.get("license.server.ssl.error", new Object[]{"https://license.vendor.example/license/v2/"}));
               this.focusAfterError();
               return false;
            case -17:
               this.showAlert(com.welneria.internal.entry.Messages.get("license.server.old.version"));
               this.focusAfterError();
               return false;
            case -16:
               this.showAlert(com.welneria.internal.entry.Messages.get("license.server.not.authenticated"));
               this.focusAfterError();
               return false;
            case -15:
               this.showAlert(com.welneria.internal.entry.Messages.get("authentication.file.not.valid"));
               this.focusAfterError();
               return false;
            case -14:
               this.showAlert(com.welneria.internal.entry.Messages.get("authentication.file.does.not.exist.alert"));
               this.focusAfterError();
               return false;
            case -13:
               this.showAlert(com.welneria.internal.entry.Messages.get("license.server.authentication.required"));
               this.focusAfterError();
               return false;
            case -12:
               this.showAlert(com.welneria.internal.entry.Messages.get("invalid.command.line.license.alert"));
               this.focusAfterError();
               return false;
            case -11:
               this.showFloatingKeyAlert();
               this.focusAfterError();
               return false;
            case -10:
               this.showAuthRequired();
               this.focusAfterError();
               return false;
            case -9:
               this.showServerBusy();
               this.focusAfterError();
               return false;
            case -8:
               this.showProxyError();
               this.focusAfterError();
               return false;
            case -7:
            // Non-negative statuses and -1 store the entry and return true; any other negative
            // status that reaches here, -7 included, throws a RuntimeException.
            default:
               if (status < 0 && status != -1) {
                  throw new RuntimeException("Unknown license status " + status);
               }

               this.storeLicense(name, company, key);
               return true;
            case -6:
               this.showAlert(RemoteCheckout.getErrorMessage());
               this.focusAfterError();
               return false;
            case -5:
               // Keys starting with W- get the web license service message; all other keys get the
               // license server message.
               this.showAlert(key.startsWith("W-") ? com.welneria.internal.entry.Messages.get("web.license.service.communication.error.alert", new Object[]{"https://license.vendor.example/license/v2/"}) : com.welneria.internal.entry.Messages.get("license.server.communication.error.alert"));
               this.focusAfterError();
               return false;
            case -4:
               this.showAlert(com.welneria.internal.entry.Messages.get("license.server.invalid.alert"));
               this.focusAfterError();
               return false;
            case -3:
               this.showVersionMismatch();
               this.focusAfterError();
               return false;
            case -2:
               this.showServerUnreachable();
               this.focusAfterError();
               return false;
         }
      }
   }

   /**
    * Supplies the series and source id as strings to the evaluation key request.
    */
   @Override
   public void fillInfo(Map<String, String> properties) {
      properties.put("series", String.valueOf(this.getSeries()));
      properties.put("source", String.valueOf(this.getSourceId()));
   }

   /**
    * Source id reported by fillInfo; subclasses may override the default of 0.
    */
   protected int getSourceId() {
      return 0;
   }

   /**
    * Puts focus on the input that produced the key: the key field for KEY, or the server field for
    * ON_PREMISE.
    */
   private void focusAfterError() {
      switch(this.licenseTypeSelector.getSelected()) {
         case KEY:
            this.keyField.requestFocus();
            break;
         case ON_PREMISE:
            this.serverPanel.focusServer();
      }

   }

   /**
    * Writes the entry into the License; the authentication file is saved as empty when its
    * checkbox is not ticked.
    */
   protected void storeLicense(String name, String company, String key) {
      License license = this.getLicense();
      license.setName(name);
      license.setCompany(company);
      license.setAuthFile(this.getAuthFilePath());
      license.setKey(key);
   }

   private String getAuthFilePath() {
      return this.authFileCheckBox.isSelected() ? this.authFileField.getText() : "";
   }

   /**
    * Creates every widget before initLayout places them; refreshFields and focusField depend on
    * all of them, including licenseTypeSelector, which is created last.
    */
   protected void initComponents() {
      this.entryTypeSelector = new ChoiceModel<>(LicenseEntryPanel.EntryType.values());
      // The evaluation choice label includes the trial length from getTrialDays.
      this.entryTypeSelector.getButton(EntryType.AUTO_EVAL).setText(com.welneria.internal.entry.Messages.get("evaluate.for.0.days", this.getTrialDays()));
      this.nameDocument = new PlainDocument();
      this.companyDocument = new PlainDocument();

      // The name and company fields of both cards share the same documents
      for(LicenseType type : LicenseType.values()) {
         // Each card gets its own field instances because a Swing component can have only one
         // parent, yet both share the documents, so text carries over when the card changes.
         JTextField nameField = new LicenseTextField(10);
         nameField.setDocument(this.nameDocument);
         JTextField companyField = new LicenseTextField(10);
         companyField.setDocument(this.companyDocument);
         // Only the single-key card's fields receive component names, matching the key field named
         // below.
         if (type == LicenseType.KEY) {
            nameField.setName("name");
            companyField.setName("company");
         }

         this.nameFields.put(type, nameField);
         this.companyFields.put(type, companyField);
      }

      this.keyField = new LicenseTextField(40);
      this.keyField.setName("key");
      // Floating support in the server panel follows isFloatingEnabled, which is false unless a
      // subclass overrides it.
      this.serverPanel = new ServerPanel(this.isFloatingEnabled());
      this.pasteButton = new JButton(com.welneria.internal.entry.Messages.get("paste.from.clipboard.action"));
      this.clearButton = new JButton(com.welneria.internal.entry.Messages.get("clear.action"));
      this.checkoutButton = new JButton();
      this.checkoutLabel = new StyledLabel();
      this.authFileCheckBox = new JCheckBox(com.welneria.internal.entry.Messages.get("authentication.file.checkbox"));
      this.authFileField = new LicenseTextField();
      this.authFileBrowseButton = BrowseFieldFactory.createBrowseButton();
      this.licenseTypeSelector = new ChoiceModel<>(LicenseType.values());
   }

   protected boolean isFloatingEnabled() {
      return false;
   }

   /**
    * Supplies the License that the panel reads from and writes to; it is called from the
    * constructor, during superclass construction.
    */
   public abstract License getLicense();

   protected abstract void showServerUnreachable();

   protected abstract void showVersionMismatch();

   protected abstract void showProxyError();

   protected abstract void showServerBusy();

   protected abstract void showAuthRequired();

   /**
    * Shows a localized error text; used for validation and most activation failures.
    */
   protected abstract void showAlert(@Nls String message);

   protected abstract int getTrialDays();

   protected abstract String getProductId();

   protected abstract int getSeries();

   /**
    * Variant passed to the evaluation checks; defaults to 0.
    */
   protected int getVariant() {
      return 0;
   }

   /**
    * Shown for one activation status; this is an error-level message whose default text says the
    * key is meant for a floating license server.
    */
   protected void showFloatingKeyAlert() {
      Application.getInstance().showMessage(this.parent, com.welneria.internal.entry.Messages.get("floating.license.key.detected.alert"), com.welneria.internal.entry.Messages.getStyledWithDefault("floating.license.key.detected.message", "The license key you have entered is intended for a floating license server.\nPlease consult your licensing email regarding download details for the floating license server.\n\nIf you already have an installation of the floating license server, please add this key\nto the file \"license.txt\" in your floating license server installation."), 0);
   }

   /**
    * When true, the evaluation choice is hidden and an all-empty permanent entry is accepted
    * without validation.
    */
   protected boolean isLocked() {
      return false;
   }

   /**
    * Lays the panel out in one wrapping grid and then calls refreshFields, which requires
    * cardLayout and cardPanel to exist, so it must stay last.
    */
   protected void initLayout() {
      // With the evaluation choice shown, an extra leading column holds the icons; otherwise there
      // is a single growing column.
      this.setLayout(new MigLayout("insets 0, wrap", (this.showTypeChoice ? "[]" : "") + "[grow]"));
      String gap;
      if (this.showTypeChoice) {
         // The gap constraint skips the icon cell and indents by the layout indent plus 2, so an
         // indent of 20 gives ", skip, gapleft 22" for every row under a choice button.
         gap = ", skip, gapleft " + (LayoutUnits.getIndent() + 2);
         this.add(new JLabel(EVAL_ICON));
         this.add(this.entryTypeSelector.getButton(EntryType.AUTO_EVAL));
         this.addExtraLayout(gap);
         this.add(this.styleAutoEval(new InfoLabel(com.welneria.internal.entry.Messages.get("eval.activation.label"))), "growx, wrap para" + gap);
         this.add(new JLabel(LICENSE_ICON));
         this.add(this.entryTypeSelector.getButton(EntryType.PERMANENT));
         // An existing license key preselects the permanent entry over evaluation.
         if (!this.getLicense().getKey().isEmpty()) {
            this.entryTypeSelector.setSelected(EntryType.PERMANENT);
         }
      } else {
         gap = "";
         // With no evaluation choice, the permanent entry is forced so that confirm always takes
         // the permanent path.
         this.entryTypeSelector.setSelected(EntryType.PERMANENT);
      }

      // The KEY and ON_PREMISE buttons share one row, are enabled only while the permanent entry
      // is chosen, and are followed by an unrelated gap.
      if (this.hasTypeSelector()) {
         this.add(this.stylePermanent(this.licenseTypeSelector.getButton(LicenseType.KEY)), "split" + gap);
         this.add(this.stylePermanent(this.licenseTypeSelector.getButton(LicenseType.ON_PREMISE)), "wrap unrel");
      }

      this.cardLayout = new CardLayout();
      this.cardPanel = new JPanel(this.cardLayout);
      // Every nested component of both cards is bound to the permanent entry button, so the cards
      // are disabled while evaluation is selected.
      this.cardPanel.add(this.styleTree(this.createSingleKeyPanel()), SINGLE_CARD);
      this.cardPanel.add(this.styleTree(this.createFloatingPanel()), FLOATING_CARD);
      this.cardLayout.show(this.cardPanel, SINGLE_CARD);
      this.add(this.cardPanel, "grow, pushy" + gap);
      // The authentication path field and browse button are enabled only while the checkbox is
      // ticked.
      ComponentStyler.bindEnabled(this.authFileField, this.authFileCheckBox);
      ComponentStyler.bindEnabled(this.authFileBrowseButton, this.authFileCheckBox);
      this.refreshFields();
   }

   /**
    * Hook for subclasses to add rows after the evaluation button, using the supplied gap
    * constraint; it does nothing by default.
    */
   protected void addExtraLayout(String gap) {
   }

   /**
    * Recursively binds each descendant JComponent to the permanent entry, deepest children first;
    * the component passed in is itself not bound.
    */
   private JComponent styleTree(JComponent component) {
      int componentCount = component.getComponentCount();

      for(int i = 0; i < componentCount; ++i) {
         Component child = component.getComponent(i);
         if (child instanceof JComponent) {
            JComponent jc = (JComponent)child;
            if (jc.getComponentCount() > 0) {
               this.styleTree(jc);
            }

            this.stylePermanent(jc);
         }
      }

      return component;
   }

   /**
    * Binds the component's enabled state to the permanent entry button model and returns the same
    * component for chaining.
    */
   private <T extends JComponent> T stylePermanent(T component) {
      return ComponentStyler.bindEnabled(component, this.entryTypeSelector.getButtonModel(EntryType.PERMANENT));
   }

   /**
    * Same as stylePermanent but tied to the evaluation choice; subclasses can use it for rows
    * added in addExtraLayout.
    */
   protected <T extends JComponent> T styleAutoEval(T component) {
      return ComponentStyler.bindEnabled(component, this.entryTypeSelector.getButtonModel(EntryType.AUTO_EVAL));
   }

   /**
    * Builds the single-key card as label, field and description columns for name, company and key,
    * followed by the paste and clear buttons.
    */
   private JPanel createSingleKeyPanel() {
      JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][grow][]"));
      this.addFormRow(panel, com.welneria.internal.entry.Messages.get("license.name.label"), this.nameFields.get(LicenseType.KEY), false, com.welneria.internal.entry.Messages.get("single.name.description"));
      this.addFormRow(panel, com.welneria.internal.entry.Messages.get("license.company.label"), this.companyFields.get(LicenseType.KEY), true, COMPANY_DESCRIPTION);
      this.addFormRow(panel, com.welneria.internal.entry.Messages.get("license.key.label"), this.keyField, false, com.welneria.internal.entry.Messages.get("single.key.description.1", new Object[]{com.welneria.internal.entry.Messages.get("paste.from.clipboard.action")}));
      // The button row spans all columns and is aligned right.
      panel.add(this.createButtonRow(), "newline, alignx 100%, span, wrap");
      return panel;
   }

   /**
    * Builds the floating card: name and company, the server panel, the optional authentication
    * file, subclass extras and, if enabled, the remote checkout section.
    */
   private JPanel createFloatingPanel() {
      JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][grow][]"));
      this.addFormRow(panel, com.welneria.internal.entry.Messages.get("license.name.label"), this.nameFields.get(LicenseType.ON_PREMISE), false, com.welneria.internal.entry.Messages.getWithDefault("floating.name.description", "Any username can be entered, unless the floating license server has been configured to accept only certain usernames.<p>If you leave the text field empty, the login username will be used.</p>"));
      this.addFormRow(panel, com.welneria.internal.entry.Messages.get("license.company.label"), this.companyFields.get(LicenseType.ON_PREMISE), true, COMPANY_DESCRIPTION);
      panel.add(this.serverPanel, "growx, spanx");
      panel.add(this.authFileCheckBox, "newline, spanx, split");
      panel.add(BrowseFieldFactory.createBrowseField(this.authFileField, this.authFileBrowseButton), "growx");
      // The authentication description is linked to the checkbox, the path field and the browse
      // button.
      panel.add(new DescriptionLabel(com.welneria.internal.entry.Messages.getWithDefault("floating.authentication.description", "If you have received an authentication file for the license server, you must specify it here.<p>The license server is running either with or without authentication. Authentication is meant to be enabled if the license server can be used over an untrusted network.</p>"), new JComponent[]{this.authFileCheckBox, this.authFileField, this.authFileBrowseButton}));
      this.addExtraFloating(panel);
      // Included unless a subclass turns it off; it holds the checkout label and the button whose
      // text updateCheckoutState sets.
      if (this.hasCheckoutSection()) {
         panel.add(this.createCheckoutPanel(), "newline, growx, spanx, wrap");
      }

      return panel;
   }

   protected boolean hasCheckoutSection() {
      return true;
   }

   /**
    * Adds one three-cell row; with wrap set, a paragraph gap follows, otherwise the grid's column
    * count ends the row.
    */
   private void addFormRow(JPanel panel, @Nls String label, JTextField field, boolean wrap, @Localized @Nls String description) {
      panel.add(new JLabel(label));
      panel.add(field, "growx");
      // The description is linked to its field.
      panel.add(new DescriptionLabel(description, new JComponent[]{field}), wrap ? "wrap para" : "");
   }

   /**
    * Hook for subclasses to add content to the floating card before the checkout section; it does
    * nothing by default.
    */
   protected void addExtraFloating(JPanel panel) {
   }

   /**
    * When false, the license type buttons are omitted and refreshFields always shows the
    * single-key card.
    */
   protected boolean hasTypeSelector() {
      return true;
   }

   /**
    * Wires the button and selector actions; it runs last in the constructor so that layout and
    * refreshFields do not trigger listeners.
    */
   protected void bindListeners() {
      // Clearing empties the key and the shared name and company documents, which clears both
      // cards; the server input and the authentication file are left unchanged.
      this.clearButton.addActionListener(e -> {
         this.keyField.setText("");
         this.setDocumentText(this.nameDocument, "");
         this.setDocumentText(this.companyDocument, "");
      });
      this.pasteButton.addActionListener(e -> this.pasteFromClipboard());
      // The same button checks out or returns, depending on whether a checkout key exists.
      this.checkoutButton.addActionListener(e -> {
         if (this.getLicense().getCheckoutKey() == null) {
            this.requestRemoteCheckout();
         } else {
            this.returnRemoteCheckout();
         }

      });
      // A chosen file's path replaces the text field content; cancelling leaves it as it was.
      this.authFileBrowseButton.addActionListener(e -> {
         FileChooser chooser = FileChooser.create().parent(this).title(com.welneria.internal.entry.Messages.get("choose.authentication.file.title"));
         if (chooser.select()) {
            this.authFileField.setText(chooser.getSelectedFile().getPath());
         }

      });
      this.licenseTypeSelector.addActionListener(e -> {
         // Shows the card named by the newly selected type, and reloads the server panel from the
         // License when the floating card is selected.
         this.cardLayout.show(this.cardPanel, this.licenseTypeSelector.getSelected().getCardName());
         if (this.licenseTypeSelector.isSelected(LicenseType.ON_PREMISE)) {
            this.serverPanel.load(this.getLicense());
         }

      });
   }

   /**
    * Horizontal box holding the paste and clear buttons for the single-key card.
    */
   private Box createButtonRow() {
      Box box = Box.createHorizontalBox();
      box.add(this.pasteButton);
      box.add(this.clearButton);
      return box;
   }

   /**
    * Puts the checkout status label, stretched to push the button right, next to the checkout
    * button, with an explanatory description.
    */
   private JPanel createCheckoutPanel() {
      JPanel panel = new JPanel(new MigLayout("insets 0"));
      panel.add(this.checkoutLabel, "pushx");
      panel.add(this.checkoutButton);
      panel.add(new DescriptionLabel(com.welneria.internal.entry.Messages.getWithDefault("remote.checkout.message", "The floating license server must be reachable all the time while you are using the UI. If you work offsite in an environment without direct access the floating license server, you can check out a temporary license.<p>During remote checkout, the license will not be available for anybody else. However, you will be able to return the license early if you have a connection to the license server.</p><p>By default, the maximum checkout time is limited to one day, but your license server administrator can extend that time by setting <tt>-Dejtserver.maxCheckoutDays=&lt;number of days&gt;</tt> property in the file <tt>bin/ejtserver.vmoptions</tt></p>")));
      return panel;
   }

   /**
    * Checks the input in a fixed order: the authentication file (whenever its box is ticked), then
    * for KEY the name and key, and for ON_PREMISE the server; the first failure focuses the field,
    * shows its message and returns false.
    */
   private boolean validateInput() {
      // Applies to both license types, because the checkbox lives on the floating card yet is read
      // regardless of the selection.
      if (this.authFileCheckBox.isSelected()) {
         String path = this.authFileField.getText().trim();
         if (path.isEmpty()) {
            this.authFileField.requestFocus();
            Application.getInstance().showMessage(this, com.welneria.internal.entry.Messages.get("enter.authentication.file.alert"), (String)null, 2);
            return false;
         }

         // The trimmed path must point to an existing file or directory.
         if (!(new File(path)).exists()) {
            this.authFileField.requestFocus();
            Application.getInstance().showMessage(this, com.welneria.internal.entry.Messages.get("authentication.file.does.not.exist.alert"), (String)null, 2);
            return false;
         }
      }

      // A name is required only for single keys; on the floating card it may stay empty.
      if (this.licenseTypeSelector.isSelected(LicenseType.KEY) && this.getDocumentText(this.nameDocument).isEmpty()) {
         this.showAlert(com.welneria.internal.entry.Messages.get("enter.name.alert"));
         this.nameFields.get(this.licenseTypeSelector.getSelected()).requestFocus();
         return false;
      } else if (this.licenseTypeSelector.isSelected(LicenseType.KEY) && this.getKey().isEmpty()) {
         this.showAlert(com.welneria.internal.entry.Messages.get("enter.license.key.alert"));
         this.keyField.requestFocus();
         return false;
      } else if (this.licenseTypeSelector.isSelected(LicenseType.ON_PREMISE) && this.serverPanel.getServer().isEmpty()) {
         // An empty server address blocks a floating entry.
         this.showAlert(com.welneria.internal.entry.Messages.get("enter.license.server.alert"));
         this.serverPanel.focusServer();
         return false;
      } else {
         return true;
      }
   }

   /**
    * Reads plain text from the system clipboard line by line and puts the first license key found
    * into the key field; nothing happens when the clipboard is empty.
    */
   private void pasteFromClipboard() {
      Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
      if (transferable != null) {
         try {
            // Asks the clipboard for a Unicode plain-text reader; content without text raises
            // UnsupportedFlavorException, which is reported as no key found.
            Reader reader = DataFlavor.getTextPlainUnicodeFlavor().getReaderForText(transferable);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String licenseKey = null;

            String line;
            // Stops at the first line that yields a key; later lines are ignored.
            while((line = bufferedReader.readLine()) != null) {
               licenseKey = this.extractLicenseKey(line);
               if (licenseKey != null) {
                  break;
               }
            }

            // A key that was found has its typographic dashes replaced before it is shown.
            if (licenseKey != null) {
               this.keyField.setText(this.normalizeDashes(licenseKey));
            } else {
               this.showNoClipboardKey();
            }
         } catch (UnsupportedFlavorException | IOException e) {
            this.showNoClipboardKey();
         }

      }
   }

   /**
    * Replaces the Unicode hyphen, en dash and em dash with the ASCII hyphen-minus, since copied
    * keys may contain these characters.
    */
   private String normalizeDashes(String key) {
      return key.replaceAll("[\u2010\u2013\u2014]", "-");
   }

   /**
    * Finds the first prefix, checked in the fixed order E-, T-, L-, W-, A-, S-, and returns the
    * text from that point to the next double quote or, if there is none, the next space; it
    * returns null when no prefix occurs.
    */
   private String extractLicenseKey(String line) {
      // The prefix order takes precedence over position, so a line containing both L- and E-
      // starts the key at E- even if L- comes first.
      int start = line.indexOf("E-");
      if (start == -1) {
         start = line.indexOf("T-");
      }

      if (start == -1) {
         start = line.indexOf("L-");
      }

      if (start == -1) {
         start = line.indexOf("W-");
      }

      if (start == -1) {
         start = line.indexOf("A-");
      }

      if (start == -1) {
         start = line.indexOf("S-");
      }

      if (start == -1) {
         return null;
      } else {
         // The key ends at a double quote or a space
         int end = line.indexOf(34, start);
         // A space is looked for only when no quote follows the start.
         if (end == -1) {
            end = line.indexOf(32, start);
         }

         // With neither a quote nor a space, the key runs to the end of the line; for example, key
         // "L-ABC" on a line yields L-ABC.
         return end == -1 ? line.substring(start) : line.substring(start, end);
      }
   }

   private void showNoClipboardKey() {
      this.showAlert(com.welneria.internal.entry.Messages.get("no.license.key.on.clipboard.alert"));
   }

   /**
    * Asks for a checkout length, validates and stores the current entry through submitPermanent,
    * and only then asks the server for a checkout key.
    */
   private void requestRemoteCheckout() {
      CheckoutDialog checkoutDialog = new CheckoutDialog(AppWindows.getActiveWindow());
      checkoutDialog.setVisible(true);
      if (!checkoutDialog.isCanceled()) {
         int days = checkoutDialog.getDays();
         // A length of zero or less, or a failed activation, ends the request without contacting
         // the server for a checkout.
         if (days > 0 && this.submitPermanent()) {
            try {
               String key = RemoteCheckout.checkout(days);
               // A null checkout key leaves the license and the label unchanged.
               if (key != null) {
                  this.getLicense().setCheckoutKey(key);
                  this.updateCheckoutState();
               }
            } catch (RemoteCheckout.CheckoutException e) {
               // A CheckoutException shows its own message; any other exception is treated as a
               // server without checkout support.
               Application.getInstance().showMessage(this, com.welneria.internal.entry.Messages.get("remote.checkout.failed.alert"), e.getMessage(), 0);
            } catch (Exception e) {
               e.printStackTrace();
               Application.getInstance().showMessage(this, com.welneria.internal.entry.Messages.get("remote.checkout.unsupported.alert"), com.welneria.internal.entry.Messages.getStyledWithDefault("remote.checkout.unsupported.content", "The license server does not support remote checkouts. Please contact your administrator to update the license server to the current version."), 0);
            }
         }

      }
   }

   /**
    * After the user confirms, returns the checkout early by re-activating with the return flag
    * set; if that fails, the local checkout is removed only when the user explicitly answers Yes.
    */
   private void returnRemoteCheckout() {
      if (Application.getInstance().showOptionDialog(this, com.welneria.internal.entry.Messages.get("return.remote.checkout.early.alert"), com.welneria.internal.entry.Messages.getStyledWithDefault("return.remote.checkout.early.content", "The floating license server will be contacted to return the remote checkout early so that it becomes available for other users.\n\nDo you want to proceed?"), ConfirmOption.PROCEED, ConfirmOption.CANCEL, 3).isAffirmative()) {
         // Setting this flag makes activate validate a floating key through the server path, even
         // though a checkout key exists.
         this.getLicense().setReturnRequested(true);
         // The failure dialog has No as its default, so anything other than an explicit Yes keeps
         // the local checkout.
         if (!this.submitPermanent() && !Application.getInstance().showOptionDialog(this, com.welneria.internal.entry.Messages.get("return.not.successful.alert"), com.welneria.internal.entry.Messages.getStyledWithDefault("return.not.successful.content", "The floating license server could not be contacted to return the license early.\n\nDo you want to delete the key locally?"), MessageResult.NO, MessageResult.NO, 3).isYes()) {
            return;
         }

         // Reached after a successful return or after the user agrees to delete the key locally.
         this.getLicense().clearCheckout();
         this.updateCheckoutState();
      }
   }

   /**
    * Checks the stored license before the dialog closes; it returns true when closing may proceed,
    * and for an invalid license it offers to quit the application instead.
    */
   public boolean confirmExit() {
      int status;
      // Server-backed keys are checked under a progress dialog, and an exception is treated as
      // status -3.
      if (License.requiresServer(this.getLicense().getKey())) {
         try {
            status = ProgressDialog.runWithProgress(() -> this.getLicense().checkStatus(), com.welneria.internal.entry.Messages.get("contacting.license.server.label"), AppWindows.getActiveWindow());
         } catch (Exception e) {
            e.printStackTrace();
            status = -3;
         }
      } else {
         status = this.getLicense().checkStatus();
      }

      // Statuses of 0 or more and -1 allow closing; other negatives ask whether to exit, with No
      // as the default.
      if (status != -1 && status < 0) {
         MessageResult result = Application.getInstance().showOptionDialog(this, com.welneria.internal.gui.Messages.get("confirm.exit.alert"), com.welneria.internal.entry.Messages.get("confirm.exit.message"), MessageResult.NO, MessageResult.NO, 2);
         // Yes terminates the JVM with exit code 1; the method still returns false if exit does
         // not end the process.
         if (result == MessageResult.YES) {
            try {
               System.exit(1);
            } catch (Throwable e) {
            }
         }

         // Returning false keeps the entry dialog open so the user can fix the license.
         return false;
      } else {
         return true;
      }
   }

   /**
    * The two entry modes chosen by entryTypeSelector; toString returns the localized label loaded
    * when the enum is initialised.
    */
   public enum EntryType {
      AUTO_EVAL(com.welneria.internal.entry.Messages.get("entry.type.auto.eval")),
      PERMANENT(com.welneria.internal.entry.Messages.get("entry.type.permanent"));

      private final String label;

      EntryType(String label) {
         this.label = label;
      }

      @Override
      public String toString() {
         return this.label;
      }
   }

   /**
    * Kinds of permanent license; each one carries its localized label and the name of the card
    * that the type listener shows for it.
    */
   public enum LicenseType {
      KEY(com.welneria.internal.entry.Messages.get("license.type.key"), "single"),
      ON_PREMISE(com.welneria.internal.entry.Messages.get("license.type.on.premise"), "floating");

      private final String label;
      private final String cardName;

      LicenseType(String label, String cardName) {
         this.label = label;
         this.cardName = cardName;
      }

      /**
       * Returns single or floating, the same values as SINGLE_CARD and FLOATING_CARD.
       */
      public String getCardName() {
         return this.cardName;
      }

      @Override
      public String toString() {
         return this.label;
      }
   }
}
