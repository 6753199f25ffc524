/*
 * Holds the reports-enabled check box of the enterprise General topic and tracks whether the user
 * has clicked it, so the DTO gets the flag only after an edit. setFieldsInPanel loads the box,
 * each click marks the panel changed and passes the event to the parent panel, and getData copies
 * the value back.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The reporting part of the enterprise General topic: whether the server's own reports are
 * enabled.
 */
public class GeneralReportingPanel extends GridbagPanel implements ActionListener {

    private EnterpriseGeneralDefinitonPanel parentPanel;
    private JCheckBox enableReportsCheckBox = new JCheckBox("Enable Reports");
    private boolean hasChanged;

    public GeneralReportingPanel(EnterpriseGeneralDefinitonPanel parentPanel) {
        this.parentPanel = parentPanel;
        TitledBorder border = new TitledBorder("Reporting");
        border.setBorder(new EtchedBorder());
        setBorder(border);
        setHorizontalFill();
        add(enableReportsCheckBox, 0, 0, 1, 1, 1, 0);
        enableReportsCheckBox.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        // The flag is set before forwarding, so it is already set while the parent panel handles
        // the event.
        hasChanged = true;
        parentPanel.actionPerformed(e);
    }

    public void setFieldsInPanel(EnterpriseGeneralTopicDTO dto) {
        // A null DTO shows the box unchecked. setSelected fires no action event, so loading does
        // not count as an edit.
        enableReportsCheckBox.setSelected(dto != null && dto.isEnableNXReports());
        hasChanged = false;
    }

    public void getData(EnterpriseGeneralTopicDTO dto) {
        // Nothing is written unless the box was clicked since the last load or clear, so an
        // untouched DTO keeps its own value and changed flag.
        if (dto == null || !hasChanged) {
            return;
        }
        dto.setEnableNXReports(enableReportsCheckBox.isSelected());
        dto.setEnableNXReportsChanged(true);
    }

    public boolean validatePanel() {
        return true;
    }

    public boolean hasChanged() {
        return hasChanged;
    }

    public void clearChanges() {
        hasChanged = false;
    }
}
