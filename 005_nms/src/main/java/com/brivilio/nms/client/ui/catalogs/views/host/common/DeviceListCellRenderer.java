/*
 * Renders a device entry in a list, with the same fixed icon for every device.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.common;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a device of the scope choice by its name and the device icon.
 */
public class DeviceListCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass resets the icon and sets the text from toString, empty for null, so any
        // value that is not a Device shows that text with no icon.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof Device) {
            setText(((Device) value).getName());
            setIcon(Images.getImageIcon("policy/device16.png", false));
        }
        return this;
    }
}
