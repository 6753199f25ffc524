/*
 * Shows a dialog for editing the RADIUS, TACACS+ and LDAP settings held in one
 * EnterpriseExternalServerTopicDTO, with a combo box that switches between one card per protocol.
 * The constructor keeps the DTO, builds the cards and loads the DTO's values into the widgets
 * through setProtocolConfig. OK or Enter runs doSave, which runs every check in validateDlg first,
 * and only then writes back the values that differ, raising the matching changed flag for each. It
 * then sets the OK flag read by isOK and disposes the dialog. Cancel disposes without touching the
 * DTO. When white labeling is on, a fixed default client identifier is shown as a placeholder
 * label and mapped back on save.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.management.dto.EnterpriseExternalServerTopicDTO;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.JTableHeader;

/**
 * The Class ProtocolConfigDlg.
 */
public class ProtocolConfigDlg extends JDialog implements ActionListener, KeyListener {

    /** The Constant REQUEST_TIMEOUT_MAX_VALUE. */
    public static final int REQUEST_TIMEOUT_MAX_VALUE = 100000;
    /** The Constant REQUEST_TIMEOUT_MIN_VALUE. */
    public static final int REQUEST_TIMEOUT_MIN_VALUE = 0;

    /** The Constant REQUEST_RETRIES_MAX_VALUE. */
    public static final int REQUEST_RETRIES_MAX_VALUE = 3;
    /** The Constant REQUEST_RETRIES_MIN_VALUE. */
    public static final int REQUEST_RETRIES_MIN_VALUE = 0;
    /** The Constant REQUEST_RETRIES_DEFAULT_VALUE. */
    public static final int REQUEST_RETRIES_DEFAULT_VALUE = 1;

    /** The Constant CLIENT_IDENTIFIER_MAX_LENGTH. */
    public static final int CLIENT_IDENTIFIER_MAX_LENGTH = 100;
    /** The Constant CLIENT_IDENTIFIER_MIN_LENGTH. */
    public static final int CLIENT_IDENTIFIER_MIN_LENGTH = 4;

    /** Indicator whether white labeling enabled or not */
    private boolean isWhiteLabelingEnabled = ParamCacheMGR.getInstance().isWhiteLabelingEnable();

    /**
     * This stored client identifier is swapped for EMAIL_REPLACEMENT on load and restored on save,
     * but only while white labeling is enabled.
     */
    private static final String EMAIL_TO_REPLACE = "nms-default@provider.example";
    private static final String EMAIL_REPLACEMENT = "[Default Email]";

    /** The ok button. */
    private JButton okButton = new JButton();

    /** The cancel button. */
    private JButton cancelButton = new JButton();

    /** The base dn tf. */
    private JTextField baseDnTf = new JTextField(30);

    /** The radius request time out label. */
    private JLabel radiusRequestTimeOutLabel = new JLabel(Msgi18n.getString("UserDefinition.EditorDlg.REQUEST_TIME_OUT"));

    /** The tacacs request time out label. */
    private JLabel tacacsRequestTimeOutLabel = new JLabel(Msgi18n.getString("UserDefinition.EditorDlg.REQUEST_TIME_OUT"));

    /** The radius request time out text field. */
    private JTextField radiusRequestTimeOutTextField = new JTextField(20);

    /** The tacacs request time out text field. */
    private JTextField tacacsRequestTimeOutTextField = new JTextField(20);

    /** The radius request retries label. */
    private JLabel radiusRequestRetriesLabel = new JLabel(Msgi18n.getString("UserDefinition.EditorDlg.REQUEST_RETRIES"));

    /** The radius request retries spinner. */
    private JSpinner radiusRequestRetriesSpinner = new JSpinner();

    /** The radius client identifier label. */
    private JLabel radiusClientIdentifierLabel = new JLabel(Msgi18n.getString("UserDefinition.EditorDlg.CLIENT_IDENTIFIER"));

    /** The radius client identifier text field. */
    private JTextField  radiusClientIdentifierTextField = new JTextField(20);

    /** The roles2groups table. */
    private Roles2GroupsTable roles2groupsTable = new Roles2GroupsTable();

    /** The protocol combo. */
    private JComboBox<String> protocolCombo = new JComboBox<String>();

    /** The card panel. */
    private JPanel cardPanel = new JPanel();

    /** The card layout. */
    private CardLayout cardLayout = new CardLayout();

    /** The ext server config. */
    private EnterpriseExternalServerTopicDTO extServerConfig = null;

    /** The b ok. */
    private boolean bOK = false;

    /**
     * Instantiates a new protocol config dlg.
     *
     * @param parent the parent
     * @param mtopicDTO the mtopic dto
     */
    public ProtocolConfigDlg(Frame parent, EnterpriseExternalServerTopicDTO mtopicDTO)
    {
        // The DTO must be stored before buildDialog, because buildDialog ends by calling
        // setProtocolConfig, which reads it.
        super(parent);
        extServerConfig = mtopicDTO;
        buildDialog();
        // Listeners are attached after buildDialog because buildDialog replaces both button
        // instances; attaching them earlier would wire the discarded buttons.
        addListeners();
    }

    /**
     * Adds the listeners.
     */
    private void addListeners()
    {
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    /**
     * Builds the dialog.
     */
    private void buildDialog()
    {
        getContentPane().setLayout(new BorderLayout());
        setTitle("Protocol Configuration");
        JPanel comboPanel = new JPanel();
        JLabel l = new JLabel("Protocol: ");
        // The combo items double as card names, so each option string must equal one of "RADIUS",
        // "TACACS+" or "LDAP"; CardLayout.show ignores names with no matching card.
        protocolCombo.setModel(new DefaultComboBoxModel<String>(AddEditExtAuthenticationSrvDialog.mProtocolOptions));
        protocolCombo.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                cardLayout.show(cardPanel, protocolCombo.getSelectedItem().toString());
            }
        });
        comboPanel.add(l);
        comboPanel.add(protocolCombo);
        add(comboPanel,"North");

        cardPanel.setLayout(cardLayout);
        add(cardPanel);

        java.awt.Font origFont;
        GridbagPanel radiususPanel = new GridbagPanel();
        radiususPanel.setHorizontalFill();
        // The same upper bound of 100000 is checked again in isMandatoryFieldsValid and quoted in
        // the tooltip.
        radiusRequestTimeOutTextField.setDocument(DocumentsFactory.createIntDocument(REQUEST_TIMEOUT_MAX_VALUE));

        radiusClientIdentifierTextField.setDocument(DocumentsFactory.createTextDocument(CLIENT_IDENTIFIER_MAX_LENGTH));

        radiususPanel.add(radiusClientIdentifierLabel,0,0,1,1);
        radiususPanel.add(radiusClientIdentifierTextField,1,0,1,1);

        radiususPanel.add(radiusRequestTimeOutLabel,0,1,1,1);
        radiususPanel.add(radiusRequestTimeOutTextField,1,1,1,1);

        radiususPanel.add(radiusRequestRetriesLabel,0,2,1,1);


        Integer value = new Integer(REQUEST_RETRIES_DEFAULT_VALUE);
        Integer min = new Integer(REQUEST_RETRIES_MIN_VALUE);
        Integer max = new Integer(REQUEST_RETRIES_MAX_VALUE);
        Integer step = new Integer(1);
        // The default of 1 only seeds the model; setProtocolConfig overwrites it, turning a null
        // stored value into 0.
        SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, step);
        radiusRequestRetriesSpinner.setModel(model);
        JFormattedTextField tf = ((JSpinner.DefaultEditor) radiusRequestRetriesSpinner.getEditor()).getTextField();
        // With the editor text locked, values change only through the arrows, which the model
        // keeps within 0 to 3.
        tf.setEditable(false);
        radiusRequestRetriesSpinner.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        radiususPanel.add(radiusRequestRetriesSpinner,1,2,1,1);

        cardPanel.add(radiususPanel, "RADIUS");

        GridbagPanel tacacsQuotaPanel = new GridbagPanel();
        tacacsQuotaPanel.setHorizontalFill();
        tacacsRequestTimeOutTextField.setDocument(DocumentsFactory.createIntDocument(REQUEST_TIMEOUT_MAX_VALUE));
        tacacsQuotaPanel.add(tacacsRequestTimeOutLabel,0,0,1,1);
        tacacsQuotaPanel.add(tacacsRequestTimeOutTextField,1,0,1,1);

        cardPanel.add(tacacsQuotaPanel, "TACACS+");

        GridbagPanel ldapPanel = new GridbagPanel();
        origFont = baseDnTf.getFont();
        // Keeps the field's original style and size and changes only the font family.
        baseDnTf.setFont(new java.awt.Font("SansSerif", origFont.getStyle(), origFont.getSize()));
        baseDnTf.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                createBaseDnTooltip();
            }

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                createBaseDnTooltip();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                createBaseDnTooltip();
            }
        });

        ldapPanel.setHorizontalFill();
        l = new JLabel("Base DN: ");
        ldapPanel.add(l,0,1,1,1);
        ldapPanel.add(baseDnTf,1,1,1,1);

        // Rows are sized to match the text field's height so the table lines up with the rest of
        // the form.
        roles2groupsTable.setRowHeight(baseDnTf.getPreferredSize().height);
        JTableHeader header = roles2groupsTable.getTableHeader();
        JPanel panel = new JPanel();
        panel.setBorder(new LineBorder(Color.GRAY, 1));
        panel.setLayout(new BorderLayout());
        // A JTable adds its header by itself only inside a JScrollPane, so the header is placed
        // above the table by hand here.
        panel.add(header, BorderLayout.NORTH);
        panel.add(roles2groupsTable, BorderLayout.CENTER);
        ldapPanel.add(panel, 0,4,2,1);

        cardPanel.add(ldapPanel, "LDAP");
        // Tooltips are built only after every field they decorate exists.
        setToolTips();

        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");

        JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(okButton,cancelButton);
        add(buttonsPanel, "South");

        // Values are loaded before pack so the preferred sizes account for the loaded text.
        setProtocolConfig();
        setResizable(false);
        GuiUtils.installDefaultDialogBehavior(this, okButton);
        pack();
    }

    /**
     * Creates the base dn tooltip.
     */
    private void createBaseDnTooltip()
    {
        // The trimmed text is wrapped in HTML so Swing renders the tooltip with the given colour,
        // size and face. The document listener calls this on every edit.
        String html = "<html><p><font color=\"#800080\" size=\"4\" face=\"Verdana\">" +
                baseDnTf.getText().trim() + "</font></p></html>";
        baseDnTf.setToolTipText(html);
    }

    /**
     * Sets the tool tips.
     */
    private void setToolTips()
    {
        StringBuilder sbReqTimeOut = new StringBuilder();
        sbReqTimeOut.append(Msgi18n.getString("UserDefinition.EditorDlg.TOOLTIP_REQUEST_TIME_OUT"))
                    .append(" ")
                    .append(Msgi18n.getString("UserDefinition.EditorDlg.TOOLTIP_VALID_RANGE"))
                    .append(REQUEST_TIMEOUT_MIN_VALUE)
                    .append("...")
                    .append(REQUEST_TIMEOUT_MAX_VALUE);
        radiusRequestTimeOutTextField.setToolTipText(sbReqTimeOut.toString());
        radiusRequestTimeOutTextField.setToolTipText(sbReqTimeOut.toString());


        StringBuilder sbReqRetries = new StringBuilder();
        sbReqRetries.append(Msgi18n.getString("UserDefinition.EditorDlg.TOOLTIP_REQUEST_RETRIES"))
                .append(" ")
                .append(Msgi18n.getString("UserDefinition.EditorDlg.TOOLTIP_VALID_RANGE"))
                .append(REQUEST_RETRIES_MIN_VALUE)
                .append("...")
                .append(REQUEST_RETRIES_MAX_VALUE);
        radiusRequestRetriesSpinner.setToolTipText(sbReqRetries.toString());

        StringBuilder sbClientIdent = new StringBuilder();
        sbClientIdent.append(Msgi18n.getString("UserDefinition.EditorDlg.TOOLTIP_CLIENT_IDENTIFIER"))
                    .append(" ")
                    .append(Msgi18n.getString("UserDefinition.EditorDlg.TOOLTIP_VALID_LENGTH"))
                    .append(CLIENT_IDENTIFIER_MIN_LENGTH)
                    .append("...")
                    .append(CLIENT_IDENTIFIER_MAX_LENGTH)
                    .append(" ")
                    .append(Msgi18n.getString("UserDefinition.EditorDlg.TOOLTIP_CHARACTERS"));
        radiusClientIdentifierTextField.setToolTipText(sbClientIdent.toString());
    }

    /**
     * Sets the protocol config.
     */
    public void setProtocolConfig()
    {
        // The radius, TACACS and LDAP configurations and the roles-to-groups map must all be
        // non-null here, since each is dereferenced or copied without a check.
        EnterpriseExternalServerTopicDTO.RadiusConfiguration radiusConfig = extServerConfig.getRadiusConfiguration();

        Integer radiusTimeout = radiusConfig.getRequestTimeout();
        if (radiusTimeout == null )
            radiusTimeout = 0;
        // A missing timeout is shown as 0, and doSave also turns an empty field into 0.
        radiusRequestTimeOutTextField.setText(Integer.toString(radiusTimeout));

        // Retries are read from the top-level DTO, not from the RADIUS configuration object.
        Integer radiusRetries = extServerConfig.getRequestRetries();
        if (radiusRetries == null)
            radiusRetries = 0;

        // SpinnerNumberModel throws IllegalArgumentException for a value outside 0 to 3, so a
        // stored retries value must lie in that range.
        radiusRequestRetriesSpinner.setValue(new Integer(radiusRetries));

        String radiusClientIdentifierVal = extServerConfig.getClientIdentifier();
        // The stored value is trimmed for the comparison, so the default identifier is still
        // recognised with surrounding spaces.
        if ((isWhiteLabelingEnabled) && (radiusClientIdentifierVal != null)
            && (radiusClientIdentifierVal.trim().equals(EMAIL_TO_REPLACE))) {
            radiusClientIdentifierVal = EMAIL_REPLACEMENT;
        }
        // A null identifier clears the field, because JTextComponent.setText treats null as
        // deleting the text.
        radiusClientIdentifierTextField.setText(radiusClientIdentifierVal);

        Integer tacacsTimeout = extServerConfig.getTacacsConfiguration().getRequestTimeout();
        if (tacacsTimeout == null )
            tacacsTimeout = 0;
        tacacsRequestTimeOutTextField.setText(Integer.toString(tacacsTimeout));

        EnterpriseExternalServerTopicDTO.LdapConfiguration ldapConfig = extServerConfig.getLdapConfiguration();
        Map<Integer, String> map = ldapConfig.getRolesToGroups();
        baseDnTf.setText(ldapConfig.getContextUsers());
        // Called explicitly because setText fires no document event when the text stays empty,
        // which would leave the tooltip unset.
        createBaseDnTooltip();
        // The table gets a copy, so edits stay out of the DTO's map until doSave compares the two
        // and stores the table's data.
        roles2groupsTable.setData(new HashMap<Integer, String>(map));
        protocolCombo.setSelectedIndex(0);
        // The explicit show covers the case where index 0 was already selected, since then no item
        // event fires to switch the card.
        cardLayout.show(cardPanel, "RADIUS");
    }

    /**
     * Action performed.
     *
     * @param event the event
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Sources are matched by identity against the current button instances.
        Object object = event.getSource();
        if (object == okButton)
        {
            okButton_actionPerformed(event);
        }
        else if (object == cancelButton)
        {
            cancelButton_actionPerformed(event);
        }
    }

    /**
     * Validate dlg.
     *
     * @return true, if successful
     */
    private boolean validateDlg()
    {
        //validates client identifier, timeout and retries
        if (!isMandatoryFieldsValid()) {
            return false;
        }
        //Validate Base DN
        String sVal = baseDnTf.getText();
        // Text made only of spaces is also rejected, because the check runs after trim.
        if (sVal.trim().isEmpty())
        {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "LDAP: Base DN cannot be empty");
            protocolCombo.setSelectedItem("LDAP");
            // Both the combo and the card are switched so that the user sees the field in error
            // before focus moves to it.
            cardLayout.show(cardPanel, "LDAP");
            baseDnTf.requestFocus();
            return false;
        }
        //validate roles2groupsTable
        if (roles2groupsTable.containEmptyGroups())
        {
            // The dialog switches to the LDAP card so the roles-to-groups table is visible after
            // the warning.
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "LDAP Groups cannot be empty");
            protocolCombo.setSelectedItem("LDAP");
            cardLayout.show(cardPanel, "LDAP");
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: client identifier, then RADIUS timeout, then retries. The first failure
     * stops the checks and returns false.
     */
    public boolean isMandatoryFieldsValid() {
        String clientStr = radiusClientIdentifierTextField.getText();
        // The placeholder label is mapped back first, so the length rule applies to the real
        // stored identifier and not to the label.
        if ((isWhiteLabelingEnabled) && clientStr.equals(EMAIL_REPLACEMENT)) {
            clientStr = EMAIL_TO_REPLACE;
        }
        // With bounds 4 and 100, "abc" (3 characters) fails, "abcd" passes, and a 101-character
        // value fails.
        if (clientStr.isEmpty()
                || clientStr.length() < CLIENT_IDENTIFIER_MIN_LENGTH
                || clientStr.length() > CLIENT_IDENTIFIER_MAX_LENGTH)
        {
            StringBuffer strBuf = new StringBuffer()
                    .append("Radius:")
                    .append(Msgi18n.getString("UserDefinition.EditorDlg.VALIDATION.ILLEGAL_CLIENT_IDFENTIFIER"))
                    .append("")
                    .append(Msgi18n.getString("UserDefinition.EditorDlg.TOOLTIP_VALID_LENGTH"))
                    .append(Integer.toString(ProtocolConfigDlg.CLIENT_IDENTIFIER_MIN_LENGTH))
                    .append("...")
                    .append(Integer.toString(ProtocolConfigDlg.CLIENT_IDENTIFIER_MAX_LENGTH))
                    .append(" ")
                    .append(Msgi18n.getString("UserDefinition.EditorDlg.TOOLTIP_CHARACTERS"));
            // The dialog switches to the RADIUS card before the message so the offending field is
            // on screen.
            protocolCombo.setSelectedItem("RADIUS");
            cardLayout.show(cardPanel, "RADIUS");
            AppUtils.showInfoMessage(Controller.getInstance().getFrame(), strBuf.toString());
            return false;
        }
        //validate Timeouts (an empty field counts as 0, as when saving)
        String timeOutStr = radiusRequestTimeOutTextField.getText().trim();
        // An empty field counts as 0, which lies inside 0 to 100000.
        int timeOutVal = timeOutStr.isEmpty() ? 0 : Integer.parseInt(timeOutStr);
        // This check returns false without showing any message.
        if (timeOutVal < ProtocolConfigDlg.REQUEST_TIMEOUT_MIN_VALUE || timeOutVal > ProtocolConfigDlg.REQUEST_TIMEOUT_MAX_VALUE) {
            return false;
        }
        //Validate Request Retries
        int reqRetriesVal = (Integer) radiusRequestRetriesSpinner.getValue();
        // The spinner model already bounds the value, so this check restates the 0 to 3 range.
        if (reqRetriesVal > ProtocolConfigDlg.REQUEST_RETRIES_MAX_VALUE || reqRetriesVal < ProtocolConfigDlg.REQUEST_RETRIES_MIN_VALUE) {
            return false;
        }
        return true;
    }

    /**
     * Ok button_action performed.
     *
     * @param event the event
     */
    void okButton_actionPerformed(ActionEvent event)
    {
        // The OK button and the Enter key both end in doSave.
        doSave();
    }

    /**
     * Every validation runs before any write, so a failed check leaves the DTO untouched and the
     * dialog open.
     */
    public void doSave()
    {
        if (!validateDlg()) {
            return;
        }
        //Handle RADIUS TAB settings
        EnterpriseExternalServerTopicDTO.RadiusConfiguration radiusConfig =extServerConfig.getRadiusConfiguration();
        String radiusTimeoutStr = radiusRequestTimeOutTextField.getText().trim();
        Integer radiusTimeout = radiusTimeoutStr.isEmpty()?0:Integer.parseInt(radiusTimeoutStr);
        // Integer.equals is false against null: a stored null timeout with an empty field gives 0,
        // 0.equals(null) is false, so the changed flag is set and 0 is stored.
        if (!radiusTimeout.equals(radiusConfig.getRequestTimeout()))
        {
            radiusConfig.setRequestTimeoutChanged(true);
            radiusConfig.setRequestTimeout(radiusTimeout);
        }

        Integer radiusRetries = (Integer)radiusRequestRetriesSpinner.getValue();
        // The spinner model always holds a value, but null is still mapped to 0 so the equals call
        // that follows is safe.
        if (radiusRetries == null) {
            radiusRetries = 0;
        }
        if (!radiusRetries.equals(extServerConfig.getRequestRetries()))
        {
            extServerConfig.setRequestRetriesChanged(true);
            extServerConfig.setRequestRetries(radiusRetries);
        }

        String clientId = radiusClientIdentifierTextField.getText().trim();
        // The value is trimmed before the placeholder check and the comparison, so padding alone
        // does not count as a change.
        if ((isWhiteLabelingEnabled) && clientId.equals(EMAIL_REPLACEMENT)) {
            clientId = EMAIL_TO_REPLACE;
        }
        if (!clientId.equals(extServerConfig.getClientIdentifier()))
        {
            extServerConfig.setClientIdentifierChanged(true);
            extServerConfig.setClientIdentifier(clientId);
        }


        //Handle TACACS TAB settings
        EnterpriseExternalServerTopicDTO.TacacsConfiguration tacacsConfig =extServerConfig.getTacacsConfiguration();
        String tacacsTimeoutStr = tacacsRequestTimeOutTextField.getText().trim();
        Integer tacacsTimeout = tacacsTimeoutStr.isEmpty()?0:Integer.parseInt(tacacsTimeoutStr);
        // TACACS+ follows the same rule as RADIUS: an empty field becomes 0 and a null stored
        // value counts as changed.
        if (!tacacsTimeout.equals(tacacsConfig.getRequestTimeout()))
        {
            tacacsConfig.setRequestTimeoutChanged(true);
            tacacsConfig.setRequestTimeout(tacacsTimeout);
        }

        //Handle LDAP TAB settings
        EnterpriseExternalServerTopicDTO.LdapConfiguration ldapConfig =extServerConfig.getLdapConfiguration();

        String sVal = baseDnTf.getText().trim();
        // The trimmed Base DN is compared, so only a real difference sets the changed flag.
        if (!sVal.equals(ldapConfig.getContextUsers()))
        {
            ldapConfig.setContextUsersChanged(true);
            ldapConfig.setContextUsers(sVal);
        }

        Map<Integer, String> data = roles2groupsTable.getData();
        // Map.equals compares entries, so the flag is set only when a role or group mapping
        // differs from the stored one.
        if (!data.equals(ldapConfig.getRolesToGroups()))
        {
            ldapConfig.setRolesToGroupsChanged(true);
            ldapConfig.setRolesToGroups(data);
        }

       // The same nested objects taken from the getters are stored back into the DTO.
       extServerConfig.setLdapConfiguration(ldapConfig);
       extServerConfig.setRadiusConfiguration(radiusConfig);
       extServerConfig.setTacacsConfiguration(tacacsConfig);

       // The flag is set before dispose so a caller that checks isOK after the dialog closes sees
       // the accepted state.
       bOK = true;
       dispose();
    }

    /**
     * Checks if is ok.
     *
     * @return true, if is ok
     */
    public boolean isOK()
    {
        // Stays false after Cancel or a failed validation.
        return bOK;
    }

    /**
     * Cancel button_action performed.
     *
     * @param event the event
     */
    void cancelButton_actionPerformed(ActionEvent event)
    {
        // Cancel only disposes: the OK flag stays false and no DTO field is written.
        dispose();
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Enter runs the same save path as the OK button, including validation.
        int iCode = e.getKeyCode();
        if (iCode == KeyEvent.VK_ENTER)
         {
             doSave();
         }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }
}
