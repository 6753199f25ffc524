/*
 * Edits the Facebook traffic-control settings: credentials, periodic-update and reporting options,
 * and the category revisions shown by an FBCategoriesPanel. The constructor first builds the
 * components, then fills them from the given settings, and only then registers itself as document
 * and action listener, so text loaded by init does not count as a user edit. Each listener
 * callback sets a per-field changed flag. getSettings later validates the fields, encrypts the
 * password and copies the values and those flags into a new settings object. The flags are never
 * reset, so a field that is edited and then restored still reports as changed.
 */
package com.brivilio.nms.client.ui.facebook;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.facebook.categories.FBCategoriesPanel;
import com.brivilio.nms.client.ui.facebook.categories.FBRevisionDef;
import com.brivilio.nms.client.ui.facebook.categories.FBRevisionState;
import com.brivilio.nms.client.ui.facebook.categories.FBUtil;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

@SuppressWarnings("serial")
public class FacebookTrafficControlPanel extends GridbagPanel implements ActionListener, DocumentListener {

    private JTextField urlTF;
    private JTextField vendorIdTF;
    private JTextField carrierIdTF;
    private JTextField passwordTF;
    private JRadioButton onButt;
    private JRadioButton offButt;
    private JCheckBox enableReportCB;
    private JLabel elementNameLbl;
    private JTextField elementNameTF;
    // category preview and version
    private FBCategoriesPanel categoriesPanel;
    private JLabel revisionIdValLbl;
    private JLabel timestampValLbl;
    //change field
    private boolean vendorPasswordChanged = false;
    /**
     * This flag and its neighbours turn true on the first edit of their field after construction
     * and stay true; getSettings copies them into the result so the receiver can tell which values
     * the user touched.
     */
    private boolean carrierIDChanged = false;
    private boolean facebookApiUrlChanged = false;
    private boolean elementChanged = false;
    private boolean periodicUpdateChanged = false;
    private boolean reportChanged = false;

    public FacebookTrafficControlPanel(FacebookTrafficControlDTO facebookTrafficControlSettings) {
        buildPanel();
        init(facebookTrafficControlSettings);
        setListeners();
    }

    /**
     * Lays out three titled sections stacked in one column: credentials, periodic updates with
     * reporting, and category revisions. Within each section setInsets is called before a group of
     * add calls and sets the spacing for the rows added after it. For example, the credentials
     * rows get a top inset of 15 for the first row and 13 for the rest, and a bottom inset of 13
     * only for the password row.
     */
    private void buildPanel() {
        Insets firstRowInsets = new Insets(15, 10, 5, 20);
        Insets regularInsets = new Insets(13, 10, 5, 20);
        Insets lastRowInsets = new Insets(13, 10, 13, 20);

        // 1 - credentials panel
        GridbagPanel credentialsPanel = new GridbagPanel();
        TitledBorder titledBorder = BorderFactory.createTitledBorder(" " + Msgi18n.getString("Facebook.PropertiesDlg.CREDENTIALS") + " ");
        titledBorder.setBorder(new EtchedBorder());
        titledBorder.setTitleColor(Color.BLUE);
        credentialsPanel.setBorder(titledBorder);

        // facebook URL label + text field
        JLabel urlLbl = new JLabel(Msgi18n.getString("Facebook.PropertiesDlg.FB_API_URL"));
        urlTF = new JTextField();
        // setDocument replaces the field's document. setListeners later attaches to getDocument(),
        // so any document swap has to happen before that call, or edits would go unnoticed.
        urlTF.setDocument(DocumentsFactory.createTextDocument());
        urlTF.setEditable(true);
        urlTF.setPreferredSize(new Dimension(300, 20));

        // vendor ID label + text field
        JLabel vendorIdLbl = new JLabel(Msgi18n.getString("Facebook.PropertiesDlg.VENDOR_ID"));
        vendorIdTF = new JTextField();
        vendorIdTF.setDocument(DocumentsFactory.createTextDocument());
        // Vendor ID is read-only, so it gets no document listener and no changed flag; getSettings
        // passes its text through as it is.
        vendorIdTF.setEditable(false);
        vendorIdTF.setPreferredSize(new Dimension(300, 20));

        // carrier ID label + text field
        JLabel carrierIdLbl = new JLabel(Msgi18n.getString("Facebook.PropertiesDlg.CARRIER_ID"));
        carrierIdTF = new JTextField();
        carrierIdTF.setDocument(DocumentsFactory.createTextDocument());
        carrierIdTF.setEditable(true);
        carrierIdTF.setPreferredSize(new Dimension(300, 20));


        // password label + text field
        JLabel passwordLbl = new JLabel(Msgi18n.getString("Facebook.PropertiesDlg.PASSWORD"));
        // Declared as JTextField but built as a password field, so the typed text is masked;
        // getText still returns the plain text, which getSettings validates and encrypts.
        passwordTF = new JPasswordField();
        passwordTF.setPreferredSize(new Dimension(300, 20));
        passwordTF.setDocument(DocumentsFactory.createTextDocument(128));

        credentialsPanel.setHorizontalFill();

        credentialsPanel.setInsets(firstRowInsets);
        credentialsPanel.add(urlLbl, 0, 0, 1, 1);
        credentialsPanel.add(urlTF, 1, 0, 1, 1, 100, 100);

        credentialsPanel.setInsets(regularInsets);
        credentialsPanel.add(vendorIdLbl, 0, 1, 1, 1);
        credentialsPanel.add(vendorIdTF, 1, 1, 1, 1);

        credentialsPanel.add(carrierIdLbl, 0, 2, 1, 1);
        credentialsPanel.add(carrierIdTF, 1, 2, 1, 1);


        credentialsPanel.setInsets(lastRowInsets);
        credentialsPanel.add(passwordLbl, 0, 3, 1, 1);
        credentialsPanel.add(passwordTF, 1, 3, 1, 1);

        // 2 - periodic update panel
        GridbagPanel periodicUpdatesPanel = new GridbagPanel();
        TitledBorder periodicTitledBorder = BorderFactory.createTitledBorder(" " + Msgi18n.getString("Facebook.PropertiesDlg.PERIODIC_UPDATES") + " ");
        periodicTitledBorder.setBorder(new EtchedBorder());
        periodicTitledBorder.setTitleColor(Color.BLUE);
        periodicUpdatesPanel.setBorder(periodicTitledBorder);

        // periodic radio button
        onButt = new JRadioButton(Msgi18n.getString("Facebook.PropertiesDlg.ON"));
        offButt = new JRadioButton(Msgi18n.getString("Facebook.PropertiesDlg.OFF"));
        // group the radio buttons
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(onButt);
        buttonGroup.add(offButt);
        enableReportCB = new JCheckBox(Msgi18n.getString("Facebook.PropertiesDlg.ENABLE_REPORTING"));

        elementNameLbl = new JLabel("Element Name:");
        elementNameTF = new JTextField();
        elementNameTF.setDocument(DocumentsFactory.createTextDocument());

        // The label starts disabled and the field enabled; init then sets both to the report
        // checkbox state, so they begin in step.
        elementNameLbl.setEnabled(false);
        elementNameTF.setEnabled(true);
        elementNameTF.setEditable(true);
        elementNameTF.setPreferredSize(new Dimension(180, 20));

        periodicUpdatesPanel.setInsets(new Insets(15, 10, 13, 4));
        periodicUpdatesPanel.add(onButt, 0, 0, 1, 1);
        periodicUpdatesPanel.add(offButt, 1, 0, 1, 1);

        periodicUpdatesPanel.setInsets(new Insets(8, 10, 8, 1));
        periodicUpdatesPanel.add(enableReportCB, 0, 1, 4, 1);


        periodicUpdatesPanel.setInsets(new Insets(8, 30, 13, 5));
        periodicUpdatesPanel.add(elementNameLbl, 0, 2, 2, 1);

        periodicUpdatesPanel.setInsets(new Insets(8, 5, 13, 5));
        periodicUpdatesPanel.add(elementNameTF, 2, 2, 1, 1, 100, 100);


        // 3 - deployed categories revisions panel
        GridbagPanel deployedRevisionPanel = new GridbagPanel();
        TitledBorder deployedTitledBorder = BorderFactory.createTitledBorder(" " + Msgi18n.getString("Facebook.PropertiesDlg.CATEGORIES") + " ");
        deployedTitledBorder.setBorder(new EtchedBorder());
        deployedTitledBorder.setTitleColor(Color.BLUE);
        deployedRevisionPanel.setBorder(deployedTitledBorder);
        deployedRevisionPanel.setInsets(new Insets(15, 10, 5, 10));

        categoriesPanel = new FBCategoriesPanel(this);

        deployedRevisionPanel.setHorizontalFill();
        deployedRevisionPanel.add(categoriesPanel, 0, 0, 1, 1, 1, 1);

        // add components to panel
        this.setHorizontalFill();
        EmptyBorder emptyBorder = new EmptyBorder(5, 2, 17, 2);
        this.setBorder(new CompoundBorder(emptyBorder, BorderFactory.createEtchedBorder()));
        this.setInsets(new Insets(15, 10, 10, 10));
        this.add(credentialsPanel, 0, 0, 1, 1, 100, 100);
        this.add(periodicUpdatesPanel, 0, 1, 1, 1);
        this.setInsets(new Insets(15, 10, 3, 10));
        this.add(deployedRevisionPanel, 0, 2, 1, 1);
    }

    /**
     * Copies the settings into the controls. A stored password is decrypted before it is shown.
     * When the password is null the field stays empty, and getSettings refuses to save until one
     * is typed. A null element name is shown as an empty string.
     */
    private void init(FacebookTrafficControlDTO facebookTrafficControlSettings) {
        String url = facebookTrafficControlSettings.getFacebookApiUrl();
        urlTF.setText(url);


        vendorIdTF.setText(facebookTrafficControlSettings.getVendorID());

        String carrierId = facebookTrafficControlSettings.getCarrierID();
        carrierIdTF.setText(carrierId);


        String vendorPassword = facebookTrafficControlSettings.getVendorPassword();

        boolean isPeriodicUpdate = facebookTrafficControlSettings.isPeriodicUpdate();
        onButt.setSelected(isPeriodicUpdate);
        offButt.setSelected(!isPeriodicUpdate);

        if (vendorPassword != null) {
            String decryptedPass = SecurityUtils.getClientSecurityManager().decrypt(vendorPassword);
            passwordTF.setText(decryptedPass);
        }

        enableReportCB.setSelected(facebookTrafficControlSettings.isReport());
        String elementName = facebookTrafficControlSettings.getElement();
        elementNameTF.setText(elementName == null ? "" : elementName);
        elementNameTF.setEditable(true);

        elementNameLbl.setEnabled(enableReportCB.isSelected());
        elementNameTF.setEnabled(enableReportCB.isSelected());


        categoriesPanel.setAllRevisions(facebookTrafficControlSettings.getAllCategories());

    }


    /**
     * Enables or disables the periodic-update controls together. The element field follows only
     * when reporting is selected, and the element label is left as it is.
     */
    private void setPeriodicUpdatePanelEnable(boolean enable) {
        onButt.setEnabled(enable);
        offButt.setEnabled(enable);
        enableReportCB.setEnabled(enable);
        if (enableReportCB.isSelected()) {
            elementNameTF.setEnabled(enable);
        }
    }

    /**
     * Checks run in the order URL, carrier ID, password, then element name, so the message
     * reported is the first failing one. Only empty text fails; a value of a single space passes.
     * Any failure, including one in the encryption call, reaches the caller as a
     * ValidationException carrying the original message.
     */
    protected FacebookTrafficControlDTO getSettings() throws ValidationException {
        try {

            String url = urlTF.getText();
            if (url == null || url.isEmpty()) {
                throw new ValidationException(Msgi18n.getString("Facebook.PropertiesDlg.URL_CANNOT_BE_EMPTY"));
            }

            String carrierId = carrierIdTF.getText();
            if (carrierId == null || carrierId.isEmpty()) {
                throw new ValidationException(Msgi18n.getString("Facebook.PropertiesDlg.CARRIER_CANNOT_BE_EMPTY"));
            }

            String password = passwordTF.getText();
            if (password == null || password.isEmpty()) {
                throw new ValidationException(Msgi18n.getString("Facebook.PropertiesDlg.PASSWORD_CANNOT_BE_EMPTY"));
            }

            String encriptedPassword = SecurityUtils.getClientSecurityManager().encrypt(password);

            String elementName = elementNameTF.getText();
            // Element name is required only while reporting is on; with reporting off an empty
            // name is accepted and stored as null below.
            if (enableReportCB.isSelected() && (elementName == null || elementName.isEmpty())) {
                throw new ValidationException(Msgi18n.getString("Facebook.PropertiesDlg.ELEMENT_NAME_CANNOT_BE_EMPTY"));
            }

            FacebookTrafficControlDTO dto = new FacebookTrafficControlDTO();
            dto.setFacebookApiUrl(url);
            dto.setFacebookApiUrlChanged(facebookApiUrlChanged);
            dto.setCarrierID(carrierId);
            dto.setCarrierIDChanged(carrierIDChanged);
            dto.setVendorPassword(encriptedPassword);
            dto.setVendorPasswordChanged(vendorPasswordChanged);
            dto.setVendorID(vendorIdTF.getText());
            dto.setPeriodicUpdate(onButt.isSelected());
            dto.setPeriodicUpdateChanged(periodicUpdateChanged);
            dto.setReport(enableReportCB.isSelected());
            dto.setReportChanged(reportChanged);
            dto.setElement(enableReportCB.isSelected() ? elementName : null);
            dto.setElementChanged(elementChanged);

            ArrayList<FBRevisionDef> allRevisions = categoriesPanel.getAllRevisions();
            ArrayList<FacebookRevisionEntity> allCategories = new ArrayList<FacebookRevisionEntity>();
            FBRevisionDef def = null;
            // Becomes true if at least one revision is in state DIRTY. For example, three
            // revisions with one DIRTY give true, and an empty list gives false. Every revision is
            // converted and sent whatever its state.
            boolean allCategoriesChanged = false;
            for (int i = 0; i < allRevisions.size(); i++) {
                def = allRevisions.get(i);
                allCategories.add(FBUtil.revisionDef2Entity(def));
                if (def.getState().equals(FBRevisionState.DIRTY)) {
                    allCategoriesChanged = true;
                }
            }
            dto.setAllCategories(allCategories);
            dto.setAllCategoriesChanged(allCategoriesChanged);


            return dto;
        } catch (Throwable t) {
            throw new ValidationException(t.getMessage());

        }

    }

    /**
     * Any action on the checkbox or on either radio button marks that setting as changed, even if
     * a later click restores the original value. Toggling reporting also enables or disables the
     * element label and field to match.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == enableReportCB) {
            reportChanged = true;
            elementNameLbl.setEnabled(enableReportCB.isSelected());
            elementNameTF.setEnabled(enableReportCB.isSelected());
        } else if (source == onButt || source == offButt) {
            periodicUpdateChanged = true;
        }


    }

    /**
     * @return - true if we have required details for check update
     */
    public boolean doRequiredDetailsExistForCheckUpdate() {
        // Applies the same three emptiness checks as getSettings, but returns false instead of
        // throwing, and ignores the element name.
        String url = urlTF.getText();
        if (url == null || url.isEmpty()) {
            return false;
        }

        String carrierId = carrierIdTF.getText();
        if (carrierId == null || carrierId.isEmpty()) {
            return false;
        }

        String password = passwordTF.getText();
        if (password == null || password.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * The panel is the single listener for all these sources; the callbacks below tell them apart
     * by identity.
     */
    private void setListeners() {
        urlTF.getDocument().addDocumentListener(this);
        carrierIdTF.getDocument().addDocumentListener(this);
        passwordTF.getDocument().addDocumentListener(this);
        elementNameTF.getDocument().addDocumentListener(this);

        onButt.addActionListener(this);
        offButt.addActionListener(this);
        enableReportCB.addActionListener(this);

    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        detectChangeInTFs(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        detectChangeInTFs(e);
    }

    /**
     * Attribute changes are handled the same as inserts and removals, so they also set the field's
     * flag.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        detectChangeInTFs(e);
    }

    // marks the field whose document was edited as changed
    private void detectChangeInTFs(DocumentEvent e) {
        // Compares by identity against each field's current document; an event from any other
        // document matches none of them and changes nothing.
        Document doc = e.getDocument();
        if (doc == urlTF.getDocument()) {
            facebookApiUrlChanged = true;
        } else if (doc == carrierIdTF.getDocument()) {
            carrierIDChanged = true;
        } else if (doc == passwordTF.getDocument()) {
            vendorPasswordChanged = true;
        } else if (doc == elementNameTF.getDocument()) {
            elementChanged = true;
        }
    }
}
