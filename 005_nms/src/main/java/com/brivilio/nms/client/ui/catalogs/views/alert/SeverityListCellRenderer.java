package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows an alarm severity in a list or combo box by its translated name, with its icon when there is one.
 */
public class SeverityListCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass sets colours and a default text; values that are not a Severity keep that
        // text.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof Severity) {
            Severity v = (Severity) value;
            setText(Msgi18n.getString(v.getName()));
            // The icon file name wraps the severity's icon identifier, so an identifier of major
            // gives common/major13.png.
            setIcon(Images.getImageIcon("common/" + v.getIconIdentifier() + "13.png", false));
        }
        return this;
    }
}
