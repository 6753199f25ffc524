package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of the attributes (key / value) of one filtering rule, as edited in the
 * add/edit rule dialog.
 */
public class FilterRuleAttrTableModel extends AbstractTableModel {

    /**
     * The titles are read once, when the class loads.
     */
    private static final String[] titles = {
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ADD_EDIT_ATTR.ATTR_KEY"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ADD_EDIT_ATTR.ATTR_VALUE")};

    private List<DMFilteringAttr> attrList = new ArrayList<DMFilteringAttr>();

    public int getRowCount() {
        return attrList.size();
    }

    public int getColumnCount() {
        return titles.length;
    }

    public String getColumnName(int column) {
        return titles[column];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        DMFilteringAttr attr = attrList.get(rowIndex);
        return (columnIndex == 0) ? attr.getKey() : attr.getValue();
    }

    /**
     * Keeps the list given (not a copy).
     */
    public void setAttrList(List<DMFilteringAttr> attrList) {
        // Later changes the caller makes directly to the list are not reported to the table.
        this.attrList = attrList;
        fireTableDataChanged();
    }

    public List<DMFilteringAttr> getAttrList() {
        return attrList;
    }

    public void addAttr(DMFilteringAttr attr) {
        attrList.add(attr);
        // The new row is always the last one; for example, after a third attribute is added, row 2
        // alone is reported as inserted.
        fireTableRowsInserted(attrList.size() - 1, attrList.size() - 1);
    }

    /**
     * The attribute of the row, or null when no row (-1) or no such row is given.
     */
    public DMFilteringAttr getAttr(int row) {
        // -1 is what JTable.getSelectedRow returns when no row is selected.
        if (row < 0 || row >= attrList.size()) {
            return null;
        }
        return attrList.get(row);
    }

    public void editAttr(int row, DMFilteringAttr attr) {
        // Unlike getAttr and deleteAttr, this does not check the range, so a bad row throws
        // IndexOutOfBoundsException from the list.
        attrList.set(row, attr);
        fireTableRowsUpdated(row, row);
    }

    public void deleteAttr(int row) {
        if (row < 0 || row >= attrList.size()) {
            return;
        }
        attrList.remove(row);
        fireTableRowsDeleted(row, row);
    }
}
