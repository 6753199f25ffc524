/*
 * Shows a network domain's control plane identifiers in a titled, sortable, single-selection table
 * with Add, Edit and Remove buttons beside it. Items come in through setCpIdentifiers and
 * setAvailableIdentKeyNames and go out through getIdentKeyItems. The Add and Remove actions, the
 * Edit action, a double click and the Delete key each lead to a handler that opens
 * NdCpSingleIdentifierDlg or changes the shared NdCpIdentifiersTableModel directly. The JTable
 * shows that model through a StatablesTableModelFilter and a TableSorter, so handlers read rows
 * through the JTable, not the model. Button state comes from setAccessRights together with
 * setEnabledButtons.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.controlPlane;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyName;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.networkDomain.NetworkDomainView;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class NdCpIdentifiersTablePanel extends GridbagPanel {
    String addStr = Msgi18n.getString("General.Button.ADD");
    String editStr = Msgi18n.getString("General.Button.EDIT");
    String removeStr = Msgi18n.getString("General.Button.REMOVE");

    /**
     * These labels are replaced by the action names when buildPanel calls setAction, so the shown
     * text is the plain localized string.
     */
    private JButton addButton = new JButton(addStr + "...");
    private JButton editButton = new JButton(editStr + "...");
    private JButton removeButton = new JButton(removeStr);

    JTable myTable;
    NdCpIdentifiersTableModel model;

    private ArrayList<ControlPlaneIdentKeyName> availableIdentKeyNames; // used as selection list of identification
	                                                                    // method types available in the system

    private AbstractAction addAction;
    private AbstractAction editAction;
    private AbstractAction removeAction;

    NetworkDomainView parentViewPanel;

    /**
     * Owner of the warning dialogs shown by addRqst and editRqst; it stays null until
     * setParentDialog is called.
     */
    EntryEditorDialog parentDlg;

    /**
     * Constructor
     */
    public NdCpIdentifiersTablePanel(NetworkDomainView parentViewPanel) {
	this.parentViewPanel = parentViewPanel;
	// buildPanel must run first because setListeners attaches its mouse listener to the table that
	// buildPanel creates.
	buildPanel();
	setListeners();
    }

    /**
     * Builds the table panel.
     */
    private void buildPanel() {

	myTable = new JTable();
	myTable.setDefaultRenderer(Object.class, new NdCpTableCellRenderer());
	// The model starts with an empty list; setCpIdentifiers supplies the real rows later.
	model = new NdCpIdentifiersTableModel(new ArrayList<>());
	StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(model);
	TableSorter sorter = new TableSorter(statablesTableModelFilter, myTable.getTableHeader());
	myTable.setModel(sorter);
	((TableSorter) myTable.getModel()).setSortingStatus(0, 1);

	// Column values of type ControlPlaneIdentKeyItem are sorted by their own Comparable ordering.
	sorter.setColumnComparator(ControlPlaneIdentKeyItem.class, TableSorter.COMPARABLE_COMAPRATOR);

	// The field initializers for addStr, editStr and removeStr have already run, so each action
	// gets its localized name here.
	addAction = new AddAction();
	editAction = new EditAction();
	removeAction = new RemoveAction();

	addButton.setAction(addAction);
	editButton.setAction(editAction);
	removeButton.setAction(removeAction);

	AppLookAndFeel.tableGuiSet(myTable);
	myTable.setShowGrid(false);

	myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	myTable.setColumnSelectionAllowed(false);
	myTable.getTableHeader().setReorderingAllowed(false);
	JScrollPane scrollPane = new JScrollPane(myTable);
	myTable.setPreferredScrollableViewportSize(new Dimension(300, 95));
	scrollPane.setPreferredSize(new Dimension(500, 95));
	scrollPane.setColumnHeaderView(myTable.getTableHeader());
	scrollPane.getViewport().setBackground(Color.WHITE);

	JPanel fixPanel = new JPanel();
	fixPanel.setLayout(null);
	// With a null layout the three 80x25 buttons sit at y 5, 35 and 65, so the last one ends at
	// 90, inside the 95-pixel panel height.
	fixPanel.setPreferredSize(new Dimension(104, 95));
	addButton.setBounds(12, 5, 80, 25);
	editButton.setBounds(12, 35, 80, 25);
	removeButton.setBounds(12, 65, 80, 25);
	fixPanel.add(addButton);
	fixPanel.add(editButton);
	fixPanel.add(removeButton);

	// Edit and Remove start disabled because no row is selected yet.
	editButton.setEnabled(false);
	removeButton.setEnabled(false);
	new EditableTableLogic(myTable, editButton, removeButton);

	JPanel utilPanel = new JPanel();
	utilPanel.setLayout(new BorderLayout(0, 0));
	utilPanel.add(BorderLayout.EAST, fixPanel);
	utilPanel.add(BorderLayout.CENTER, scrollPane);
	TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("NetworkDomain.Control_Plane_Identifiers"));
	titledBorder.setBorder(new EtchedBorder());
	Border emptyBorder = BorderFactory.createEmptyBorder(10, 5, 10, 5);
	utilPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, emptyBorder));

	add(utilPanel, 0, 0, 1, 1, 1, 1);

    }

    /**
     * Sets access rights of the control plane identifiers table.
     * 
     * @param accessRight
     */
    public void setAccessRights(final AccessRights accessRight) {
	// Only READ_WRITE enables the table, Add and Remove; any other value, null included, disables
	// all three.
	myTable.setEnabled(AccessRights.READ_WRITE == accessRight);
	addAction.setEnabled(AccessRights.READ_WRITE == accessRight);
	removeAction.setEnabled(AccessRights.READ_WRITE == accessRight);
    }

    /**
     * Add Action
     */
    private class AddAction extends AbstractAction {

	public AddAction() {
	    super(addStr);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    addRqst();
	}
    }

    /**
     * Edit Action
     */
    private class EditAction extends AbstractAction {
	public EditAction() {
	    super(editStr);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    editRqst();
	}
    }

    /**
     * Remove action
     */
    private class RemoveAction extends AbstractAction {
	public RemoveAction() {
	    super(removeStr);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    removeRqst();
	}
    }

    /**
     * Loads the given identifiers into the table and selects the first row.
     *
     * @param items
     */
    public void setCpIdentifiers(ArrayList<ControlPlaneIdentKeyItem> items) {
	model.setCpIdentifiers(items);
	// Notifying the base model lets the filter and sorter above it rebuild their view.
	model.fireTableDataChanged();
	int selectionIndex = 0;
	if (items != null && items.size() > 0) {
	    // Row 0 is a view index, so the first row in the current sort order is selected and
	    // scrolled into view.
	    myTable.getSelectionModel().setSelectionInterval(selectionIndex, selectionIndex);
	    myTable.scrollRectToVisible(myTable.getCellRect(selectionIndex, 0, true));
	}

	myTable.requestFocusInWindow();

	setEnabledButtons(true);
	// Each call registers the Delete key again; the binding for that keystroke is replaced, not
	// duplicated, and it only fires while the table has focus.
	myTable.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
    }

    /**
     * Sorts and stores the identifier names available for selection.
     *
     * @param availableIdentKeyNames
     */
    public void setAvailableIdentKeyNames(ArrayList<ControlPlaneIdentKeyName> availableIdentKeyNames) {
	// Sorts the caller's list in place, so the caller sees the new order too; a null list throws
	// here.
	Collections.sort(availableIdentKeyNames);
	this.availableIdentKeyNames = availableIdentKeyNames;
    }

    /**
     * Add handler
     */
    private void addRqst() {
	try {
	    Frame frame = JOptionPane.getFrameForComponent(this);
	    // add new item
	    ControlPlaneIdentKeyItem identifierItem = NdCpSingleIdentifierDlg.getIdentItem(frame, null, availableIdentKeyNames, model.getNotDeletedItems(), this, true);
	    if (identifierItem != null) {
		model.addItem(identifierItem);
	    }
	} catch (Throwable t) {
	    // Any Throwable, from the dialog or from model.addItem, ends here and is shown as the same
	    // item-already-exists warning.
	    LogUtils.error(this.getClass(), "Error while trying to add new entry, because " + t.getMessage());
	    // if some already stored item has a same key
	    AppUtils.showWarningMessage(parentDlg, Msgi18n.getString("Catalog.Common.ITEM_ALREADY_EXISTS"));
	}

    }

    /**
     * Edit handler
     */
    private void editRqst() {
	int iRow = myTable.getSelectedRow();
	if (iRow > -1) {
	    // Reading through the JTable maps the sorted view row to the correct item.
	    ControlPlaneIdentKeyItem identifierItem = (ControlPlaneIdentKeyItem) myTable.getValueAt(iRow, 0);
	    Frame frame = JOptionPane.getFrameForComponent(this);
	    // getIdentItem edits a clone, so the row's current object is unchanged until model.setItem
	    // stores the result.
	    identifierItem = NdCpSingleIdentifierDlg.getIdentItem(frame, identifierItem, availableIdentKeyNames, model.getNotDeletedItems(), this, false);
	    if (identifierItem != null) {
		identifierItem = (ControlPlaneIdentKeyItem) identifierItem.toDirty(); // set dirty flag
		// A false return from setItem is reported as a duplicate, and the edit is not stored.
		if (!model.setItem(identifierItem)) {
		    AppUtils.showWarningMessage(parentDlg, Msgi18n.getString("Catalog.Common.ITEM_ALREADY_EXISTS"));
		}
	    }
	}
    }

    /**
     * Remove handler
     */
    private void removeRqst() {
	try {
	    // Returning here still runs the finally block, which refreshes the buttons and gives the
	    // table focus.
	    if (model.getRowCount() == 0) {
		return;
	    }

	    // Single selection mode usually gives one row, but the loop handles any number of selected
	    // rows.
	    int[] iRows = myTable.getSelectedRows();

	    ControlPlaneIdentKeyItem[] items = new ControlPlaneIdentKeyItem[iRows.length];
	    for (int i = 0; i < iRows.length; i++) {
		int iRow = iRows[i];
		items[i] = (ControlPlaneIdentKeyItem) myTable.getValueAt(iRow, 0);
	    }

	    // remove item
	    model.removeItems(items);

	    setEnabledButtons(true);
	} catch (Throwable e) {
	    String errMsg = "Could not remove item";

	    // Removal failures are logged at info level and shown with the exception text as details.
	    LogUtils.info(this.getClass(), errMsg + " , because " + e);
	    AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
	} finally {
	    setEnabledButtons(true);
	    this.myTable.grabFocus();
	}
    }

    private void setListeners() {
	myTable.addMouseListener(new MyML());
    }

    /**
     * Mouse adapter
     */
    private class MyML extends MouseAdapter {
	@Override
	public void mouseReleased(MouseEvent e) {
	    // A double click opens the editor on the selected row; a single click on a row only
	    // enables the Edit button.
	    if (e.getClickCount() == 2) {
		editRqst();
	    } else if (e.getClickCount() == 1) {
		if (myTable.getSelectedRow() > -1) {
		    editButton.setEnabled(true);
		}
	    }
	}
    }

    /**
     * Enable or disable buttons
     */
    protected void setEnabledButtons(boolean doEnable) {
	addButton.setEnabled(doEnable && addAction.isEnabled());
	editButton.setEnabled(doEnable);
	removeButton.setEnabled(doEnable);

	int[] selRows = myTable.getSelectedRows();
	// These two lines decide the final state over the two lines above. For example, with read-only
	// rights, one selected row and doEnable true, Add is off, Edit is on and Remove is off.
	editButton.setEnabled(doEnable && selRows.length == 1);
	removeButton.setEnabled(doEnable && removeAction.isEnabled() && selRows.length > 0);
    }

    // getters / setters
    public void setParentDialog(EntryEditorDialog d) {
	parentDlg = d;
    }

    public ArrayList<ControlPlaneIdentKeyName> getAvailableIdentKeyNames() {
	// This is the sorted list stored by setAvailableIdentKeyNames, or null if that method has not
	// been called.
	return availableIdentKeyNames;
    }

    public ArrayList<ControlPlaneIdentKeyItem> getIdentKeyItems() {
	// Returns model.getItems(), unlike the handlers, which pass model.getNotDeletedItems() to the
	// dialog.
	return model.getItems();
    }
}
