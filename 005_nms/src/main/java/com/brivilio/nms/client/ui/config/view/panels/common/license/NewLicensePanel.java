package com.brivilio.nms.client.ui.config.view.panels.common.license;

import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.dto.LicenseHeaderDTO;
import com.brivilio.nms.admin.license.dto.LimitParamDTO;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

/**
 * Shows a license of the new format: the key field (and serial number field) given by the
 * caller, which reads and checks the key itself, and - when a license is present - its header,
 * its attributes with their state and expiration, the monitored state of each attribute when
 * given, and its limit parameters. The panel only displays; it decides nothing about the license.
 */
public class NewLicensePanel extends JPanel {

    private static final String[] ATTR_COLUMNS = {"Attribute", "Active", "Expiration", "Status"};

    private final ArrayList<AttrIdName> attrTypes;
    private final LicenseAdapter adapter;
    private final ArrayList<LicenseMonitoringDTO> monInfo;
    /** Kept for the view that shows the panel; the display is the same either way. */
    private final boolean isSgve;

    /**
     * @param attrTypes the license attributes to list (null when there is no license)
     * @param adapter the license (null when there is none)
     * @param keyField the caller's key field
     * @param serialField the caller's serial number field, or null
     * @param monInfo the monitored state of the attributes, or null
     * @param isSgve true when the license is shown for a virtual service gateway
     */
    public NewLicensePanel(ArrayList<AttrIdName> attrTypes, LicenseAdapter adapter, JTextField keyField,
            JTextField serialField, ArrayList<LicenseMonitoringDTO> monInfo, boolean isSgve) {
        // A null list becomes an empty one, so the attribute table shows no rows instead of
        // failing.
        this.attrTypes = (attrTypes == null) ? new ArrayList<AttrIdName>() : attrTypes;
        this.adapter = adapter;
        this.monInfo = monInfo;
        this.isSgve = isSgve;
        build(keyField, serialField);
    }

    private void build(JTextField keyField, JTextField serialField) {
        setLayout(new BorderLayout(5, 5));

        JPanel keyPanel = new JPanel(new GridBagLayout());
        TitledBorder keyBorder = new TitledBorder("License Key");
        keyBorder.setBorder(new EtchedBorder());
        keyPanel.setBorder(keyBorder);
        // y counts the rows already placed, so leaving out the serial row leaves no gap and the
        // header rows follow directly.
        int y = 0;
        addRow(keyPanel, y++, "Key:", keyField);
        if (serialField != null) {
            addRow(keyPanel, y++, "Serial Number:", serialField);
        }
        // The header rows appear only when the license has a header; the key field is shown in
        // every case.
        if (adapter != null && adapter.getLicenseHeader() != null) {
            LicenseHeaderDTO header = adapter.getLicenseHeader();
            addRow(keyPanel, y++, "Licensed Serial Number:", new JLabel(text(header.getSerialNumber())));
            addRow(keyPanel, y++, "Device Type:", new JLabel(text(header.getDeviceType())));
            Date expiration = header.getGlobalExpiration();
            addRow(keyPanel, y++, "Expiration:", new JLabel(expiration == null ? "None" : expiration.toString()));
        }
        add(keyPanel, BorderLayout.NORTH);

        // Without a license the panel holds only the key part. AttrTableModel calls the adapter
        // without a null check, so it must not be built when there is no adapter.
        if (adapter == null) {
            return;
        }

        JTable attrTable = new JTable(new AttrTableModel());
        JScrollPane attrScroll = new JScrollPane(attrTable);
        TitledBorder attrBorder = new TitledBorder("License Attributes");
        attrBorder.setBorder(new EtchedBorder());
        attrScroll.setBorder(attrBorder);
        attrScroll.setPreferredSize(new Dimension(600, 220));
        add(attrScroll, BorderLayout.CENTER);

        // A null collection gives an empty limits table. Each element is cast, so an element of
        // another type throws ClassCastException here.
        Collection limits = adapter.getLimitParams();
        ArrayList<LimitParamDTO> limitList = new ArrayList<LimitParamDTO>();
        if (limits != null) {
            for (Object o : limits) {
                limitList.add((LimitParamDTO) o);
            }
        }
        JTable limitsTable = new JTable(new PercentageTableModel(limitList));
        JScrollPane limitsScroll = new JScrollPane(limitsTable);
        TitledBorder limitsBorder = new TitledBorder("License Limits");
        limitsBorder.setBorder(new EtchedBorder());
        limitsScroll.setBorder(limitsBorder);
        limitsScroll.setPreferredSize(new Dimension(600, 120));
        add(limitsScroll, BorderLayout.SOUTH);
    }

    private static void addRow(JPanel panel, int y, String label, Component field) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 5, 3, 5);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = y;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(field, c);
    }

    private static String text(Object o) {
        return (o == null) ? "" : o.toString();
    }

    /**
     * Adds the listener to this panel and to every component inside it, so that e.g. the
     * configuration pane's popup works anywhere on the panel.
     */
    public void handleAddingMouseListener(MouseListener listener) {
        // The listener reaches only the components present at the time of the call. The
        // constructor has already built them all, but anything added afterwards gets no listener.
        addMouseListenerTo(this, listener);
    }

    private static void addMouseListenerTo(Component comp, MouseListener listener) {
        comp.addMouseListener(listener);
        if (comp instanceof Container) {
            for (Component child : ((Container) comp).getComponents()) {
                addMouseListenerTo(child, listener);
            }
        }
    }

    private String monitoredStatus(int attrType) {
        if (monInfo == null) {
            return "";
        }
        // The first entry with the attribute's type decides the status, and entries without a type
        // are skipped. A matching entry with an unknown status shows "Absent"; no match, or no
        // monitoring data, gives an empty cell.
        for (LicenseMonitoringDTO mon : monInfo) {
            if (mon.getLicenseAttrType() != null && mon.getLicenseAttrType().intValue() == attrType) {
                Integer status = mon.getLicenseStatus();
                if (LicenseMonitoringDTO.LICENSE_STATUS_VALID.equals(status)) {
                    return "Valid";
                } else if (LicenseMonitoringDTO.LICENSE_STATUS_EXPIRED.equals(status)) {
                    return "Expired";
                } else if (LicenseMonitoringDTO.LICENSE_STATUS_INVALID.equals(status)) {
                    return "Invalid";
                }
                return "Absent";
            }
        }
        return "";
    }

    private class AttrTableModel extends AbstractTableModel {
        public int getRowCount() {
            return attrTypes.size();
        }

        public int getColumnCount() {
            return ATTR_COLUMNS.length;
        }

        public String getColumnName(int column) {
            return ATTR_COLUMNS[column];
        }

        public Object getValueAt(int row, int column) {
            AttrIdName attr = attrTypes.get(row);
            Integer type = Integer.valueOf(attr.getAttrType());
            switch (column) {
                case 0:
                    return attr.getAttrLabel();
                case 1:
                    return adapter.isActive(type) ? "Yes" : "No";
                case 2:
                    Date date = adapter.getExpirationDate(type);
                    return (date == null) ? "" : date.toString();
                // This covers column 3 (Status) and any index past it.
                default:
                    return monitoredStatus(attr.getAttrType());
            }
        }
    }
}
