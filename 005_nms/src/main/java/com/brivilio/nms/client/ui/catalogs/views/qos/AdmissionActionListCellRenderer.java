/*
 * Renders an admission action in a list by looking up its name as a message key.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows an admission action in a list or combo box by its translated name.
 */
public class AdmissionActionListCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof AdmissionAction) {
            AdmissionAction v = (AdmissionAction) value;
            // The action's name is a message key, not display text; values of other types keep the
            // toString text set by the superclass.
            setText(Msgi18n.getString(v.getName()));
        }
        return this;
    }
}
