package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a reporting action in a list or combo box by its translated name, with its icon when there is one.
 */
public class ReportingActionListCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Super first applies the list's selection colors and focus border; other values keep its
        // default text.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ReportingAction) {
            ReportingAction v = (ReportingAction) value;
            // The name is used as a Msgi18n key, not shown as is.
            setText(Msgi18n.getString(v.getName()));
            setIcon(Images.getImageIcon("policy/" + v.getIconIdentifier() + "16.png", false));
        }
        return this;
    }
}
