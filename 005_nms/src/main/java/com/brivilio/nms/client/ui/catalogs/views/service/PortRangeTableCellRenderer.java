/*
 * Renders port-range table cells by column index on top of the default label renderer. Column 0
 * shows a PortItem's protocol name with a TCP or UDP icon, columns 1 and 2 show their string
 * values as given, and column 3 shows a CatalogEntry's name and icon. Any other column is blank. A
 * nested helper turns a PortRange into text: the localized all text, a single port, or a from-to
 * pair.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.address.Port;
import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.ProtocolType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class PortRangeTableCellRenderer extends DefaultTableCellRenderer{

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Reusing the superclass label keeps the table's selection and focus colors; each branch
        // below then sets only the text and icon.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Stays null for columns 1, 2 and any other column, so setIcon clears an icon left on the
        // shared label by an earlier cell.
        Icon icon = null;
        if(column == 1){
            label.setText((String) value);
        }else if(column ==0){
            ProtocolType type = ((PortItem) value).getProtocolType();
            label.setText(type.getName());
            // Every type other than TCP gets the UDP icon.
            String iconS = ProtocolType.TCP == type? "policy/protocol/tcp16.gif" : "policy/protocol/udp16.gif";
            icon = Images.getImageIcon(iconS);
        }
        else if (column == 2) {
            label.setText((String) value);
        } else if (column == 3) {
            // Starts with the warning icon and missing-data text, which are used for a null value.
            // A non-null entry replaces both with its own name and a png icon path.
            String iconS = "common/warning16.png";
            label.setText(Msgi18n.getString("Common.CatalogEntry.MISSING_DATA"));
            CatalogEntry catalogEntry = (CatalogEntry) value;
            if (value != null) {
                iconS = "policy/" + catalogEntry.getIconIdentifier() + "16.png";
                label.setText(catalogEntry.getName());
                label.setToolTipText(catalogEntry.getName());
            }
            // fall back to the .gif variant when no .png icon exists
            icon = Images.getImageIcon(iconS, false);
            if (icon == null) {
                iconS = "policy/" + catalogEntry.getIconIdentifier() + "16.gif";
                icon = Images.getImageIcon(iconS, false);
            }
        } else {
            label.setText(null);
        }
        label.setIcon(icon);

        return label;
    }
    
    private static class PortRangeParser {

        public static String parse(PortRange portRange) {
            Port fromPort = portRange.getFromPort();
            Port toPort = portRange.getToPort();
            // The whole range is checked first so it shows the localized all text instead of its
            // numbers.
            if (PortRange.WHOLE_RANGE.equals(portRange)) {
                return Msgi18n.getString("Catalog.Service.PortRangeTable.ALL");
            }
            // A single-port range prints just that port. For example, 80 to 80 gives "80", while
            // 1024 to 2048 gives "1024-2048".
            if (fromPort.intValue() == toPort.intValue()) {
                return "" + fromPort.intValue();
            }
            return "" + fromPort.intValue() + "-" + toPort.intValue();
        }
    }

}
