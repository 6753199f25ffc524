/*
 * Topic panel for web-update settings. It shows a read-only protocol pack version and two
 * checkboxes, one for scheduled update checks and one for automatic installation. setFieldsInPanel
 * loads a WuConfDTO into the controls, getFieldsFromPanel builds a new WuConfDTO from the two
 * checkboxes, and actionPerformed records each edit. The install checkbox is enabled only while
 * the scheduled checkbox is ticked, and this is applied both on load and on every click.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.WuConfDTO;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class WebUpdatesPanel extends AbstractTopicPanel implements ActionListener {

    private JCheckBox scheduledButton;
    private JCheckBox installAutoButton;
    private JLabel versionLabel;
    private JLabel versionValLabel;

    public WebUpdatesPanel(ConfigPane configPane) {
        super(configPane);
        buildPanel();
        // Registers the panel itself as focus listener, so the inherited AbstractTopicPanel type
        // must implement FocusListener.
        addFocusListeners();
    }


    private void buildPanel() {
        GridbagPanel mainPanel = new GridbagPanel();
        mainPanel.setHorizontalFill();
        String scheduledButtonLabel = Msgi18n.getString("Configuration.Enterprise.WebUpdates.CHECK_ALLOT_WEB_SITE_FOR_NEW_UPDATES_EVERY_1_WEEK");
        if (ParamCacheMGR.getInstance().isWhiteLabelingEnable()) {
            scheduledButtonLabel = Msgi18n.getString("Configuration.Enterprise.WebUpdates.CHECK_ALLOT_WEB_SITE_FOR_NEW_UPDATES_EVERY_1_WEEK_WL");
        }
        scheduledButton = new JCheckBox(scheduledButtonLabel);
        installAutoButton = new JCheckBox(Msgi18n.getString("Configuration.Enterprise.WebUpdates.AUTOMATICALLY_INSTALL_NEW_UPDATES_TO_NETXPLORER_SERVER"));

        versionLabel = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.SERVICE_CATALOG_VERSION"));
        // Shows "N/A" until setFieldsInPanel supplies the version string.
        versionValLabel = new JLabel("N/A");

        TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
        titledBorder.setTitle(Msgi18n.getString("Configuration.Enterprise.Webupdates.PROTOCOL_PACK"));

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(versionLabel);
        p.add(versionValLabel);
        p.setBorder(titledBorder);

        // The protocol pack box sits in row 0 and the auto-settings box in row 1.
        mainPanel.add(p, 0, 0, 1, 1, 0, 0);

        titledBorder = new TitledBorder(new EtchedBorder());
        titledBorder.setTitle(Msgi18n.getString("Configuration.Enterprise.Webupdates.AUTO_SETTINGS"));
        GridbagPanel gbp = new GridbagPanel();
        gbp.setBorder(titledBorder);
        gbp.add(scheduledButton, 0, 0, 2, 1, 0, 0);
        gbp.add(installAutoButton, 0, 1, 2, 1, 0, 0);

        mainPanel.add(gbp, 0, 1, 1, 1, 0, 0);

        // A left FlowLayout keeps mainPanel at its preferred size at the top left instead of
        // stretching it.
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(mainPanel);

        scheduledButton.addActionListener(this);
        installAutoButton.addActionListener(this);
    }

    protected void addFocusListeners() {
        scheduledButton.addFocusListener(this);
        installAutoButton.addFocusListener(this);
    }


    public boolean validatePanel() {
        return true;
    }

    /**
     * obj must be a WuConfDTO, otherwise a ClassCastException is thrown. For each checkbox, a null
     * value or TYPE_MANUAL unticks it, TYPE_AUTOMATIC ticks it, and any other value leaves it as
     * it was. Unlike actionPerformed, this method does not clear the install tick, so a DTO with
     * manual checks but automatic install shows the install box ticked but disabled.
     */
    protected void setFieldsInPanel(Object obj) throws ConfigurationException {
        WuConfDTO wuConfDTO = (WuConfDTO) obj;
        versionValLabel.setText(wuConfDTO.getAsWuVersion());
        if ((wuConfDTO.getAsInstallType() == null) || (wuConfDTO.getAsInstallType().equals(WuConfDTO.TYPE_MANUAL))) {
            installAutoButton.setSelected(false);
        } else if (wuConfDTO.getAsInstallType().equals(WuConfDTO.TYPE_AUTOMATIC)) {
            installAutoButton.setSelected(true);
        }
        if ((wuConfDTO.getCheckForUpdates() == null) || (wuConfDTO.getCheckForUpdates().equals(WuConfDTO.TYPE_MANUAL))) {
            scheduledButton.setSelected(false);
        } else if (wuConfDTO.getCheckForUpdates().equals(WuConfDTO.TYPE_AUTOMATIC)) {
            scheduledButton.setSelected(true);
        }

        installAutoButton.setEnabled(scheduledButton.isSelected());
    }


    /**
     * Get fields from panel
     *
     * @return WuConfDTO dto-Object that consists of all field in panel
     */
    protected Object getFieldsFromPanel() {
        // The new DTO carries only the two type fields, and the version is not copied back. Each
        // field is TYPE_AUTOMATIC when its box is ticked and TYPE_MANUAL otherwise, never null.
        WuConfDTO wuConfDto = new WuConfDTO();
        if (scheduledButton.isSelected()) {
            wuConfDto.setCheckForUpdates(WuConfDTO.TYPE_AUTOMATIC);
        } else {
            wuConfDto.setCheckForUpdates(WuConfDTO.TYPE_MANUAL);
        }
        if (installAutoButton.isSelected()) {
            wuConfDto.setAsInstallType(WuConfDTO.TYPE_AUTOMATIC);
        } else {
            wuConfDto.setAsInstallType(WuConfDTO.TYPE_MANUAL);
        }
        return wuConfDto;
    }

    public boolean hasChanged() {
        return bHasChanged;
    }

    public int getTopicID() {
        return TopicDescriptor.ID_WEB_UPDATES_TOPIC;
    }

    /**
     * The source is ignored, so every change marks the selected title as edited.
     */
    protected void tagVariableChange(Object source) {
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    protected boolean deviceNeedsReboot() {
        return bDeviceNeedsReboot;
    }

    protected boolean panelNeedsReload() {
        return false;
    }

    /**
     * Produces exactly two lines, each a checkbox caption followed by " is selected" or " is not
     * selected". The version is not included.
     */
    protected Vector getPrintableLines() {
        Vector lines = new Vector();
        String s = scheduledButton.getText();
        if (scheduledButton.isSelected()) {
            s += " is selected";
        } else {
            s += " is not selected";
        }
        lines.addElement(s);
        s = installAutoButton.getText();
        if (installAutoButton.isSelected()) {
            s += " is selected";
        } else {
            s += " is not selected";
        }
        lines.addElement(s);
        return lines;
    }

    /**
     * Sets the change flag, notifies AppContext, tags the title as edited, and writes "Mod" into
     * status cell 1. The cast requires the selected work pane to be a ConfigPane. Unticking the
     * scheduled box also unticks and disables install, so a later getFieldsFromPanel reports
     * install as TYPE_MANUAL.
     */
    public void actionPerformed(ActionEvent e) {
        bHasChanged = true;
        AppContext.getInstance().selectionChanged(configPane);

        tagVariableChange(e.getSource());

        ((ConfigPane) Controller.getInstance().getSelectedWorkPane()).getStatusLine().writeCell(1, "Mod");

        if (scheduledButton.isSelected()) {
            installAutoButton.setEnabled(true);
        } else {
            installAutoButton.setSelected(false);
            installAutoButton.setEnabled(false);
        }
    }
}
