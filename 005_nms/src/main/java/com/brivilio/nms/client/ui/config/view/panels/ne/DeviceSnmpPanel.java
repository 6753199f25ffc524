/*
 * Shows and edits the SNMP contact, location and system name of a device, plus a read-only system
 * description, in a panel whose children are placed by absolute bounds. setFieldsInPanel loads an
 * SnmpTopicDTO into the widgets and keeps it in deviceSnmpDTO. getFieldsFromPanel writes the
 * edited text back into that same object, and tagVariableChange marks which of its fields were
 * edited, so both need a prior load. validatePanel enforces length limits, and the three text
 * fields send their focus and key events to this panel.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.LatinCharDocument;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;

import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * <p/>
 * Manages and controls the Device/System/SNMP data panel.<br>
 *
 */
public class DeviceSnmpPanel extends AbstractTopicPanel implements FocusListener
{
    private JLabel contactLabel = new JLabel();
    private JLabel locationLabel = new JLabel();
    private JLabel systemNameLabel = new JLabel();
    private JLabel systemDescriptionLabel = new JLabel();
    private JLabel systemDescriptionValueLabel = new JLabel();
    private JTextField systemNameTextField = new JTextField();
    private JTextField contactTextField = new JTextField();
    private JTextField locationTextField = new JTextField();
    private JPanel snmpPanel = new JPanel();

    /**
     * Set only by setFieldsInPanel and stays null until then; getFieldsFromPanel and
     * tagVariableChange dereference it without a check.
     */
    SnmpTopicDTO deviceSnmpDTO = null;


    /**
     * This constructor is used for Tabs.
     *
     * @param configPane The ConfigPane to which this Panel is attached.
     */
    public DeviceSnmpPanel(ConfigPane configPane)
    {
        super(configPane);

        // With a null layout, each child's setBounds alone decides where it appears and how large
        // it is.
        this.setLayout(null);

        TitledBorder b = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.DeviceSNMP.MIB"));
        b.setBorder(new EtchedBorder());

        snmpPanel.setLayout(null);
        snmpPanel.setBorder(b);
        // The bordered group sits 12 pixels in from the top-left; the rows inside use y values 24,
        // 50, 76 and 102, a 26-pixel pitch that leaves 4 pixels between 22-pixel-high rows.
        snmpPanel.setBounds(12, 12, 360, 138);
        this.setSize(700, 126);

        // Labels share a column at x=12 that is 130 wide; values start at x=144, just past it.
        contactLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.DeviceSNMP.CONTACT"));
        snmpPanel.add(contactLabel);
        contactLabel.setBounds(12, 24, 130, 22);

        locationLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.DeviceSNMP.LOCATION"));
        snmpPanel.add(locationLabel);
        locationLabel.setBounds(12, 50, 130, 22);

        systemNameLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.DeviceSNMP.SYSTEM_NAME"));
        snmpPanel.add(systemNameLabel);
        systemNameLabel.setBounds(12, 76, 130, 22);

        systemDescriptionLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.DeviceSNMP.SYSTEM_DESCRIPTION"));
        snmpPanel.add(systemDescriptionLabel);
        systemDescriptionLabel.setBounds(12, 102, 130, 22);

        // The description is a JLabel rather than a text field, so the user cannot edit it, and
        // getFieldsFromPanel never writes it back to the DTO.
        snmpPanel.add(systemDescriptionValueLabel);
        systemDescriptionValueLabel.setBounds(144, 102, 500, 22);
        systemDescriptionValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.DeviceSNMP.Tooltip.GENERAL_SYSTEM_DESCRIPTION"));

        snmpPanel.add(systemNameTextField);
        systemNameTextField.setBounds(144, 76, 200, 22);
        systemNameTextField
            .setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.DeviceSNMP.Tooltip.NETENFORCER_SYSTEM_NAME"));
                        
        snmpPanel.add(contactTextField);
        contactTextField.setBounds(144, 24, 200, 22);
        contactTextField.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.DeviceSNMP.Tooltip.CONTACT_PERSON"));
         
        snmpPanel.add(locationTextField);
        locationTextField.setBounds(144, 50, 200, 22);
        locationTextField.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.DeviceSNMP.Tooltip.LOCATION_OF_NETENFORCER"));


        // Each field gets its own document from the factory; the cast fails at construction if the
        // factory returns another type.
        systemNameTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());
        contactTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());
        locationTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());

        add(snmpPanel);
        // Focus events from the three text fields are handled by this panel itself, as its
        // FocusListener.
        addFocusListeners();
        addMouseListeners();
    }
    
    @Override
    protected void addFocusListeners(){
        systemNameTextField.addFocusListener(this);
        contactTextField.addFocusListener(this);
        locationTextField.addFocusListener(this);
    }


    /**
     * Mouse events on the description label go to the owning ConfigPane, not to this panel.
     */
    private void addMouseListeners() {
        systemDescriptionValueLabel.addMouseListener(configPane);
    }
    

    @Override
    protected void setFieldsInPanel(Object obj) throws ConfigurationException {
        // Any other type, including null, is ignored, and the previous DTO and widget contents are
        // left as they were.
        if( obj instanceof SnmpTopicDTO == false ){
            return;
        }

        // The reference is kept so later edits and change flags go into this same object.
        deviceSnmpDTO = (SnmpTopicDTO) obj;
        // Each value is trimmed before display, so "  Lab A  " shows as "Lab A"; a null value
        // passes through to setText, which leaves the widget empty.
        String sVal = deviceSnmpDTO.getSystemDescription();
        
        if( sVal != null ){
            sVal = sVal.trim();
        }
        systemDescriptionValueLabel.setText(sVal);
        
        sVal = deviceSnmpDTO.getSystemName();
        if( sVal != null ){
            sVal = sVal.trim();
        }
        systemNameTextField.setText(sVal);
        
        sVal = deviceSnmpDTO.getContact();
        if( sVal != null ){
            sVal = sVal.trim();
        }
        contactTextField.setText(sVal);
        
        sVal = deviceSnmpDTO.getLocation();
        if( sVal != null ){
            sVal = sVal.trim();
        }
        locationTextField.setText(sVal);
        
        // Typing is tracked only once data is loaded, because the key listeners are registered
        // here and not in the constructor.
        systemNameTextField.addKeyListener(this);
        contactTextField.addKeyListener(this);
        locationTextField.addKeyListener(this);
        
        // Cleared last, after every field is filled, so that a freshly loaded panel reports no
        // change through hasChanged.
        bHasChanged = false;
    }


    @Override
    protected Object getFieldsFromPanel() {
        // Text is stored exactly as typed, untrimmed, into the loaded DTO itself, and that same
        // instance is returned.
        String s = systemNameTextField.getText();
        deviceSnmpDTO.setSystemName(s);

        deviceSnmpDTO.setContact( contactTextField.getText());
        deviceSnmpDTO.setLocation( locationTextField.getText());
        
        return deviceSnmpDTO;
    }


    @Override
    protected boolean validatePanel() {
        // Limits are checked in order: system name 32, contact 255, location 255 characters. The
        // first one exceeded brings this tab forward, shows one warning and returns false, so
        // later fields go unchecked; a 33-character name fails here even if the contact is also
        // too long.
        if (systemNameTextField.getText().length() > 32) {
            configPane.selectTab(this); // selecting the tab which shows the error
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CF_073_SYSTEM_NAME_MAX_32);
            return false;
        }
        
        if (contactTextField.getText().length() > 255) {
            configPane.selectTab(this); // selecting the tab which shows the error
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CF_074_CONTACT_PERSON_MAX_255);
            return false;
        }
        
        if (locationTextField.getText().length() > 255) {
            configPane.selectTab(this); // selecting the tab which shows the error
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CF_075_LOCATION_MAX_255);
            return false;
        }
        
        return true;
    }





    //------------------------------------------------------------------------------------------------------------------------
    // methods defined in AbstractTopicPanel.java which this class must now implement
    //------------------------------------------------------------------------------------------------------------------------

    /**
     * Returns <b>true</b> if this panels data has been modified.<br>
     *
     * @return <b>true</b> if data has been changed, <b>false</b> otherwise.
     */
    @Override
    public boolean hasChanged()
    {
    // Reset to false by every load in setFieldsInPanel.
    return bHasChanged;
    }
    
    /**
     * return the TopicID that this panel handles.
     * 
     * @return The topic ID that this panel handles.
     */
    @Override
    public int getTopicID() {
        return TopicDescriptor.ID_SNMP_TOPIC;
    }


    @Override
    protected boolean deviceNeedsReboot() {
        // Returns the inherited flag; nothing in this class sets it.
        return bDeviceNeedsReboot;
    }


    @Override
    protected boolean panelNeedsReload() {
        // Always false for this panel.
        return false;
    }


    @Override
    protected void tagVariableChange(Object source) {
        // Sources are compared by identity in separate tests. Any other source sets no DTO flag,
        // but the selected title is still marked as edited.
        if( source == systemNameTextField){
            deviceSnmpDTO.setSystemNameChanged(true);
        }
        
        if( source == contactTextField ){
            deviceSnmpDTO.setContactChanged(true);
        }

        if( source == locationTextField ){
            deviceSnmpDTO.setLocationChanged(true);
        }
        
        Controller.getInstance().updateSelectedTitleEditState(true);
    }


    /**
     * Gets the fields to be printed as an instance of Vector.
     *
     * @return Vector of fields to be printed
     */
    @Override
    protected Vector getPrintableLines() {
        // Lines come in the order contact, location, system name, description, each built as label
        // text, a space, then the widget's current text, so unsaved edits are printed too. Label
        // "X" with value "Y" gives "X Y".
        Vector lines = new Vector();

        String sLine = contactLabel.getText() + " " + contactTextField.getText();
        lines.addElement(sLine);

        sLine = locationLabel.getText() + " " + locationTextField.getText();
        lines.addElement(sLine);

        sLine = systemNameLabel.getText() + " " + systemNameTextField.getText();
        lines.addElement(sLine);

        sLine = systemDescriptionLabel.getText() + " " + systemDescriptionValueLabel.getText();
        lines.addElement(sLine);

        return lines;
    }
}
