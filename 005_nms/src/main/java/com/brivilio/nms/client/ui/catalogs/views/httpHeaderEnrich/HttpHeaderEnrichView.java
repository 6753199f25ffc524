/*
 * Provides the editor panel for an HTTP header enrichment catalog entry: a one-column, sorted
 * table of header definition items with add, edit and remove controls. The editor dialog fills it
 * through updateView, which replaces the model's items, and reads it back through getData, which
 * rejects an empty table. Add and edit open HttpHeaderDefItemDialog with the model's not-deleted
 * items, and write the result into the shared tableModel. Remove takes the selected rows. After an
 * update, add or remove, the add button stays enabled only while the item count is below the
 * number of HttpHeaderEnrichmentValueEnum constants.
 */
package com.brivilio.nms.client.ui.catalogs.views.httpHeaderEnrich;

import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentValueEnum;
import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderDefinitionItem;
import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderEnrichData;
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
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;

public class HttpHeaderEnrichView extends GridbagPanel implements EntryViewI
{
    /**
     * Shows tableModel through a filter and a sorter, so its row indices are view rows; items are
     * therefore read with table.getValueAt rather than from tableModel by index.
     */
    private JTable table;

    /**
     * Holds the items behind the filter and sorter; every add, edit, remove and getData goes
     * through this model.
     */
    private HttpHeaderEnrichTableModel tableModel;

    private AbstractAction addAction, editAction, removeAction;
    private JButton addButton, editButton, removeButton;

    private JPanel mainPanel;
    private EntryEditorDialog parent;
    /**
     * Starts at -1 and is only stored by setEntryId; nothing else in this view reads it.
     */
    private int entryId = -1;

    String[] columns = new String[] {Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.HTTP_HEADER_DEFINITION")};
    /**
     * Filled in buildMainPanel with the single header label from columns.
     */
    Vector columnsVec;

    public HttpHeaderEnrichView()
    {
        buildMainPanel();
        add(mainPanel, 0, 0, 1, 1, 100, 100);
    }

    /**
     * Builds the header table with its add, edit and remove buttons.
     */
    private void buildMainPanel()
    {
        try
        {
            mainPanel = new JPanel();
            addButton = new JButton(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.ADD"));
            editButton = new JButton("Catalog.HttpHeaderEnrich.PropertiesDlg.EDIT");
            removeButton = new JButton(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.REMOVE"));

            columnsVec = new Vector();
            columnsVec.add(columns[0]);

            table = new JTable();
            AppLookAndFeel.tableGuiSet(table);

            // Makes the table header two pixels taller than its default preferred size.
            Dimension dim = table.getTableHeader().getPreferredSize();
            dim.height += 2;
            table.getTableHeader().setPreferredSize(dim);

            mainPanel.setLayout(new BorderLayout(5, 5));
            JPanel panel = PanelsFactory.createMutableTablePanel(table, addButton, editButton, removeButton);
            mainPanel.add(panel, BorderLayout.CENTER);
            // Keeps the layout's preferred width but fixes the preferred height at 120 pixels.
            mainPanel.setPreferredSize(new Dimension(mainPanel.getPreferredSize().width, 120));

            addAction = new AddAction();
            editAction = new EditAction();
            removeAction = new RemoveAction();

            // Assigning an action also sets the button's text from the action's name, so the
            // visible labels come from the action constructors.
            addButton.setAction(addAction);
            editButton.setAction(editAction);
            removeButton.setAction(removeAction);

            table.setShowGrid(false);
            // Cells holding HttpHeaderDefinitionItem are drawn by a plain
            // DefaultTableCellRenderer, which shows each value's toString text.
            table.setDefaultRenderer(HttpHeaderDefinitionItem.class, new DefaultTableCellRenderer());

            //setup tableModel
            table.setShowGrid(false);
            // The model starts empty and is filled later by updateView. The chain is tableModel,
            // then the filter, then the sorter, which becomes the table's model.
            tableModel = new HttpHeaderEnrichTableModel(new ArrayList<HttpHeaderDefinitionItem>());
            StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(tableModel);
            TableSorter sorter = new TableSorter(statablesTableModelFilter, table.getTableHeader());
            table.setModel(sorter);
            ((TableSorter)table.getModel()).setSortingStatus(0, 1);
            // Registers a comparator for the HttpHeaderDefinitionItem column class, so sorting
            // that column uses it.
            sorter.setColumnComparator(HttpHeaderDefinitionItem.class, TableSorter.COMPARABLE_COMAPRATOR);

            table.addMouseListener(new MyMouseAdapter());
            // While the table has focus, the Delete key runs the same action as the remove button.
            table.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }   // end of method buildMainPanel() ---------

    /**
     * update data of the view.
     *
     * @param data new data.
     */
    public void updateView(EntryDataI data)
    {
        // The cast assumes the dialog passes HttpHeaderEnrichData; any other type fails here with
        // a ClassCastException.
        List<HttpHeaderDefinitionItem> items = ((HttpHeaderEnrichData) data).getItems();
        // Replacing the items is followed by re-applying the sort, so the new rows appear in
        // sorted order.
        tableModel.setItems(items);
        ((TableSorter)table.getModel()).setSortingStatus(0, 1);
        // For example, if the enum had three constants and three items were loaded, adding would
        // be disabled.
        addButton.setEnabled(items.size() < HttpHeaderEnrichmentValueEnum.values().length);
        table.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
        new EditableTableLogic(table, editButton, removeButton);
    }

    /**
     * Returns the data stored in the view.
     *
     * @return entry data
     */
    public EntryDataI getData() throws ValidationException
    {
		// Counts the rows the table shows after the filter, not the raw list in tableModel.
		if (table.getRowCount()==0)
			throw new ValidationException(AppMsgs.CAT_168_HTTP_HEADER_DEF_LIST_CANNOT_BE_EMPTY);

        // Wraps every item held by tableModel in a new data object.
        return new HttpHeaderEnrichData(tableModel.getItems());
    }

    /**
     * Sets entry id.
     *
     * @param entryId new entry id.
     */
    public void setEntryId(int entryId)
    {
        this.entryId = entryId;
    }

    /**
     * Returns the view itself.
     *
     * @return entry view.
     */
    public JComponent getView()
    {
        return this;
    }

    /**
     * Returns the type of catalog this view is able to present.
     */
    public CatalogType getCatalogType()
    {
        return CatalogType.HTTP_HEADER_ENRICHMENT;
    }

    /**
     * Sets the access right of the content, allowing enriching the view
     * depending on the access right.
     *
     * @param accessRight access right to be set.
     */
    public void setAccessRights(AccessRights accessRight)
    {
        // Only READ_WRITE enables the table and the add and remove actions; any other value, null
        // included, disables them.
        table.setEnabled(AccessRights.READ_WRITE == accessRight);
        addAction.setEnabled(AccessRights.READ_WRITE == accessRight);
        removeAction.setEnabled(AccessRights.READ_WRITE == accessRight);
    }

    private class AddAction extends AbstractAction
    {
        public AddAction()
        {
            super(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.ADD"));
        }

        public void actionPerformed(ActionEvent e)
        {
            addRqst();
        }
    }

    private class EditAction extends AbstractAction
    {
        public EditAction()
        {
            super(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.EDIT"));
        }

        public void actionPerformed(ActionEvent e)
        {
            editRqst();
        }
    }

    private class RemoveAction extends AbstractAction
    {
        public RemoveAction()
        {
            super(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.REMOVE"));
        }

        public void actionPerformed(ActionEvent e)
        {
            removeRqst();
        }
    }

    private void addRqst()
    {
        try
        {
            Frame frame = JOptionPane.getFrameForComponent(this);
            // A null item with true asks for a new definition, and the current not-deleted items
            // are passed along. A null result leaves the model unchanged.
            HttpHeaderDefinitionItem headerItem = HttpHeaderDefItemDialog.getHeaderItem(frame, null, tableModel.getNotDeletedItems(), true);
            if (headerItem != null)
            {
                tableModel.addItem(headerItem);
            }
        }
        catch (Throwable t)
        {
            // A failure is only logged; the add button state below is still recomputed.
            LogUtils.error(getClass(),
                    "Error while trying to add new entry, because " +
                    t.getMessage());
        }
        // Uses the not-deleted count, so removed items no longer count toward the enum limit.
        addButton.setEnabled(tableModel.getNotDeletedItems().size() < HttpHeaderEnrichmentValueEnum.values().length);

    }

    private void editRqst()
    {
        // Returns -1 when nothing is selected, and then the method does nothing.
        int iRow = table.getSelectedRow();
        if (iRow > -1)
        {
            // Reads through the sorter, so the item matches the row the user sees even when
            // sorting differs from model order.
            HttpHeaderDefinitionItem headerItem = (HttpHeaderDefinitionItem) table.getValueAt(iRow, 0);
            Frame frame = JOptionPane.getFrameForComponent(this);
            headerItem = HttpHeaderDefItemDialog.getHeaderItem(frame, headerItem, tableModel.getNotDeletedItems(), false);

            if (headerItem != null)
            {
                // The edited item is marked dirty before it goes back into the model.
                headerItem = (HttpHeaderDefinitionItem) headerItem.toDirty();
                // When setItem returns false, the model rejects the item and a warning is shown on
                // the parent dialog.
                if (!tableModel.setItem(headerItem))
                {
                    AppUtils.showWarningMessage(parent, Msgi18n.getString("Catalog.Common.ITEM_ALREADY_EXISTS"));
                }
            }
        }
    }

    private void removeRqst()
    {
        // With no selection this gives an empty array, which is still passed on to removeItems.
        int[] iRows = table.getSelectedRows();
        HttpHeaderDefinitionItem[] items = new HttpHeaderDefinitionItem[iRows.length];

        for (int i = 0; i < iRows.length; i++)
        {
            int iRow = iRows[i];
            // Maps each selected view row to its item before any removal, so removing items cannot
            // shift the indices still to be read.
            items[i] = (HttpHeaderDefinitionItem) table.getValueAt(iRow, 0);
        }

        tableModel.removeItems(items);
        addButton.setEnabled(tableModel.getNotDeletedItems().size() < HttpHeaderEnrichmentValueEnum.values().length);
    }

    /**
     * Sets parent dialog. This method might be used for showing warnings,
     * besides the status bar in the main frame.
     *
     * @param d parent dialog.
     */
    public void setParentDialog(EntryEditorDialog d)
    {
        // The stored dialog is used as the owner of the warning shown by editRqst.
        this.parent = d;
    }

    /**
     * Nothing to initialize for this view.
     */
    public void init(DataController dataController, EditorContext editorContext) throws InitException
    {
    }

    private class MyMouseAdapter extends MouseAdapter
    {
        public void mouseReleased(MouseEvent e)
        {
            // A double click opens the editor for the selected row. A single click on a selected
            // row only enables the edit button.
            if (e.getClickCount() == 2)
            {
                editRqst();
            }
            else if (e.getClickCount() == 1 && table.getSelectedRow() > -1)
            {
                editButton.setEnabled(true);
            }
        }
    }
}
