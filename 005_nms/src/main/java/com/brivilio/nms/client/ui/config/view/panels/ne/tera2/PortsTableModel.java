/*
 * Read-only table model in which each row is an EditPortPanel and each cell is read live from that
 * panel's labels, combo box or LAG name. The six column constants index both getValueAt and the
 * titleWithlag headers. setPorts swaps the list without notifying listeners, so selBoardChanged
 * must follow to make views reload.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import com.brivilio.nms.client.ui.config.view.panels.ne.EditPortPanel;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for Config Ports table
 *
 */
public class PortsTableModel extends DefaultTableModel {
    public static final int NAME_COL = 0;
    public static final int PHYS_TYPE_COL = 1;
    public static final int DETECTED_SETTING_COL = 2;
    public static final int ACTION_ON_FAILURE_COL = 3;
    public static final int USAGE_COL = 4;
    public static final int CONNECTED_TO_LAG_COL = 5;


    private static final long serialVersionUID = 3689516497882382778L;

    /**
     * Header order must match the column constants 0 to 5. getColumnCount derives the column count
     * from this array's length.
     */
    private String[] titleWithlag = new String[] {"Name", "Physical Type", "Detected setting", "Action on failure", "Usage", "Connected to LAG"};
    private ArrayList<EditPortPanel> ports = new ArrayList<EditPortPanel>();

    public PortsTableModel() {
        super();
    }

    @Override
    public int getColumnCount() {
        return titleWithlag.length;
    }

    @Override
    public int getRowCount() {
        // ports can be null after setPorts(null). It is also null during superclass construction,
        // because field initializers run only after super().
        if(ports == null)
            return 0;

        return ports.size();
    }

    public ArrayList<EditPortPanel> getPorts() {
        return ports;
    }

    public void setPorts(ArrayList<EditPortPanel> ports) {
        this.ports = ports;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch(columnIndex) {
            case NAME_COL:
                return ports.get(rowIndex).getFunctionLabel().getText();
            case PHYS_TYPE_COL:
                return ports.get(rowIndex).getPhysicalTypeLabel().getText();
            case DETECTED_SETTING_COL:
                return ports.get(rowIndex).getSpeedAndModeSettingsLabel().getText();
            case ACTION_ON_FAILURE_COL:
                // Returns the selected item object itself, not its text.
                return ports.get(rowIndex).getFailComboBox().getSelectedItem();
            case USAGE_COL:
                return ports.get(rowIndex).getPortUsageLabel().getText();
            case CONNECTED_TO_LAG_COL:
                return ports.get(rowIndex).getLagName();
        }
        // Any column index outside 0 to 5 yields null.
        return null;
    }

    public EditPortPanel getPortByRow(int ind) {
        return ports.get(ind);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // No cell is editable, whatever the row or column.
        return false;
    }

    @Override
    public String getColumnName(int column) {
        return titleWithlag[column];
    }

    public void selBoardChanged() {
        // Fires a full data change so the views re-read the row count and every cell.
        fireTableDataChanged();
    }
}
