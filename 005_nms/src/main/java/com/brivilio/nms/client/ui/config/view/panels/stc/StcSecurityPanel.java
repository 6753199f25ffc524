/*
 * Edits a collector's security settings on one configuration tab: service switches for telnet,
 * ping reply, SSH and enhanced TCP security, a console/telnet timeout, and a list of hosts allowed
 * access. setFieldsInPanel copies a CSecurityConfDTO into the widgets and only then attaches the
 * action listeners. actionPerformed records which settings were touched by setting per-field
 * change flags on that same DTO. validatePanel checks the timeout and the host list, and
 * getFieldsFromPanel writes the widget values back into the DTO and returns it. The host table
 * calls back into loadHost through SecurityHostIfc when a row is chosen, and its add/update/delete
 * buttons are handled in handleAllowedHostsButtonAction.
 */
package com.brivilio.nms.client.ui.config.view.panels.stc;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.msgs.Msgs;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.IntDocument;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.client.common.validators.ValidatorsFactory;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.AccessHostTable;
import com.brivilio.nms.client.ui.config.view.panels.common.AccessHostsTableModel;
import com.brivilio.nms.client.ui.config.view.panels.common.SecurityHostIfc;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CSecurityConfDTO;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Topic panel laid out with absolute bounds (null layouts); it is its own focus and action
 * listener, and is passed to AccessHostTable as the SecurityHostIfc callback.
 */
public class StcSecurityPanel extends AbstractTopicPanel implements
        FocusListener, ItemListener, MouseListener, ActionListener ,SecurityHostIfc{

    private JCheckBox enableTelnetCheckBox = new JCheckBox();
    private JCheckBox enablePingCheckBox = new JCheckBox();
    private JCheckBox enhancedTcpSecurityCheckBox = new JCheckBox();
    private JCheckBox enableSshCheckBox = new JCheckBox();
    private JLabel timeoutTelnetLabel = new JLabel();
    private JLabel timeoutTelnetLabel2 = new JLabel();
    /**
     * Holds the timeout in seconds as typed; blank means unlimited and is stored as 0 in the DTO.
     */
    private JTextField timeoutTelnetTextField = new JTextField();
    private JPanel accessPanel = new JPanel();
    private JButton addButton = new JButton(Msgi18n.getString("Configuration.STC.StcSecurity.ADD"));
    private JButton updateButton = new JButton(Msgi18n.getString("Configuration.STC.StcSecurity.UPDATE"));
    private JButton deleteButton = new JButton(Msgi18n.getString("Configuration.STC.StcSecurity.DELETE"));
    private IpTextField ipTextField = new IpTextField();
    private JLabel ipPromptLabel = new JLabel(Msgi18n.getString("Configuration.STC.StcSecurity.IP"));
    /**
     * Created in buildAccessPanel, not at declaration, because its model needs the selected
     * collector id and the application server address; it stays null until then.
     */
    private AccessHostTable accessHostTable = null;
    private JScrollPane accessScrollTable = null;
    private JPanel generalPanel = new JPanel();
    private JRadioButton unlimitedAccessRadioBtn = new JRadioButton();
    private JRadioButton specificAccessRadioBtn = new JRadioButton();
    private ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Address of the application server, fetched once in the constructor and passed to the host
     * table model so that server can be kept in a restricted host list.
     */
    private String appServerHost = null;
    /**
     * The DTO last passed to setFieldsInPanel; it is edited in place and returned by
     * getFieldsFromPanel, so actionPerformed, getFieldsFromPanel and tagVariableChange all need
     * setFieldsInPanel to have run first.
     */
    private CSecurityConfDTO securityDTO = null;

    public StcSecurityPanel(ConfigPane configPane) {
        super(configPane);
        setLayout(null);
        setSize(550, 302);
        // Must run before buildAccessPanel, which hands this address to the table model.
        appServerHost = Controller.fetchApplicServerAddress();
        buildGeneralPanel();
        // The access panel creates accessHostTable and accessScrollTable, so it must come before
        // the listener setup below, which would otherwise dereference null.
        buildAccessPanel();
        addFocusListeners();
        addMouseListeners();
    }

    /**
     * Mouse events on these components go to configPane, not to this panel; the panel's own
     * MouseListener methods are empty and are not registered here.
     */
    private void addMouseListeners() {
        timeoutTelnetTextField.addMouseListener(configPane);
        accessScrollTable.addMouseListener(configPane);
        addButton.addMouseListener(configPane);
        updateButton.addMouseListener(configPane);
        deleteButton.addMouseListener(configPane);
        ipTextField.addMouseListener(configPane);

    }

    /**
     * Builds the upper box: four checkboxes stacked 22 pixels apart starting at y=24, then the
     * timeout label pair and its text field to the right of the first label.
     */
    private void buildGeneralPanel() {
        TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
        titledBorder.setTitle(Msgi18n.getString("Configuration.STC.StcSecurity.GENERAL_ATTRIBUTES"));

        generalPanel.setBorder(titledBorder);
        generalPanel.setBounds(12, 12, 525, 172);
        generalPanel.setLayout(null);
        add(generalPanel);

        enableTelnetCheckBox.setText(Msgi18n.getString("Configuration.STC.StcSecurity.ENABLE_TELNET"));
        enableTelnetCheckBox.setToolTipText(Msgi18n.getString("Configuration.STC.StcSecurity.Tooltip.INDICATES_WHETHER_TELNET_SHOULD_BE_ENABLED_ON_NETENFORCER"));
        generalPanel.add(enableTelnetCheckBox);
        enableTelnetCheckBox.setBounds(12, 24, 200, 22);

        enablePingCheckBox.setText(Msgi18n.getString("Configuration.STC.StcSecurity.ENABLE_PING_REPLY"));
        enablePingCheckBox.setToolTipText(Msgi18n.getString("Configuration.STC.StcSecurity.Tooltip.INDICATES_WHETHER_PING_REPLY_SHOULD_BE_ENABLED_ON_NETENFORCER"));
        generalPanel.add(enablePingCheckBox);
        enablePingCheckBox.setBounds(12, 46, 200, 22);

        enhancedTcpSecurityCheckBox.setText(Msgi18n.getString("Configuration.STC.StcSecurity.ENABLE_ENHANCES_TCP_SECURITY"));
        enhancedTcpSecurityCheckBox.setToolTipText(Msgi18n.getString("Configuration.STC.StcSecurity.Tooltip.ENABLING_MAY_ASSIST_IN_PREVENTIGN_DOS_ATTACKS"));
        generalPanel.add(enhancedTcpSecurityCheckBox);
        enhancedTcpSecurityCheckBox.setBounds(12, 68, 300, 22);

        enableSshCheckBox.setText(Msgi18n.getString("Configuration.STC.StcSecurity.ENABLE_SSH"));
        generalPanel.add(enableSshCheckBox);
        enableSshCheckBox.setBounds(12, 90, 300, 22);
        enableSshCheckBox.setToolTipText(Msgi18n.getString("Configuration.STC.StcSecurity.Tooltip.ENABLES_SSH_FUNCTIONALITY"));

        timeoutTelnetLabel.setText(Msgi18n.getString("Configuration.STC.StcSecurity.CONSOLE_OR_TELNET_CONNECTION_TIMEOUT_SECS"));
        generalPanel.add(timeoutTelnetLabel);
        timeoutTelnetLabel.setBounds(12, 112, 270, 22);

        timeoutTelnetLabel2.setText(Msgi18n.getString("Configuration.STC.StcSecurity.LEAVE_BLANK_FOR_UNLIMITED_TIMEOUT"));
        generalPanel.add(timeoutTelnetLabel2);
        timeoutTelnetLabel2.setBounds(12, 129, 270, 22);

        generalPanel.add(timeoutTelnetTextField);
        timeoutTelnetTextField.setBounds(282, 112, 40, 22);
        timeoutTelnetTextField.setToolTipText(Msgi18n.getString("Configuration.STC.StcSecurity.Tooltip.INDICATES_TIMEOUT_IN_SECONDS_FOR_A_CONSOLE_OR_TELNET_CONNECTION"));
        // The document is created by DocumentsFactory with the arguments 255 and 3; the value
        // range 0 to 255 is enforced separately in validatePanel.
        timeoutTelnetTextField.setDocument((IntDocument)DocumentsFactory.createIntDocument(255,3));


    }

    /**
     * Builds the lower box: two radio buttons in one group, the IP entry field with its label, the
     * add/update/delete buttons, and the scrolling host table on the right.
     */
    private void buildAccessPanel() {
        TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
        titledBorder.setTitle(Msgi18n.getString("Configuration.STC.StcSecurity.HOSTS_ALLOWED_TO_ACCESS_COLLECTOR"));

        accessPanel.setBorder(titledBorder);
        accessPanel.setBounds(12, 186, 525, 163);
        accessPanel.setLayout(null);
        add(accessPanel);


        unlimitedAccessRadioBtn.setText(Msgi18n.getString("Configuration.STC.StcSecurity.UNRESTRICTED_ACCESS_ALLOWED"));
        unlimitedAccessRadioBtn.setSize(400, 22);
        unlimitedAccessRadioBtn.setLocation(12, 24);
        // Unlimited access is the initial choice; setAllowedHostsAndIPs switches to the specific
        // list when loaded hosts exist.
        unlimitedAccessRadioBtn.setSelected(true);
        unlimitedAccessRadioBtn.setToolTipText(Msgi18n.getString("Configuration.STC.StcSecurity.Tooltip.THIS_ALLOWS_ALL_HOSTS_TO_ACCESS_NETENFORCER"));
        accessPanel.add(unlimitedAccessRadioBtn);

        specificAccessRadioBtn.setText(Msgi18n.getString("Configuration.STC.StcSecurity.LIMIT_ACCESS_AS_INDICATED_NETXPLORER_SERVER_INCLUDED"));
        specificAccessRadioBtn.setSize(400, 22);
        specificAccessRadioBtn.setLocation(12, 46);
        specificAccessRadioBtn.setToolTipText(Msgi18n.getString("Configuration.STC.StcSecurity.Tooltip.THIS_LIMITS_ACCESS_TO_THE_NETENFORCER_TO_INCLUDE_ONLY_NETEXPLORER_SERVER_AND_HOSTS_IN_LIST"));
        accessPanel.add(specificAccessRadioBtn);

        buttonGroup.add(unlimitedAccessRadioBtn);
        buttonGroup.add(specificAccessRadioBtn);

        Integer collectorId = configPane.getSelectedId();

        // The table is given this panel so that it can call loadHost when a row is picked.
        accessHostTable = new AccessHostTable(this,new AccessHostsTableModel(collectorId, appServerHost));

        accessScrollTable = new JScrollPane(accessHostTable);
        accessScrollTable.setBounds(330, 68, 170, 86);
        accessPanel.add(accessScrollTable);
        accessScrollTable.setToolTipText(Msgi18n.getString("Configuration.STC.StcSecurity.Tooltip.THIS_LIMITS_ACCESS_TO_THE_NETENFORCER_EMPTY_LIST_UNLIMITED_ACCESS"));

        addButton.setSize(95, 22);
        addButton.setLocation(220, 68);
        accessPanel.add(addButton);

        updateButton.setSize(95, 22);
        updateButton.setLocation(220, 94);
        accessPanel.add(updateButton);

        deleteButton.setSize(95, 22);
        deleteButton.setLocation(220, 120);
        accessPanel.add(deleteButton);

        ipTextField.setSize(130, 22);
        ipTextField.setLocation(85, 68);
        accessPanel.add(ipTextField);

        ipPromptLabel.setSize(70, 22);
        ipPromptLabel.setLocation(60, 68);
        accessPanel.add(ipPromptLabel);

        accessHostTable.setToolTipText(Msgi18n.getString("Configuration.STC.StcSecurity.Tooltip.LIST_OF_HOSTS_WITH_PERMISSION_TO_ACCESS_THE_NETENFORCER"));
        ipTextField.setToolTipText(Msgi18n.getString("Configuration.STC.StcSecurity.Tooltip.SUPPLY_A_PERMITTED_ADDRESS_TO_ACCESS_THE_NETENFORCER"));

        // Starts with the host controls disabled to match the preselected unlimited-access button.
        hiliteAccessPanel(false);
    }

    /**
     * Only ipTextField reacts to focus (see focusGained); the other registrations reach focusLost,
     * which does nothing.
     */
    protected void addFocusListeners() {
        enableTelnetCheckBox.addFocusListener(this);
        enablePingCheckBox.addFocusListener(this);
        enableSshCheckBox.addFocusListener(this);
        enhancedTcpSecurityCheckBox.addFocusListener(this);
        timeoutTelnetTextField.addFocusListener(this);
        addButton.addFocusListener(this);
        updateButton.addFocusListener(this);
        deleteButton.addFocusListener(this);
        ipTextField.addFocusListener(this);
        accessHostTable.addFocusListener(this);
        unlimitedAccessRadioBtn.addFocusListener(this);
        specificAccessRadioBtn.addFocusListener(this);
    }

    /**
     * Fills the host table from the DTO and picks the matching radio button. A non-empty list
     * selects specific access and enables the host controls, while a null or empty list falls back
     * to unlimited access.
     */
    protected void setAllowedHostsAndIPs() {
      Collection allowedHosts = securityDTO.getAllowedHosts();

      if (allowedHosts != null) {
          // Each DeviceAccessListDTO is appended to the table as it stands, including its status.
          if (allowedHosts.size() > 0) {
              Iterator iterator = allowedHosts.iterator();
              while (iterator.hasNext()) {
                  DeviceAccessListDTO hostObj = (DeviceAccessListDTO) iterator.next();
                  accessHostTable.addHost(hostObj);
              }
              specificAccessRadioBtn.setSelected(true);
              hiliteAccessPanel(true);
          } else {
              // No hosts exist in list, default this to unlimited access
              unlimitedAccessRadioBtn.setSelected(true);
              hiliteAccessPanel(false);
          }
      } else {
          // No hosts exist in list, default this to unlimited access
          unlimitedAccessRadioBtn.setSelected(true);
          hiliteAccessPanel(false);
      }
  }

    /**
     * Objects that are not a CSecurityConfDTO are ignored and leave the panel unchanged. Each flag
     * maps 1 to checked and any other value to unchecked, and a null flag leaves its checkbox as
     * it was.
     */
    protected void setFieldsInPanel(Object obj) throws
            ConfigurationException {
        if (obj instanceof CSecurityConfDTO) {
            securityDTO = (CSecurityConfDTO)obj;

            // For example, a telnet flag of 1 checks the box, while 2 or 0 clears it.
            Integer Ival = securityDTO.getIsTelnetEnabled();
            boolean bVal;
            if (Ival != null) {
                bVal = false;
                if (Ival.intValue() == 1) {
                    bVal = true;
                }
                enableTelnetCheckBox.setSelected(bVal);
            }

            Ival = securityDTO.getIsPingEnabled();
            if (Ival != null) {
                bVal = false;
                if (Ival.intValue() == 1) {
                    bVal = true;
                }
                enablePingCheckBox.setSelected(bVal);
            }

            Ival = securityDTO.getSsh();
            if (Ival != null) {
                bVal = false;
                if (Ival.intValue() == 1) {
                    bVal = true;
                }
                enableSshCheckBox.setSelected(bVal);
            }

            Ival = securityDTO.getEnhancedTcpSec();
            bVal = false;
            if (Ival != null) {
                if (Ival.intValue() == 1) {
                    bVal = true;
                }
                enhancedTcpSecurityCheckBox.setSelected(bVal);
            }

            // Timeout mapping: null or 0 shows an empty field, so 0 and unlimited look the same;
            // 30 shows "30".
            String sVal = "";
            Ival = securityDTO.getConsoleTelnetTimeout();
            if (Ival != null) {
                sVal = Ival.toString();
            }
            if (sVal.equals("0")) {
                sVal = "";
            }
            timeoutTelnetTextField.setText(sVal);
            setAllowedHostsAndIPs();

             // Listeners are attached only after the widgets are filled, so setting values above
             // does not trigger actionPerformed or mark the panel changed.
             addButton.addActionListener(this);
             updateButton.addActionListener(this);
             deleteButton.addActionListener(this);
             unlimitedAccessRadioBtn.addActionListener(this);
             specificAccessRadioBtn.addActionListener(this);

            timeoutTelnetTextField.addKeyListener(this);
            enableTelnetCheckBox.addActionListener(this);
            enablePingCheckBox.addActionListener(this);
            enableSshCheckBox.addActionListener(this);
            enhancedTcpSecurityCheckBox.addActionListener(this);

            // Loading counts as unchanged, so a freshly shown panel reports hasChanged() false.
            bHasChanged = false;
        }

    }

    /**
     * Writes the widget state back into securityDTO and returns that same object. Checkboxes are
     * encoded as 1 when checked and 2 when unchecked, so a box loaded from 0 is saved as 2.
     */
    protected Object getFieldsFromPanel() {
        String sVal = "";
        Boolean bVal = new Boolean(enableTelnetCheckBox.isSelected());
        // 2 is the unchecked value; it becomes 1 only when the box is checked.
        int iVal=2;
        if (bVal) {
            iVal = 1;
        }
       securityDTO.setIsTelnetEnabled(new Integer(iVal));

        bVal = new Boolean(enablePingCheckBox.isSelected());
        iVal=2;
        if (bVal) {
            iVal = 1;
        }
        securityDTO.setIsPingEnabled(new Integer(iVal));

        bVal = new Boolean(enableSshCheckBox.isSelected());
        iVal=2;
        if (bVal) {
            iVal = 1;
        }
        securityDTO.setSsh(new Integer(iVal));

        bVal = new Boolean(enhancedTcpSecurityCheckBox.isSelected());
        iVal=2;
        if (bVal) {
            iVal = 1;
        }
        securityDTO.setEnhancedTcpSec(new Integer(iVal));

        // Trimmed text is parsed with new Integer, so non-numeric text would throw
        // NumberFormatException here; validatePanel rejects such text. A blank field is saved as
        // 0, the same value that setFieldsInPanel shows as blank.
        sVal = timeoutTelnetTextField.getText().trim();
        if (!sVal.equals("")) {
            securityDTO.setConsoleTelnetTimeout(new Integer(sVal));
        } else {
            securityDTO.setConsoleTelnetTimeout(new Integer(0) );
        }

        // The host list comes from the table, including the rows' NEW or UPDATED statuses set by
        // the button handler.
        securityDTO.setAllowedHosts(accessHostTable.getAllItems());

        return securityDTO;
    }

    /**
     * Returns false after switching to this tab and showing a warning. The timeout must be empty
     * or an integer from 0 to 255: "300" fails with CFG_070, "-1" with CFG_030, and unparsable
     * text with CFG_031.
     */
    protected boolean validatePanel() {
        String sVal = timeoutTelnetTextField.getText();
        if (!sVal.equals("")) {
            try {
                Integer IVal = new Integer(sVal);

                if (IVal.intValue() < 0) {
                    configPane.selectTab(this);
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_030_SECURITY_POS_NUM);
                    return false;
                }
                if(IVal.intValue() > 255){
                    configPane.selectTab(this);
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_070_MAX_CONSOLE_TIMEOUT);
                    return false;
                }

            } catch (Exception e) {
                // Catches the parse failure of new Integer, so text such as "1a" ends up here.
                configPane.selectTab(this);
                LogUtils.error(this.getClass(), "Error validating security panel", e);
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_031_SECURITY_POS_NUMERIC);
                return false;
            }

        }

        // With a specific host list, the table is asked to add the application server entry. If
        // that entry is still missing, a warning is shown and validation fails.
        if (specificAccessRadioBtn.isSelected()) {
            accessHostTable.establishAppServerIfNeeded();
            if (!accessHostTable.isAppServerEstablished()) {
                configPane.selectTab(this);
                LogUtils.error(this.getClass(), "Error validating security panel. Cant set up app server info to save into acces host list");
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        Msgi18n.getString("Configuration.STC.StcSecurity.Prompt.UNABLE_TO_SAVE_ACCESS_HOST_LIST_COULD_NOT_RECORD_APPLICATION_SERVER_AS_A_PERMITTED_HOST"));
                return false;
            }
        }

        // Choosing unlimited access empties the table, so a later getFieldsFromPanel stores an
        // empty host list instead of the previous entries.
        if (unlimitedAccessRadioBtn.isSelected()) {
            accessHostTable.deleteAllEntries();
        }

        return true;
    }

    /**
     * Resets the IP field to a white background whenever it gains focus, including the focus that
     * loadHost requests.
     */
    public void focusGained(FocusEvent e) {

        if (e.getComponent() == ipTextField){
            ipTextField.setBackground(Color.white);
        }
    }

    public void focusLost(FocusEvent e) {
    }

    public void itemStateChanged(ItemEvent e) {
    }

    /**
     * Invoked when the mouse has been clicked on a component.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Invoked when a mouse button has been released on a component.
     */
    public void mouseReleased(MouseEvent e) {
    }


    /**
     * Handles the three host buttons and returns true only when the table was changed. Delete
     * removes the selected rows and clears the entry field. Add and update need a non-empty
     * address that the IP validator accepts; otherwise a warning is shown and false is returned.
     */
    private boolean handleAllowedHostsButtonAction(Object srcObj){
        DeviceAccessListDTO aHost= null;
        String sVal="";
        boolean bIsIp=true;

        ValidatorI ipValidator = ValidatorsFactory.createIpValidator();

        // Any source other than add or update ends here; only delete changes anything.
        if ((srcObj != addButton) && (srcObj != updateButton)) {
            if (srcObj == deleteButton) {
                accessHostTable.deleteSelectedRows();
                ipTextField.setText("");
            }
            return true;
        }

        // The catch is for IllegalAddressException thrown by IpTextField.getText; the IP is
        // reported as bad with CFG_032.
        try{
           sVal = ipTextField.getText().trim();
        }catch(IllegalAddressException addrEx){
           configPane.selectTab(this);
           AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_032_SECURITY_BAD_IP);
            return false;
        }

        // A validator message is wrapped between the CFG_050 prefix and suffix; an empty field
        // gives CFG_033.
        if (! sVal.equals("")){
            MsgI msg = ipValidator.validate(sVal);
            if (msg != null){
                configPane.selectTab(this);
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_050_ALLOWED_HOST_ERROR_PREFIX +
                        Msgs.getMessage(msg.getMsgId(), msg.getArguments())+ AppMsgs.CFG_050_ALLOWED_HOST_ERROR_SUFFIX);
                return false;
            }
        } else {
          configPane.selectTab(this);
          AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_033_SECURITY_NO_IP);
          return false;
        }
        // Add creates a new row object, while update edits the selected row in place; with no
        // selection, update returns false and shows no message.
        if (srcObj == addButton) {
            aHost = new DeviceAccessListDTO();
        }
        if (srcObj == updateButton) {
            aHost = accessHostTable.getSelectedHost();
        }

        // The entry is always stored as an IPv4 integer with the host name cleared, because bIsIp
        // stays true.
        if (aHost == null) {
            return false;
        }

        if (!bIsIp) {
            aHost.setHostName(sVal);
            aHost.setIp(null);
        } else {
            aHost.setIp(new Integer(NetAddr.toIntIpv4(sVal)));
            aHost.setHostName(null);
        }


        // New rows are tagged STATUS_NEW before they are appended to the table.
        if (srcObj == addButton) {
            aHost.setStatus(DeviceDTOConstants.STATUS_NEW);
            accessHostTable.addHost(aHost);

        }
        // A row still marked NEW keeps that status after editing, so it remains new; any other row
        // is tagged STATUS_UPDATED.
        if (srcObj == updateButton) {
            Integer curStatus = aHost.getStatus();
            if (!curStatus.equals(DeviceDTOConstants.STATUS_NEW)){
                aHost.setStatus(DeviceDTOConstants.STATUS_UPDATED);
            }
          accessHostTable.updateHost(aHost);
        }
        return true;
    }

    /**
     * Central handler for buttons, checkboxes and radio buttons, all of which are wired in
     * setFieldsInPanel. Each action sets the matching change flag on securityDTO and then tells
     * the application context and the controller that the selected item has unsaved edits.
     */
    public void actionPerformed(ActionEvent e) {

        Object srcObj = e.getSource();
        // Set for every action, including host button actions that fail validation.
        bHasChanged = true;
        if ((srcObj == addButton) || (srcObj == updateButton)|| (srcObj == deleteButton )) {
          // The host list is flagged as changed only when the button handler reports that the
          // table actually changed.
          if (handleAllowedHostsButtonAction(srcObj)){
            securityDTO.setAllowedHostsChanged(true);
          }
       }

        if (srcObj == enableTelnetCheckBox){
            securityDTO.setTelnetEnabledChanged(true);
        }
        if (srcObj == enablePingCheckBox){
            securityDTO.setPingEnabledChanged(true);
        }
        if (srcObj == enableSshCheckBox){
            securityDTO.setSshChanged(true);
        }
        if (srcObj == enhancedTcpSecurityCheckBox){
            securityDTO.setEnhancedTcpSecChanged(true);
        }
        if (srcObj == unlimitedAccessRadioBtn) {
            hiliteAccessPanel(false);
            securityDTO.setAllowedHostsChanged(true);
        }
        if (srcObj == specificAccessRadioBtn) {
            hiliteAccessPanel(true);
            securityDTO.setAllowedHostsChanged(true);
        }
        // These notifications run for every source, after the per-field flags.
        AppContext.getInstance().selectionChanged(configPane);
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    /**
     * Enables or disables every control in the host list area together, following the selected
     * radio button.
     */
    private void hiliteAccessPanel(boolean bHilite) {

        addButton.setEnabled(bHilite);
        updateButton.setEnabled(bHilite);
        deleteButton.setEnabled(bHilite);
        ipTextField.setEnabled(bHilite);
        ipPromptLabel.setEnabled(bHilite);
        accessScrollTable.setEnabled(bHilite);
        accessHostTable.setEnabled(bHilite);
        // Gives the table the text field's current background so the two look alike in either
        // state.
        accessHostTable.setBackground(ipTextField.getBackground());

   }

    /**
     * Callback from the host table: shows the chosen row's IP in the entry field for editing. Rows
     * with a non-empty host name leave the field cleared.
     */
    public void loadHost(DeviceAccessListDTO loadHost) {
        ipTextField.setText("");
        // A null host name and an empty host name are handled the same way: the stored integer IP
        // is converted back to dotted form.
        if (loadHost.getHostName() == null){
            String s = NetAddr.toIpv4Addr (loadHost.getIp());
            ipTextField.setText(s);
            ipTextField.requestFocus();
        }else  if (loadHost.getHostName().equals("")){
            String s = NetAddr.toIpv4Addr (loadHost.getIp());
            ipTextField.setText(s);
            ipTextField.requestFocus();
        }
    }

    public boolean hasChanged() {
        return bHasChanged;
    }

    public int getTopicID() {
        return TopicDescriptor.ID_STC_SECURITY_TOPIC;
    }

    /**
     * The timeout field gets its own change flag here. Every call, whatever the source, updates
     * the title's edit state.
     */
    protected void tagVariableChange(Object source) {
        if (source == timeoutTelnetTextField){
            securityDTO.setConsoleTelnetTimeoutChanged(true);
        }

        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    protected boolean deviceNeedsReboot() {
        return bDeviceNeedsReboot;
    }

    /**
     * Resets the change and reboot flags after changes are saved or dropped. It also blanks
     * status-line cell 1 of the selected work pane, if there is one, and has the table clear its
     * own change tracking.
     */
    public void clearChanges() {
        bHasChanged = false;
        bDeviceNeedsReboot = false;
        if (Controller.getInstance().getSelectedWorkPane() != null) {
            Controller.getInstance().getSelectedWorkPane().getStatusLine().writeCell(1, "");
        }
       // The table keeps its own change state, so clearing only the panel flags would leave it out
       // of sync.
       accessHostTable.clearChanges();

    }

    /**
     * Always false: this panel never asks to be reloaded.
     */
    protected boolean panelNeedsReload(){
      return false;
    }
    /**
     * Builds a text summary for printing: one "label yes/no" line per checkbox, the timeout line,
     * and the selected access mode. Individual hosts are not listed.
     */
    protected Vector getPrintableLines(){
        Vector lines = new Vector();
        String sLine="";

        sLine = enableTelnetCheckBox.getText()+" ";
        if (enableTelnetCheckBox.isSelected()){
            sLine += "yes";
        } else {
            sLine += "no";
        }
        lines.addElement(sLine);

        sLine = enablePingCheckBox.getText()+" ";
        if (enablePingCheckBox.isSelected()){
            sLine += "yes";
        } else {
            sLine += "no";
        }
        lines.addElement(sLine);

        sLine = enhancedTcpSecurityCheckBox.getText()+" ";
        if (enhancedTcpSecurityCheckBox.isSelected()){
            sLine += "yes";
        } else {
            sLine += "no";
        }
        lines.addElement(sLine);

        sLine = enableSshCheckBox.getText()+" ";
        if (enableSshCheckBox.isSelected()){
            sLine += "yes";
        } else {
            sLine += "no";
        }
        lines.addElement(sLine);

        // The raw field text is printed, so an unlimited timeout appears as the label followed by
        // nothing.
        sLine = timeoutTelnetLabel.getText() + " " + timeoutTelnetTextField.getText();
        lines.addElement(sLine);

        // Prints the label of whichever radio button is selected; one of the two is always
        // selected because they share a ButtonGroup and one starts selected.
        if (unlimitedAccessRadioBtn.isSelected()){
            lines.addElement(unlimitedAccessRadioBtn.getText());
        }else{
            lines.addElement(specificAccessRadioBtn.getText());
        }
        return lines;
    }
}
