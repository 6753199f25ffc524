/*
 * Renders each cell of the protocol table as text taken from the ServiceLibraryProtocol that the
 * model returns for every column. It chooses the field by column index, in the same order as the
 * model's column names. getPortRangeDescription turns a protocol's port ranges into a short list,
 * and LibraryPanel's keyboard search also uses it.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.address.Port;
import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class LibraryTableCellRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        // The superclass call applies selection colours, font and focus border; setText below then
        // replaces the value.toString text it set.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        String text = "";
        ServiceLibraryProtocol protocol = (ServiceLibraryProtocol)value;
        switch (column) {
            case 0:
                text = protocol.getName();
                break;
            case 1:
                text = protocol.getNetworkProtocol().getName();
                break;
            case 2:
                TransportProtocol transportProtocol = protocol.getTransportProtocol();
                text = (transportProtocol == null ?
                    Msgi18n.getString("Catalog.Service.ProtocolLibrary.Renderer.NA") :
                    transportProtocol.getName());
                break;
            case 3:
                text = getPortRangeDescription(protocol);
                break;
            case 4:
                text = protocol.getDescription();
                break;
            default:
                text = "";
        }

        setText(text);
        return this;
    }


    public static String getPortRangeDescription(ServiceLibraryProtocol protocol)
    {
        PortRange[] portRanges = protocol.getPortRanges();
        if (portRanges.length == 0) {
            // A protocol without port ranges shows a dash rather than an empty cell.
            return "-";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < portRanges.length; ++i) {
            PortRange portRange = portRanges[i];
            Port fromPort = portRange.getFromPort();
            Port toPort = portRange.getToPort();

            buffer.append(fromPort.intValue());
            // A single-port range prints as one number. Example: ranges 80 to 80 and 8000 to 8080
            // give 80,8000-8080.
            if (fromPort.intValue() != toPort.intValue()) {
                buffer.append('-');
                buffer.append(toPort.intValue());
            }
            if (i < portRanges.length - 1) {
                buffer.append(',');
            }
        }
        return buffer.toString();
    }
}
