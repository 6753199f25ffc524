/*
 * Renders each cell of the L4 port rule table as text. Every cell value is the whole L4PortRule
 * for its row, and the column index picks the field to show: protocol, port, direction or steering
 * mode. Column 3 and any higher index are treated as steering mode.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.catalog.coc.ejb.L4PortEntity;
import com.brivilio.nms.client.data.catalogs.content.coc.L4PortRule;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class L4TableCellRenderer extends DefaultTableCellRenderer {
    private static final String INTERNAL        = "Internal";
    private static final String EXTERNAL        = "External";
    private static final String NONE            = "None";
    private static final String BIDIRETIONAL    = "Bidirectional";
    private static final String CLIENT2SERVER   = "Client-to-Server";
    private static final String SERVER2CLIENT   = "Server-to-Client";

    public L4TableCellRenderer() {
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The cast relies on the table model returning the row's L4PortRule for every column.
        L4PortRule v = (L4PortRule)value;
        String text = null;
        ImageIcon icon = null;

        if (column == 0) {
            String portType;
            // Any port type other than the TCP constant is shown as UDP.
            if (v.getPortType().equals(L4PortEntity.TYPE_TCP)) {
                portType = "TCP";
            }
            else {
                portType = "UDP";
            }
            text = portType;
        }
        else if (column == 1) {
            // String concatenation turns the port into text, e.g. 8080 becomes "8080".
            text = "" + v.getTcpPort();
        }
        else if (column == 2) {
            // A direction that matches neither constant leaves text null, so the cell shows empty.
            if (v.getDirection().equals(L4PortEntity.INTERNAL_DIRECTION)) {
                text = INTERNAL;
            }
            else if (v.getDirection().equals(L4PortEntity.EXTERNAL_DIRECTION)) {
                text = EXTERNAL;
            }
        }
        else {
            // As with direction, a steering value outside the four known constants leaves the cell
            // empty.
            if (v.getSteeringMode().equals(L4PortEntity.NONE_STEERING)) {
                text = NONE;
            }
            else if (v.getSteeringMode().equals(L4PortEntity.BIDIRECTIONAL_STEERING)) {
                text = BIDIRETIONAL;
            }
            else if (v.getSteeringMode().equals(L4PortEntity.CLIENT2SERVER_STEERING)) {
                text = CLIENT2SERVER;
            }
            else if (v.getSteeringMode().equals(L4PortEntity.SERVER2CLIENT_STEERING)) {
                text = SERVER2CLIENT;
            }
        }

        // This text replaces what the superclass set from value.toString(); the icon stays null
        // here, so any icon is cleared.
        setText(text);
        setIcon(icon);
        return label;
    }
}
