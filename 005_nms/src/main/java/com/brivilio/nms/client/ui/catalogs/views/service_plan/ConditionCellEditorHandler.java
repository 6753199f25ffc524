/*
 * Runs the popup editor for one cell of the conditions table. edit() reads the selected cell's
 * PlanConditions and its column's ColumnType, gets a built editor from CellEditorDirector, and
 * shows the editor's panel in a popup under the cell. The handler listens to the editor's state to
 * hide the popup; when the popup closes after an APPLIED state and without a cancel, the edited
 * conditions are written back through ConditionsTableModel.setItem.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.policy.ColumnType;

import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableColumn;

final class ConditionCellEditorHandler implements AbstractCellEditorBuilder.StateListener {
    /**
     * Set when Swing cancels the popup and reset at each edit(); a cancelled popup never writes
     * anything back.
     */
    private boolean cancelled;
    private JTable table;
    private AbstractCellEditorBuilder abstractCellEditorBuilder;
    private CatalogsModel catalogsModel;
    private JPopupMenu popupMenu;
    private ConditionsTableModel condTableModel;
    /**
     * Conditions of the cell being edited, handed to the editor again on write-back.
     */
    private PlanConditions cond = null;

    public ConditionCellEditorHandler(CatalogsModel catalogsModel, JTable table, ConditionsTableModel condTableModel) {
        super();

        if (catalogsModel == null) {
            throw new NullPointerException("catalogsModel");
        }

        if (table == null) {
            throw new NullPointerException("table");
        }

        if (condTableModel == null) {
            throw new NullPointerException("filtersTableModel");
        }

        this.catalogsModel = catalogsModel;
        this.table = table;
        this.condTableModel = condTableModel;
        popupMenu = new JPopupMenu();
        popupMenu.addPopupMenuListener(new MyPopupMenuListener());
    }

    public void edit() {
        cancelled = false;

        CellEditorDirector director = CellEditorDirector.getInstance();

        // Expects a selected cell, and the column's identifier must be a ColumnType.
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
         cond = (PlanConditions)table.getValueAt(row, column);

        TableColumn tableColumn = table.getColumnModel().getColumn(column);

        ColumnType columnType = (ColumnType)tableColumn.getIdentifier();

        abstractCellEditorBuilder = director.getBuilder(cond, columnType, catalogsModel);
        abstractCellEditorBuilder.addStateListener(this);

        JPanel panel = abstractCellEditorBuilder.getUI();

        popupMenu.removeAll();
        popupMenu.add(panel);

        Rectangle rectangle = table.getCellRect(row, column, true);

        
        // An empty editor is never shown, so nothing can be applied for it.
        if (!abstractCellEditorBuilder.isEmpty()) {
            popupMenu.show(table, rectangle.x, rectangle.y + rectangle.height);
            abstractCellEditorBuilder.setSelection();
        }
        
        
    }

    /**
     * APPLIED and CANCELLED both just hide the popup; whether to save is decided in
     * popupMenuWillBecomeInvisible.
     */
    public void stateChanged(AbstractCellEditorBuilder.State state) {
        if (state == AbstractCellEditorBuilder.State.APPLIED) {
            popupMenu.setVisible(false);
        } else if (state == AbstractCellEditorBuilder.State.CANCELLED) {
            popupMenu.setVisible(false);
        }
    }

    private class MyPopupMenuListener implements PopupMenuListener {

        public void popupMenuCanceled(PopupMenuEvent e) {
            cancelled = true;
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            // Saving needs both conditions, no Swing cancel and an editor state of APPLIED, so
            // hiding after CANCELLED or after a popup cancel saves nothing.
            if (!cancelled && (abstractCellEditorBuilder.getState() == AbstractCellEditorBuilder.State.APPLIED)) {

                PlanConditions cond = abstractCellEditorBuilder.getConditions(ConditionCellEditorHandler.this.cond);
                condTableModel.setItem(cond);
            }
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // nothing to do...
        }
    }
}
