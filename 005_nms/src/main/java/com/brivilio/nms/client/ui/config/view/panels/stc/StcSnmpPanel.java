/*
 * Shows and edits a collector's SNMP MIB settings (contact, location, system name and description)
 * as one topic of a configuration pane. The constructor builds the layout and shows read-only
 * labels instead of editable fields for contact and system name when the selected collector
 * supports the new SNMP agent. setFieldsInPanel loads a CSnmpConfDTO into both widget variants and
 * clears the change flag. getFieldsFromPanel writes the text fields back into that same DTO, so a
 * DTO must be loaded first. validatePanel enforces length limits, and tagVariableChange marks
 * which DTO fields the user edited.
 */
package com.brivilio.nms.client.ui.config.view.panels.stc;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.LatinCharDocument;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CSnmpConfDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.FlowLayout;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class StcSnmpPanel extends AbstractTopicPanel implements FocusListener
{
    private JLabel contactLabel = new JLabel();
    private JTextField contactValTextField = new JTextField();
    private JLabel contactValLabel = new JLabel();
    private JLabel locationLabel = new JLabel();
    private JTextField locationValTextField = new JTextField();
    private JLabel systemNameLabel = new JLabel();
    private JTextField systemNameValTextField = new JTextField();
    private JLabel systemNameValLabel = new JLabel();
    private JLabel systemDescriptionLabel = new JLabel();
    private JLabel systemDescriptionValLabel = new JLabel();
    private CSnmpConfDTO snmpDTO = null;
    private GridbagPanel snmpPanel = new GridbagPanel();
    /**
     * Set once in buildPanel from the selected collector's capability; it decides whether contact
     * and system name appear as labels or as text fields, and the layout is not rebuilt
     * afterwards.
     */
    private boolean isNewSmp = false;
    
    //************************************************************************
    //*  Constructors
    //************************************************************************
    public StcSnmpPanel(ConfigPane configPane)
    {
        super(configPane);
        setLayout(new FlowLayout(FlowLayout.LEFT));
        // buildPanel casts the pane's selected topology object to Collector, so a Collector must
        // be selected when this panel is constructed.
        buildPanel();
        addFocusListeners();
    }
    
    /**
     * Assemble object
     */
    private void buildPanel()
    {   
        TitledBorder b = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.DeviceSNMP.MIB"));
        b.setBorder(new EtchedBorder());
        snmpPanel.setHorizontalFill();
        snmpPanel.setBorder(b);
        contactLabel.setText(Msgi18n.getString("Configuration.STC.StcSnmp.CONTACT"));
        snmpPanel.add(contactLabel,0,0,1,1);
        Collector c = (Collector) configPane.getSelectedTopologyObj();
        isNewSmp =  c.isCapabilitySupported(Property.smpNewSnmpAgent);
        if (isNewSmp)
        {
        	snmpPanel.add(contactValLabel, 1, 0, 1, 1);
        }
        else
        {
        	snmpPanel.add(contactValTextField,1,0,1,1);
        }
        locationLabel.setText(Msgi18n.getString("Configuration.STC.StcSnmp.LOCATION"));
        snmpPanel.add(locationLabel,0,1,1,1);
        snmpPanel.add(locationValTextField,1,1,1,1);
        systemNameLabel.setText(Msgi18n.getString("Configuration.STC.StcSnmp.SYSTEM_NAME"));
        snmpPanel.add(systemNameLabel,0,2,1,1);
        if (isNewSmp )
        {
        	snmpPanel.add(systemNameValLabel, 1, 2, 1, 1);
        }
        else
        {
        	snmpPanel.add(systemNameValTextField, 1, 2, 1, 1);
        }
        systemDescriptionLabel.setText(Msgi18n.getString("Configuration.STC.StcSnmp.SYSTEM_DESCRIPTION"));
        snmpPanel.add(systemDescriptionLabel,0,3,1,1);
        snmpPanel.add(systemDescriptionValLabel,1,3,1,1);
        // Placeholder text that stays until a loaded DTO supplies a non-null description.
        systemDescriptionValLabel.setText(Msgi18n.getString("Configuration.STC.StcSnmp.NA"));
        // The panel itself receives key events from all three text fields, including the ones not
        // added to the layout in new-agent mode.
        systemNameValTextField.addKeyListener(this);
        contactValTextField.addKeyListener(this);
        locationValTextField.addKeyListener(this);
        // Each field gets its own document from the factory, and the cast requires the factory to
        // return a LatinCharDocument.
        systemNameValTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());
        contactValTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());
        locationValTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());
        add(snmpPanel);
    }
    
    protected int getTopicID()
    {
        return TopicDescriptor.ID_STC_SNMP_TOPIC;
    }
    
    protected void setFieldsInPanel(Object obj) throws ConfigurationException
    {
        if (obj instanceof CSnmpConfDTO) 
        {
            // The DTO is kept and later changed in place by getFieldsFromPanel and
            // tagVariableChange.
            snmpDTO = (CSnmpConfDTO) obj;
            String sVal = snmpDTO.getContact();
            // Both the field and the label get the value, so whichever one buildPanel placed shows
            // it.
            contactValTextField.setText(sVal);
            contactValLabel.setText(sVal);
            sVal = snmpDTO.getLocation();
            locationValTextField.setText(sVal);
            sVal = snmpDTO.getSystemName();
            systemNameValTextField.setText(sVal);
            systemNameValLabel.setText(sVal);
            sVal =snmpDTO.getSystemDescription();
            // A null description leaves the previous text, which at first is the placeholder.
            if(sVal != null)
            {
                systemDescriptionValLabel.setText(sVal);
            }
        }
        // Cleared even when obj is not a CSnmpConfDTO; snmpDTO then keeps its earlier value, which
        // is null if nothing was ever loaded.
        bHasChanged = false;
    }
    
    protected Object getFieldsFromPanel()
    {
        // In new-agent mode the hidden text fields still hold the loaded values, so contact and
        // system name go back unchanged. The description is never written back.
        String s = systemNameValTextField.getText();
        snmpDTO.setSystemName(s);
        s = contactValTextField.getText();
        snmpDTO.setContact(s);
        s = locationValTextField.getText();
        snmpDTO.setLocation(s);
        return snmpDTO;
    }
    
    /**
     * Check the panel's validity
     */
    protected boolean validatePanel()
    {
        // Limits are 32 characters for system name and 255 for contact and location. The first
        // limit exceeded selects this tab, shows its warning and returns false, so the later
        // checks are skipped. For example, a 33-character system name gives the system name
        // warning even if the contact is also too long.
        if (systemNameValTextField.getText().length() > 32)
        {
            configPane.selectTab(this);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.CF_073_SYSTEM_NAME_MAX_32);
            return false;
        }
        if (contactValTextField.getText().length() > 255)
        {
            configPane.selectTab(this);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.CF_074_CONTACT_PERSON_MAX_255);
            return false;
        }
        if (locationValTextField.getText().length() > 255)
        {
            configPane.selectTab(this);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.CF_075_LOCATION_MAX_255);
            return false;
        }
        return true;
    }

    /**
     * Check if the panel has changed
     */
    protected boolean hasChanged()
    {
        return bHasChanged;
    }
    
    protected void addFocusListeners()
    {
        contactValTextField.addFocusListener(this);
        locationValTextField.addFocusListener(this);
        systemNameValTextField.addFocusListener(this);
    }

    protected void tagVariableChange(Object source)
    {
        // Sources are compared by identity, and each match sets only its own changed flag. The
        // title's edit state is set for any source, and snmpDTO must already be loaded.
        if (source == systemNameValTextField)
        {
            snmpDTO.setSystemNameChanged(true);
        }
        if (source == contactValTextField)
        {
            snmpDTO.setContactChanged(true);
        }
        if (source == locationValTextField)
        {
            snmpDTO.setLocationChanged(true);
        }
        Controller.getInstance().updateSelectedTitleEditState(true);
    }
    
    protected boolean deviceNeedsReboot()
    {
        // Saving this topic never asks for a device reboot.
        return false;
    }
    
    protected boolean panelNeedsReload()
    {
        // Saving this topic never asks for the panel to be reloaded.
        return false;
    }
    
    protected Vector getPrintableLines()
    {
        // Builds four lines, each made of a label, a space and a value. The values come from the
        // text fields rather than the read-only labels, which is still correct in new-agent mode
        // because both are filled with the same text when a DTO is loaded.
        Vector lines = new Vector();
        String sLine = contactLabel.getText() + " " + contactValTextField.getText();
        lines.addElement( sLine);
        sLine = locationLabel.getText() + " " + locationValTextField.getText();
        lines.addElement( sLine);
        sLine = systemNameLabel.getText() + " " + systemNameValTextField.getText();
        lines.addElement( sLine);
        sLine = systemDescriptionLabel.getText() + " " + systemDescriptionValLabel.getText();
        lines.addElement( sLine);
        return lines;
    }

}
