/*
 * Shows the multi policy checkbox of the enterprise General topic, loads it from an
 * EnterpriseGeneralTopicDTO and writes it back, and passes each click on to the parent panel.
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
 * The policy part of the enterprise General topic: whether multi (security) policy is enabled.
 */
public class GeneralPolicyPanel extends GridbagPanel implements ActionListener {

    private EnterpriseGeneralDefinitonPanel parentPanel;
    private JCheckBox multiPolicyCheckBox = new JCheckBox("Enable Multi Policy");
    private boolean hasChanged;

    public GeneralPolicyPanel(EnterpriseGeneralDefinitonPanel parentPanel) {
        this.parentPanel = parentPanel;
        TitledBorder border = new TitledBorder("Policy");
        border.setBorder(new EtchedBorder());
        setBorder(border);
        setHorizontalFill();
        add(multiPolicyCheckBox, 0, 0, 1, 1, 1, 0);
        multiPolicyCheckBox.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        // Every click counts as a change, even one that restores the loaded value.
        hasChanged = true;
        parentPanel.actionPerformed(e);
    }

    public void setFieldsInPanel(EnterpriseGeneralTopicDTO dto) {
        // A null DTO, or any value other than MULTI_POLICY_ENABLE, leaves the box unchecked.
        multiPolicyCheckBox.setSelected(dto != null
                && EnterpriseGeneralTopicDTO.MULTI_POLICY_ENABLE.equals(dto.getMultiPolicyEnableValue()));
        hasChanged = false;
    }

    public void getData(EnterpriseGeneralTopicDTO dto) {
        // Nothing is written unless the box was clicked since the last load or clear.
        if (dto == null || !hasChanged) {
            return;
        }
        dto.setMultiPolicyEnableValue(multiPolicyCheckBox.isSelected()
                ? EnterpriseGeneralTopicDTO.MULTI_POLICY_ENABLE : EnterpriseGeneralTopicDTO.MULTI_POLICY_DISABLE);
        dto.setMultiPolicyEnableValueChanged(true);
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
