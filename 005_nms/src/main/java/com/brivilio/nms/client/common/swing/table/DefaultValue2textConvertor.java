/*
 * Turns a table cell value into the text its renderer would show, falling back to the value's own
 * string.
 */
package com.brivilio.nms.client.common.swing.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DefaultValue2textConvertor implements Value2textConvertorI {
    public DefaultValue2textConvertor() {
    }

    public String convertValueToText(JTable table, Object value,
                                     boolean selected, boolean hasFocus,
                                     int row, int column) {
        // The renderer is taken from column 0 of the row, whatever column is passed. A JLabel
        // component gives its text, other components give toString, and a null value gives an
        // empty string.
        TableCellRenderer renderer = table.getCellRenderer(row, 0);

        Component component = renderer.getTableCellRendererComponent(
                table, value, selected, hasFocus, row, column);

        // table cell renderer is usually a label.
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            return label.getText();
        }

        if (value != null)
            return value.toString();

        return "";
    }
}
