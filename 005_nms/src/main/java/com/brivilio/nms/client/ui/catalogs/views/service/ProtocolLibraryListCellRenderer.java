/*
 * Renders a service library protocol as a list item, with its description shown on hover.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a protocol of the service library by its name, with its description as tooltip.
 */
public class ProtocolLibraryListCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Other values keep what the superclass set: toString text, empty for null, and no icon.
        if (value instanceof ServiceLibraryProtocol) {
            ServiceLibraryProtocol protocol = (ServiceLibraryProtocol) value;
            setText(protocol.getName());
            // The tooltip comes from the description, while the visible text stays the name.
            setToolTipText(protocol.getDescription());
        }
        return this;
    }
}
