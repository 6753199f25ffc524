/*
 * Editor panel for a time catalog entry: it lists the entry's time items in a table and lets the
 * user add, edit and remove them through TimeItemDialog. The items live in a TimeTableModel, and
 * the JTable sees that model through a StatablesTableModelFilter. Selected rows are therefore read
 * back with table.getValueAt and handed to the model as objects, not as indices. updateView swaps
 * in a new model built from loaded data. getData returns all the model's items as new TimeData,
 * and it refuses a table that shows no rows. setAccessRights enables or disables the table and all
 * three actions together.
 */
package com.brivilio.nms.client.ui.catalogs.views.time;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.time.AbstractTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.TimeData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * View for time catalog
 */

public class TimeView extends JPanel implements EntryViewI {
    private JTable table;
    /**
     * Replaced by updateView. The table's model is a filter wrapped around this object, so both
     * are swapped together.
     */
    private TimeTableModel tableModel;

    private AbstractAction addAction;
    private AbstractAction editAction;
    private AbstractAction removeAction;
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;

    private EntryEditorDialog parent;

    public TimeView() {
        this.setLayout(new BorderLayout());

        addButton    = new JButton(Msgi18n.getString("Catalog.Time.PropertiesDlg.ADD"));
        addButton.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.ADDS_A_NEW_PERIODIC_ENTRY_INTO_THE_LIST_ON_THE_LEFT"));

        editButton   = new JButton(Msgi18n.getString("Catalog.Time.PropertiesDlg.EDIT"));
        editButton.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.EDITS_THE_ITEM_SELECTED_IN_THE_TABLE_ON_THE_LEFT"));

        removeButton = new JButton(Msgi18n.getString("Catalog.Time.PropertiesDlg.REMOVE"));
        removeButton.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.REMOVES_THE_ITEMS_SELECTED_IN_THE_TABLE_ON_THE_LEFT"));

        // Starts empty until updateView supplies the entry's items.
        tableModel = new TimeTableModel(new AbstractTimeItem[0]);
        table = new JTable(new StatablesTableModelFilter(tableModel));
        table.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.LIST_OF_PERIODIC_TIME_ENTRIES"));
        AppLookAndFeel.tableGuiSet(table);

        JPanel panel = PanelsFactory.createMutableTablePanel(table, addButton, editButton, removeButton);
        add(panel);

        addAction = new AddAction();
        editAction = new EditAction();
        removeAction = new RemoveAction();
        addButton.setAction(addAction);
        editButton.setAction(editAction);
        removeButton.setAction(removeAction);

        // Pressing Delete while the table has focus runs the same removal as the Remove button.
        table.registerKeyboardAction(removeAction,
            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),
            JComponent.WHEN_FOCUSED);

        table.addMouseListener(new MyMouseAdapter());

        table.setShowGrid(false);

        // Built for its effect on the table and buttons; the reference is not kept.
        new EditableTableLogic(table, editButton, removeButton);
    }

    /**
     * Empty: this view does not use the entry id.
     */
    public void setEntryId(int entryId) {

    }

    public void updateView(EntryDataI data) {
        TimeData timeData = (TimeData)data;

        AbstractTimeItem items[] = timeData.getItems();

        // A new model and filter replace the old ones, so any unsaved edits in the previous model
        // are dropped.
        tableModel = new TimeTableModel(items);
        table.setModel(new StatablesTableModelFilter(tableModel));
    }

    public EntryDataI getData() throws ValidationException {
        // Counts the rows the table shows through the filter, not the size of the model's list.
        if (table.getRowCount() == 0) {
            throw new ValidationException(AppMsgs.CAT_029_TIME_ERR_NO_TIME_ENTRIES);
        }

        // Includes items that are only marked deleted, so removals reach the caller as item
        // states.
        return new TimeData(tableModel.getItems());
    }

    public JComponent getView() {
        return this;
    }

    public CatalogType getCatalogType() {
        return CatalogType.TIME;
    }

    public void setAccessRights(AccessRights accessRight) {
        // Only READ_WRITE enables the table and actions; any other value disables them.
        table.setEnabled(AccessRights.READ_WRITE == accessRight);

        addAction.setEnabled(AccessRights.READ_WRITE == accessRight);
        editAction.setEnabled(AccessRights.READ_WRITE == accessRight);
        removeAction.setEnabled(AccessRights.READ_WRITE == accessRight);
    }

    public void init(DataController dataController, EditorContext editorContext) {

    }

    private void removeRqst() {
        // Selected rows are first resolved to items, and removal then works by object. An empty
        // selection gives an empty array, and nothing happens.
        int iRows[] = table.getSelectedRows();

        AbstractTimeItem items[] = new AbstractTimeItem[iRows.length];

        for (int i = 0; i < iRows.length; i++) {
            int iRow = iRows[i];
            items[i] = (AbstractTimeItem)table.getValueAt(iRow, 0);
        }

        tableModel.removeItems(items);
    }

    private void editRqst() {
        // getSelectedRow returns -1 when nothing is selected, so both the Edit button and a double
        // click then do nothing.
        int iRow = table.getSelectedRow();

        if (iRow > -1) {
            AbstractTimeItem timeItem = (AbstractTimeItem)table.getValueAt(iRow, 0);

            Frame frame = JOptionPane.getFrameForComponent(TimeView.this);

            timeItem = TimeItemDialog.getTimeItem(frame, timeItem);

            if (timeItem != null) {
                // The dialog's result goes through toDirty() before it replaces the row that has
                // the same object id.
                timeItem = (AbstractTimeItem)timeItem.toDirty();
                // A false result means another live item already equals the edited value. The row
                // is then left unchanged, and a warning is shown over the dialog set by
                // setParentDialog.
                if(tableModel.setItem(timeItem) == false){
                    AppUtils.showWarningMessage(this.parent, Msgi18n.getString("Catalog.Common.ITEM_ALREADY_EXISTS"));
                }
            }
        }
    }

    private void addRqst() {
        Frame frame = JOptionPane.getFrameForComponent(TimeView.this);

        // Passing null opens the dialog in add mode. A null result means the user cancelled, and
        // nothing is added. addItem also drops the item silently if an equal live item exists.
        AbstractTimeItem timeItem = TimeItemDialog.getTimeItem(frame, null);

        if (timeItem != null) {
            tableModel.addItem(timeItem);
        }
    }


    private class AddAction extends AbstractAction {
        public AddAction() {
            super(Msgi18n.getString("Catalog.Time.PropertiesDlg.ADD"));
        }

        public void actionPerformed(ActionEvent e) {
            addRqst();
        }
    }

    private class EditAction extends AbstractAction {
        public EditAction() {
            super(Msgi18n.getString("Catalog.Time.PropertiesDlg.EDIT"));
        }

        public void actionPerformed(ActionEvent e) {
            editRqst();
        }
    }

    private class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super(Msgi18n.getString("Catalog.Time.PropertiesDlg.REMOVE"));
        }

        public void actionPerformed(ActionEvent e) {
            removeRqst();
        }
    }

    private class MyMouseAdapter extends MouseAdapter {

        public void mouseReleased(MouseEvent e) {
            // Releasing the mouse on a double click opens the editor for the selected row.
            if (e.getClickCount() == 2) {
                editRqst();
            }
        }

    }

	@Override
	public void setParentDialog(EntryEditorDialog d) {
		// Kept only to parent the duplicate-item warning shown by editRqst.
		this.parent = d;
	}


}
