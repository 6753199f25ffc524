package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a filter direction in a list or combo box by its name, with its icon when there is one.
 */
public class DirectionListCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Super first applies the list's selection colors and focus border; other values keep its
        // default text.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof Filter.Direction) {
            Filter.Direction v = (Filter.Direction) value;
            // Unlike access types and reporting actions, the name is shown untranslated.
            setText(v.getName());
            setIcon(Images.getImageIcon("policy/" + v.getIconIdentifier() + "16.png", false));
        }
        return this;
    }
}
