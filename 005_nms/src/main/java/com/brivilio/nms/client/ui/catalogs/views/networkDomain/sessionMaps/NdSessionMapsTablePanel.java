/*
 * Shows a network domain's session maps in a sortable table with Add, Edit and Remove buttons, and
 * routes each button, double-click and the Delete key into the table model. Data flows from
 * setRoutingMaps into NdSessionMapsTableModel, which sits under a statables filter and a
 * TableSorter; row reads go through the sorter, so view rows map to model items. Add and Edit open
 * NdSingleSessionMapDlg modally and push its result into the model, while Remove marks the
 * selected items deleted. setParentDialog must run before an add or getParentNetworkDomainEntryId,
 * since both read the parent dialog's entry. Button states are recomputed from the selection and
 * from the enabled flags that setAccessRights sets on the actions.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.networkDomain.NetworkDomainView;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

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

/*
 * Defines the panel component which holds RoutingMapItem entries for NDE Session Map entry.
 */
public class NdSessionMapsTablePanel extends GridbagPanel {
	String addStr = Msgi18n.getString("General.Button.ADD");
	String editStr = Msgi18n.getString("General.Button.EDIT");
	String removeStr = Msgi18n.getString("General.Button.REMOVE");

	private JButton addButton = new JButton(addStr + "...");
	private JButton editButton = new JButton(editStr + "...");
	private JButton removeButton = new JButton(removeStr);

	JTable myTable;
	NdSessionMapsTableModel model;


	private AbstractAction addAction;
	private AbstractAction editAction;
	private AbstractAction removeAction;

	NetworkDomainView parentViewPanel;

	EntryEditorDialog parentDlg;

	public NdSessionMapsTablePanel(NetworkDomainView parentViewPanel) {
		super();

		this.parentViewPanel = parentViewPanel;
		// Read once at construction from the Domain/Type parameter and cached for
		// getParamDomainType.
		paramDomainType = getDomainType();

		buildPanel();
		setListeners();
	}

	private void buildPanel() {
		//--- create TABLE
		myTable = new JTable();
		//set special cell renderer for the map entries
		myTable.setDefaultRenderer(Object.class, new NdRmTableCellRenderer());

		model = new NdSessionMapsTableModel(new ArrayList<RoutingMapItem>());
		// Model layering: the statables filter wraps the raw model and the sorter wraps the
		// filter, so the JTable only sees the sorter.
		StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(model);
		TableSorter sorter = new TableSorter(statablesTableModelFilter, myTable.getTableHeader());
		myTable.setModel(sorter);
		((TableSorter) myTable.getModel()).setSortingStatus(0,  1);
		// Column 0 reports RoutingMapItem as its class, so this comparator orders rows by the
		// items' own comparison.
		sorter.setColumnComparator(RoutingMapItem.class, TableSorter.COMPARABLE_COMAPRATOR);

		//--- create buttons
		addAction = new AddAction();
		editAction = new EditAction();
		removeAction = new RemoveAction();

		addButton.setAction(addAction);
		editButton.setAction(editAction);
		removeButton.setAction(removeAction);

		//--- set panel & table properties
		AppLookAndFeel.tableGuiSet(myTable);
		myTable.setShowGrid(false);
		myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myTable.setColumnSelectionAllowed(false);
		myTable.getTableHeader().setReorderingAllowed(false);

		//--- create table pane
		JScrollPane scrollPane = new JScrollPane(myTable);

		myTable.setPreferredScrollableViewportSize(new Dimension(300, 95));
		scrollPane.setPreferredSize(new Dimension(500, 95));

		scrollPane.setColumnHeaderView(myTable.getTableHeader());
		scrollPane.getViewport().setBackground(Color.WHITE);

		//--- create button panel
		JPanel fixPanel = new JPanel();
		// With a null layout, the buttons are placed by absolute bounds, 80x25 each at y 5, 35 and
		// 65; the last one ends at y 90, inside the 95-pixel-high panel.
		fixPanel.setLayout(null);
		fixPanel.setPreferredSize(new Dimension(104, 95));

		addButton.setBounds(12, 5, 80, 25);
		editButton.setBounds(12, 35, 80, 25);
		removeButton.setBounds(12, 65, 80, 25);

		fixPanel.add(addButton);
		fixPanel.add(editButton);
		fixPanel.add(removeButton);

		//disable EDIT, REMOVE buttons by init
		editButton.setEnabled(false);
		removeButton.setEnabled(false);

		new EditableTableLogic(myTable, editButton, removeButton);

		JPanel utilPanel = new JPanel();
		utilPanel.setLayout(new BorderLayout(0, 0));
		// add utilPanel components to panel
		utilPanel.add("East", fixPanel);
		utilPanel.add("Center", scrollPane);

		//--- set border of panel
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("NetworkDomain.SESSION_MAPS.SESSION_MAPS"));
		titledBorder.setBorder(new EtchedBorder());
		Border emptyBorder = BorderFactory.createEmptyBorder(10, 5, 10, 5);
		utilPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, emptyBorder));

		//--- place utilPanel in this panel
		this.add(utilPanel,     0, 0, 1, 1, 1, 1);

		//--- init button states
		setEnabledButtons(true);
	}

	public void setAccessRights(AccessRights accessRight) {
		// Only READ_WRITE allows editing. Any other right disables the table and the add and
		// remove actions, and setEnabledButtons later respects this through isEnabled.
		myTable.setEnabled(AccessRights.READ_WRITE == accessRight);
		addAction.setEnabled( AccessRights.READ_WRITE == accessRight );
		removeAction.setEnabled( AccessRights.READ_WRITE == accessRight );
	}

	//---------------internal action classes
	private class AddAction extends AbstractAction {
		public AddAction() {
			super(addStr);
		}
		public void actionPerformed(ActionEvent e) {
			addRqst();
		}
	}
	private class EditAction extends AbstractAction {
		public EditAction() {
			super(editStr);
		}
		public void actionPerformed(ActionEvent e) {
			editRqst();
		}
	}
	private class RemoveAction extends AbstractAction {
		public RemoveAction() {
			super(removeStr);
		}
		public void actionPerformed(ActionEvent e) {
			removeRqst();
		}
	}



	//========= set table Data
	public void setRoutingMaps( ArrayList<RoutingMapItem> entries ) {
		// The model copies entries, so later changes to the caller's list do not show in the
		// table.
		model.setRoutingMaps(entries);

		model.fireTableDataChanged();
		int i = 0;
		if ( entries != null && entries.size() > 0 ) {
			//initial row select
			myTable.getSelectionModel().setSelectionInterval(i, i);

			myTable.scrollRectToVisible(myTable.getCellRect(i, 0, true ));
		}
		myTable.requestFocusInWindow();
		setEnabledButtons(true);

		// Binds Delete to removeAction while the table has focus; a later call registers the same
		// keystroke again, which replaces the earlier binding.
		myTable.registerKeyboardAction(
				removeAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
				JComponent.WHEN_FOCUSED);
	}



	private void addRqst() {
		try {

			Vector<Device> availableDevices = new Vector<Device>();

			// The result is unused, but the call reads the parent dialog's entry, so this step
			// needs setParentDialog to have run.
			getParentNetworkDomainEntryId();

			Device[] deviceArr = Controller.getInstance().getDataController().getTopologyModel().getDevices();
			availableDevices.addAll(Arrays.asList(deviceArr));

			// With no devices in the topology model, the user is warned and no dialog opens.
			if (availableDevices == null || availableDevices.size() == 0) {
				String msg = "Adding a new Session Map is not possible, because there are no available devices\n" +
				"for selection, or devices are already in use in other Network Domain entries.";
				LogUtils.error(getClass(), msg);
				AppUtils.showWarningMessage(parentDlg, msg);
				return;
			}

			Frame frame = JOptionPane.getFrameForComponent(this);
			// A null item with isNew true opens the dialog in add mode; it returns null on cancel.
			RoutingMapItem routingMapItem = NdSingleSessionMapDlg.getSessionMapItem(frame, null, this, true);

			if (routingMapItem != null) {
				// A duplicate live id makes addItem throw; the catch below handles it and shows
				// the already-exists warning.
				model.addItem(routingMapItem);
			}

		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error while trying to add new entry, because " + t.getMessage());
			AppUtils.showWarningMessage(parentDlg, Msgi18n.getString("Catalog.Common.ITEM_ALREADY_EXISTS"));
		}
	}

	private void editRqst() {
		int iRow = myTable.getSelectedRow();
		if (iRow > -1) {
			// Read through the sorter and filter, so the selected view row yields the right model
			// item.
			RoutingMapItem routingMapItem = (RoutingMapItem) myTable.getValueAt(iRow, 0);

			Frame frame = JOptionPane.getFrameForComponent(this);
			routingMapItem =  NdSingleSessionMapDlg.getSessionMapItem(frame, routingMapItem, this, false);

			if (routingMapItem != null) {
				// The dialog returns an edited clone, which is marked dirty before setItem
				// replaces the entry with the same statable object id. setItem returns false
				// either when another live entry already uses the id or when no entry matches.
				routingMapItem  = (RoutingMapItem) routingMapItem.toDirty();
				if (  !model.setItem(routingMapItem) ) {
					AppUtils.showWarningMessage(parentDlg, Msgi18n.getString("Catalog.Common.ITEM_ALREADY_EXISTS"));
				}
			}
		}
	}

	private void removeRqst() {
		try {
			if ( model.getRowCount() == 0 ) return;

			int[] iRows = myTable.getSelectedRows();
			// The selection mode is single, so this array holds at most one item, though the loop
			// handles any count.
			RoutingMapItem[] items = new RoutingMapItem[iRows.length];

			for (int i=0; i<iRows.length; i++) {
				int iRow = iRows[i];
				items[i] = (RoutingMapItem) myTable.getValueAt(iRow, 0);
			}

			// Rows are marked deleted rather than removed, so they still appear in
			// getRoutingMapItems.
			model.removeItems(items);
			setEnabledButtons(true);

		} catch ( Throwable e ) {
			String errMsg = "Could not remove item";
			LogUtils.info( getClass(), errMsg + " , because " + e);
			AppUtils.showWarningWithDetails(
					Controller.getInstance().getFrame(),
					errMsg,
					e.getLocalizedMessage()
			);
		} finally {
			// Runs after success and failure alike, so button states follow the selection after
			// every remove attempt.
			setEnabledButtons(true);
			myTable.grabFocus();
		}
	}

	private void setListeners() {
		myTable.addMouseListener(new MyML());
	}

	private class MyML extends MouseAdapter {
		public void mouseReleased(MouseEvent e) {
			// A double-click opens the editor for the selected row; a single click on a row only
			// enables Edit.
			if (e.getClickCount() == 2)	{		//mouse double-click on table row
				editRqst();
			} else if (e.getClickCount() == 1 && myTable.getSelectedRow() > -1) {
				editButton.setEnabled(true);
			}
		}
	}

	protected void setEnabledButtons(boolean doEnable) {

		addButton.setEnabled(doEnable && addAction.isEnabled());
		editButton.setEnabled(doEnable);
		removeButton.setEnabled(doEnable);

		//enable EDIT, REMOVE buttons if selected items count > 0
		int[] selRows = myTable.getSelectedRows();
		// These two lines override the values set just above. Edit needs exactly one selected row,
		// and Remove needs at least one plus an enabled removeAction. For example, with doEnable
		// true and nothing selected, only Add can be enabled, and only if addAction is enabled.
		editButton.setEnabled(doEnable && selRows.length == 1);
		removeButton.setEnabled(doEnable && removeAction.isEnabled() && selRows.length > 0);
	}

	public void setParentDialog(EntryEditorDialog d ) { parentDlg = d; }

	/**
	 * The live model list, including items that Remove has marked deleted.
	 */
	public ArrayList<RoutingMapItem> getRoutingMapItems() {
		return model.getItems();
	}

	int paramDomainType;
	private int getDomainType() {
		ParameterHelper helper = ParameterHelper.getInstance();
		ParameterDTO paramDto = helper.getParameter("Domain", "Type");
		return paramDto.getIntVal();
	}

	public int getParamDomainType() {
		return paramDomainType;
	}
	protected NetworkDomainView getParentViewPanel() {
		return parentViewPanel;
	}

	public int getParentNetworkDomainEntryId() {
		// Returns -1 when the parent dialog has no entry yet.
		if ( parentDlg.getEntry() == null )
			return -1;

		return parentDlg.getEntry().getId();
	}
}
