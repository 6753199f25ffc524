/*
 * Configuration topic panel for STC accounting settings: a choice between two accounting-mode
 * radio buttons, plus text fields for an export directory and a time to keep in hours. The widgets
 * are placed by absolute coordinates inside a titled sub-panel. The constructor builds the widgets
 * first and then calls the listener hooks, so the components exist before any listener could be
 * attached. The inherited hooks for loading, saving, validation and change tracking are overridden
 * here with fixed results, and printing reports only the NX mode choice.
 */
package com.brivilio.nms.client.ui.config.view.panels.stc;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.SecurityHostIfc;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements the listener interfaces so the panel instance can be registered as its own focus,
 * item, mouse and action listener.
 */
public class StcAccountPanel extends AbstractTopicPanel implements FocusListener, ItemListener, MouseListener, ActionListener, SecurityHostIfc {
    // GUI components for General Attributes
    private JRadioButton            nxModeRadioBtn        = new JRadioButton(Msgi18n.getString("Configuration.STC.StcAccount.NX_ACCOUNTING_MODE"));
    private JRadioButton            legacyModeRadioBtn      = new JRadioButton(Msgi18n.getString("Configuration.STC.StcAccount.LEGACY_ACCOUNTING_MODE"));
    /**
     * Makes the two mode buttons mutually exclusive once they are added in buildGeneralPanel;
     * until the user or the code picks one, neither is selected.
     */
    private ButtonGroup             accountGroup      = new ButtonGroup();
    private JLabel                  exportDirLbl          = new JLabel(Msgi18n.getString("Configuration.STC.StcAccount.EXPORT_DIRECTORY"));
    private JLabel                  timeToKeepLbl      = new JLabel(Msgi18n.getString("Configuration.STC.StcAccount.TIME_TO_KEEP_HOURS"));
    private JTextField              exportDirTxtField       = new JTextField();
    private JTextField              timeToKeepTxtField   = new JTextField();
    private JPanel                  generalPanel      = new JPanel();

    /**
     * With a null layout, each child is placed only by its setBounds call, and the 550 by 302 size
     * is fixed here rather than computed.
     */
    public StcAccountPanel(ConfigPane configPane) {
        super(configPane);
        setLayout(null);
        setSize(550, 302);
        buildGeneralPanel();
        addFocusListeners();
        addMouseListeners();
    }

    private void addMouseListeners() {
    }

    private void buildGeneralPanel() {
        TitledBorder title;

        // build the panel
        title = new TitledBorder(new EtchedBorder());
        title.setTitle(Msgi18n.getString("Configuration.STC.StcAccount.GENERAL_ATTRIBUTES"));
        generalPanel.setBorder(title);
        // The sub-panel spans x 12 to 537, inside the 550-wide panel. Its children use coordinates
        // relative to it, with rows 22 pixels apart at y 24, 46, 68 and 90.
        generalPanel.setBounds(12, 12, 525, 172);
        generalPanel.setLayout(null);
        add(generalPanel);

        // accounting mode radio buttons
        nxModeRadioBtn.setToolTipText(Msgi18n.getString("Configuration.STC.StcAccount.Tooltip.INDICTAES_WHETHER_TELNET_SHOULD_BE_ENABLED"));
        generalPanel.add(nxModeRadioBtn);
        nxModeRadioBtn.setBounds(12, 24, 200, 22);

        legacyModeRadioBtn.setToolTipText(Msgi18n.getString("Configuration.STC.StcAccount.Tooltip.INDICTAES_WHETHER_TELNET_SHOULD_BE_ENABLED"));
        generalPanel.add(legacyModeRadioBtn);
        legacyModeRadioBtn.setBounds(12, 46, 200, 22);

        // export directory and time to keep fields
        exportDirLbl.setToolTipText(Msgi18n.getString("Configuration.STC.StcAccount.Tooltip.INDICATES_WHETHER_PING_REPLY_SHOULD_BE_ENABLED1"));
        generalPanel.add(exportDirLbl);
        exportDirLbl.setBounds(12, 68, 200, 22);

        timeToKeepLbl.setToolTipText(Msgi18n.getString("Configuration.STC.StcAccount.Tooltip.INDICATES_WHETHER_PING_REPLY_SHOULD_BE_ENABLED2"));
        generalPanel.add(timeToKeepLbl);
        timeToKeepLbl.setBounds(12, 90, 200, 22);

        exportDirTxtField.setToolTipText(Msgi18n.getString("Configuration.STC.StcAccount.Tooltip.INDICATES_WHETHER_PING_REPLY_SHOULD_BE_ENABLED3"));
        generalPanel.add(exportDirTxtField);
        exportDirTxtField.setBounds(150, 68, 300, 22);

        timeToKeepTxtField.setToolTipText(Msgi18n.getString("Configuration.STC.StcAccount.Tooltip.INDICATES_WHETHER_PING_REPLY_SHOULD_BE_ENABLED4"));
        generalPanel.add(timeToKeepTxtField);
        timeToKeepTxtField.setBounds(150, 90, 300, 22);

        // Added after both buttons are placed; from now on, selecting one clears the other.
        accountGroup.add(nxModeRadioBtn);
        accountGroup.add(legacyModeRadioBtn);
    } // buildGeneralPanel()

    protected void addFocusListeners() {
    }

    protected void setAllowedHostsAndIPs() {
    }

    protected void setFieldsInPanel(Object object) throws ConfigurationException {
        
    }

    protected Object getFieldsFromPanel() {
        return null;
    }

    protected boolean validatePanel() {
        return true;
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    public void itemStateChanged(ItemEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
    }

    public void loadHost(DeviceAccessListDTO loadHost) {
    }

    /**
     * Returns the bHasChanged flag inherited from AbstractTopicPanel.
     */
    public boolean hasChanged() {
        return bHasChanged;
    }

    /**
     * Fixed topic number 17, given as a literal, whereas StcGeneralPanel returns a TopicDescriptor
     * constant.
     */
    public int getTopicID() {
        return 17;
    }

    protected void tagVariableChange(Object source) {
    }

    /**
     * Reports the inherited bDeviceNeedsReboot flag as it is.
     */
    protected boolean deviceNeedsReboot() {
        return bDeviceNeedsReboot;
    }

    public void clearChanges() {
    }

    protected boolean panelNeedsReload() {
        return false;
    }

    /**
     * Builds exactly one line: the NX radio button text, a space, then yes or no depending on its
     * selection. The legacy button is not printed, so with neither button selected the line still
     * reads no.
     */
    protected Vector getPrintableLines() {

        Vector<String> lines = new Vector<String>();
        String sLine;
        
        sLine =  nxModeRadioBtn.getText() + " ";
        if (nxModeRadioBtn.isSelected()) {
            sLine += "yes";
        } else {
            sLine += "no";
        }

        lines.addElement(sLine);

        return lines;
    }
}
