/*
 * Builds the editable conditions table of a service plan and keeps its Add button in step with the
 * row limit. init must run first: it records the catalog entries for each reference column type,
 * builds a ConditionsTableModel wrapped in a StatablesTableModelFilter, tags each table column
 * with its ColumnType and installs the renderer. updateView then loads conditions, the buttons and
 * double clicks add, edit through ConditionCellEditorHandler or remove rows, and getConditions
 * reads every condition back from the model. The renderer uses refId to get the id a condition
 * holds for a column, then shows the name and icon of the catalog entry with that id.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.policy.ColumnType;
import com.brivilio.nms.client.ui.policy.Settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The conditions table of a service plan: one row per condition, one column per condition type
 * (destination, service, time, ToS, VLAN, interface, ...). A cell is edited in a popup by a
 * double click or the Edit button; at most maxNumOfConditions conditions can be added.
 */
class ConditionsTablePanel extends JPanel {

    private final ConditionsActionsPanel owner;
    private final int maxNumOfConditions;
    private final JTable table = new JTable();
    private final JButton addButton = new JButton(Msgi18n.getString("Policy.PropertiesDlg.Policy.ADD"));
    private final JButton editButton = new JButton(Msgi18n.getString("Policy.PropertiesDlg.Policy.EDIT"));
    private final JButton removeButton = new JButton(Msgi18n.getString("Policy.PropertiesDlg.Policy.REMOVE"));
    /**
     * Both this and the model are set only by init, so updateView, getConditions, adding and
     * editing need init to have run first.
     */
    private CatalogsModel catalogsModel;
    private ConditionsTableModel model;
    /**
     * Catalog entries per reference column type, filled by init and searched by the renderer; a
     * type with no entry array here draws blank cells.
     */
    private final Map<ColumnType, CatalogEntry[]> columnEntries = new HashMap<ColumnType, CatalogEntry[]>();

    /**
     * Only lays out the table and buttons and wires their actions; the table gets its model,
     * column identifiers and renderer later, in init.
     */
    public ConditionsTablePanel(ConditionsActionsPanel owner, int maxNumOfConditions) {
        this.owner = owner;
        this.maxNumOfConditions = maxNumOfConditions;
        AppLookAndFeel.tableGuiSet(table);
        table.setRowHeight(24);
        setLayout(new BorderLayout());
        add(PanelsFactory.createMutableTablePanel(table, addButton, editButton, removeButton, 850, 100));
        addButton.addActionListener(e -> addCondition());
        editButton.addActionListener(e -> edit());
        removeButton.addActionListener(e -> removeConditions());
        // A release whose click count is above one, so a double click or more, opens the editor
        // just like the Edit button.
        table.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    edit();
                }
            }
        });
    }

    /**
     * Sets the columns and the catalog entries each reference column is drawn from; the argument
     * order is the one ConditionsActionsPanel.initConditions passes on.
     */
    public void init(CatalogsModel catalogsModel, CatalogEntry[] tosEntries, CatalogEntry[] timeEntries, CatalogEntry[] vlanEntries, CatalogEntry[] ifcEntries, CatalogEntry[] serviceEntries, CatalogEntry[] extEntries, CatalogEntry[] nextHopEntries, CatalogEntry[] destAsEntries, CatalogEntry[] srcAsEntries, CatalogEntry[] ussEntries, CatalogEntry[] qoeRuleEntries) {
        this.catalogsModel = catalogsModel;
        columnEntries.put(ColumnType.TOS_COND, tosEntries);
        columnEntries.put(ColumnType.TIME, timeEntries);
        columnEntries.put(ColumnType.VLAN_COND, vlanEntries);
        columnEntries.put(ColumnType.INTERFACE, ifcEntries);
        columnEntries.put(ColumnType.PROTOCOL, serviceEntries);
        columnEntries.put(ColumnType.DESTINATION, extEntries);
        columnEntries.put(ColumnType.NEXT_HOP_AS, nextHopEntries);
        columnEntries.put(ColumnType.DESTINATION_AS, destAsEntries);
        columnEntries.put(ColumnType.SRC_AS_PATH, srcAsEntries);
        columnEntries.put(ColumnType.CUSTOM_CAT, ussEntries);
        columnEntries.put(ColumnType.QOE_RULE, qoeRuleEntries);

        // The column order comes from the settings; columns[i], the identifier of column i and
        // columnTypes[i] all share the same index i.
        ColumnType[] columnTypes = Settings.getSpCondColumnTypes();
        String[] columns = new String[columnTypes.length];
        for (int i = 0; i < columnTypes.length; i++) {
            columns[i] = columnTypes[i].toString();
        }
        model = new ConditionsTableModel(columns);
        table.setModel(new StatablesTableModelFilter(model));
        // The cell editor finds the column's type through the column identifier.
        for (int i = 0; i < columnTypes.length; i++) {
            // Done after setModel, which creates the table's columns from the model's column
            // names, so the columns exist here; the renderer reads each column's ColumnType back
            // from this identifier.
            table.getColumnModel().getColumn(i).setIdentifier(columnTypes[i]);
        }
        // The model reports PlanConditions as the class of every column, so this one renderer
        // draws every cell.
        table.setDefaultRenderer(PlanConditions.class, new ConditionsCellRenderer());
    }

    public void updateView(ArrayList<PlanConditions> conditions) {
        model.setItems(conditions);
        // The limit is checked against all the given conditions; with a limit of 10, loading ten
        // conditions disables Add.
        addButton.setEnabled(conditions.size() < maxNumOfConditions);
    }

    /**
     * All conditions, deleted ones included, so their removal reaches the server.
     */
    public ArrayList<PlanConditions> getConditions() {
        // Read from the model rather than the filtered table, so conditions marked deleted by
        // removeItem are included.
        ArrayList<PlanConditions> conditions = new ArrayList<PlanConditions>();
        for (Enumeration e = model.items(); e.hasMoreElements();) {
            conditions.add((PlanConditions) e.nextElement());
        }
        return conditions;
    }

    private void addCondition() {
        // Rows are counted through the table; at the limit a warning naming the limit is shown and
        // nothing is added.
        if (table.getRowCount() >= maxNumOfConditions) {
            AppUtils.showWarningMessage(owner, Msgi18n.getString("ConditionsActionsPanel.MAX_NUM_OF_CONDITIONS") + " " + maxNumOfConditions);
            return;
        }
        // The new, empty condition is appended as the last row; with a limit of 5 and 4 rows this
        // makes 5 rows and the next line disables Add.
        model.addItem(new PlanConditions());
        addButton.setEnabled(table.getRowCount() < maxNumOfConditions);
    }

    private void edit() {
        // The editor handler works on the table's selected cell, so both a row and a column must
        // be selected; otherwise nothing happens.
        if (table.getSelectedRow() >= 0 && table.getSelectedColumn() >= 0) {
            new ConditionCellEditorHandler(catalogsModel, table, model).edit();
        }
    }

    private void removeConditions() {
        // All selected conditions are collected before any removal, because removeItem drops new
        // conditions and refreshes the whole table, which would shift the later selected row
        // indices.
        int[] rows = table.getSelectedRows();
        PlanConditions[] selected = new PlanConditions[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // Column 0 is enough, since every cell of a row holds the same condition.
            selected[i] = (PlanConditions) table.getValueAt(rows[i], 0);
        }
        for (PlanConditions cond : selected) {
            model.removeItem(cond);
        }
        // Recounted through the table after the removals, so Add is enabled again once the rows
        // shown fall below the limit.
        addButton.setEnabled(table.getRowCount() < maxNumOfConditions);
    }

    /**
     * The id a condition holds for the given column, or null for columns without a reference.
     */
    private static int refId(PlanConditions cond, ColumnType columnType) {
        // Time and ToS ids are returned as the condition gives them; the other listed columns read
        // an EntryId, where a missing one gives -1, and any column not listed also gives -1.
        EntryId id = null;
        if (ColumnType.TIME == columnType) return cond.getTimeId();
        if (ColumnType.TOS_COND == columnType) return cond.getTosId();
        if (ColumnType.DESTINATION == columnType) id = cond.getExtId();
        else if (ColumnType.PROTOCOL == columnType) id = cond.getServiceId();
        else if (ColumnType.VLAN_COND == columnType) id = cond.getVlanId();
        else if (ColumnType.INTERFACE == columnType) id = cond.getIfcId();
        else if (ColumnType.NEXT_HOP_AS == columnType) id = cond.getNextHopAS();
        else if (ColumnType.DESTINATION_AS == columnType) id = cond.getDestAS();
        else if (ColumnType.SRC_AS_PATH == columnType) id = cond.getSrcAsPath();
        else if (ColumnType.CUSTOM_CAT == columnType) id = cond.getUssId();
        else if (ColumnType.QOE_RULE == columnType) id = cond.getQoeRuleId();
        return id == null ? -1 : id.getId();
    }

    /**
     * Draws a condition cell: the referenced catalog entry's name and icon, the tethering, or the
     * congestion state, by the column's type.
     */
    private class ConditionsCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The super call applies the selection and focus colors; its text is then replaced
            // below.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            PlanConditions cond = (PlanConditions) value;
            ColumnType columnType = (ColumnType) table.getColumnModel().getColumn(column).getIdentifier();
            // The renderer component is reused for every cell, so the icon of the cell drawn
            // before is cleared first.
            setIcon(null);
            if (ColumnType.TETHERING == columnType) {
                setText(cond.getTethering().getLabel());
                setIcon(Images.getImageIcon(cond.getTethering().getIconId(), false));
            } else if (ColumnType.CONGESTION_STATE == columnType) {
                // A condition with no congestion state shows an empty cell.
                setText(cond.getCongState() == null ? "" : cond.getCongState().getLabel());
            } else {
                int id = refId(cond, columnType);
                // Cleared first, so a cell whose id matches no entry, or whose column has no
                // entries, stays blank.
                setText("");
                CatalogEntry[] entries = columnEntries.get(columnType);
                // Linear search of the column's entries; the first entry with the same id sets the
                // text to its name and the icon to "policy/" plus its icon identifier plus
                // "16.png".
                for (int i = 0; entries != null && i < entries.length; i++) {
                    if (entries[i].getId() == id) {
                        setText(entries[i].getName());
                        setIcon(Images.getImageIcon("policy/" + entries[i].getIconIdentifier() + "16.png", false));
                        break;
                    }
                }
            }
            return this;
        }
    }
}
