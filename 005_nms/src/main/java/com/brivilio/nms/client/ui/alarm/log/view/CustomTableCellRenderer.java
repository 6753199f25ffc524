/*
 * Paints alarm table cells as opaque labels. A cell value that is already a JLabel is recolored
 * and returned as it is, and any other value is wrapped in a new label. Selected rows take the
 * selection colors, while unselected rows alternate between a fixed light color and the default
 * table background. Colors are read from a private JTable that is never shown, not from the table
 * being painted.
 */
package com.brivilio.nms.client.ui.alarm.log.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CustomTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Serves only as a source of default foreground, background and selection colors.
     */
    private JTable tmpTable = new JTable();

    public
    CustomTableCellRenderer() {
    }

    /*
     * Renders the cell as an opaque label, using the selection colors for selected
     * rows and alternating backgrounds for the other rows.
     */
    public Component
    getTableCellRendererComponent(JTable table,
                                  Object  val,
                                  boolean isSelected,
                                  boolean hasFocus,
                                  int rowIndex,
                                  int vColIndex) {
        JLabel value = null;
        JLabel l = new JLabel();
        Color backgroundColor = null;
        Color foregroundColor = null;
        Color selBackgroundColor = null;
        Color selForegroundColor = null;

        // A null cell value returns null instead of a component.
        if (val == null)
            return (JLabel)val;
        
        // A JLabel cell value is recolored in place, so the color changes stay on the object the
        // model returned.
        if (val instanceof JLabel)
            value = (JLabel)val;
        else {
            l.setText(val.toString());
            value = l;
        }


        if (isSelected) {
            value.setOpaque(true);

            selForegroundColor = tmpTable.getSelectionForeground();
            selBackgroundColor = tmpTable.getSelectionBackground();

            value.setForeground(selForegroundColor);
            value.setBackground(selBackgroundColor);
        } else {
            value.setOpaque(true);
            foregroundColor = tmpTable.getForeground();
            // Set value background at odd or even rows
            if (rowIndex%2 == 0) {
                backgroundColor = new Color(237, 241, 244);
            } else {
                backgroundColor = tmpTable.getBackground();
            }

            value.setForeground(foregroundColor);
            value.setBackground(backgroundColor);
        }
        return value;
    } // getTableCellRendererComponent
}
