/*
 * Shows the routing-map device items (service gateways) of one session map in a sorted, filtered,
 * single-selection table, with Add and Remove buttons beside it. The constructor builds the table
 * and then loads the given items into the model. Add first warns about gateways that other network
 * domain entries already use. It then opens a modal device dialog and appends the chosen device as
 * a NEW item. Remove maps the selected view rows back to items through the sorter. Whether each
 * button is enabled depends on the flag passed in, on the actions' enabled state set by
 * setAccessRights, and on the current selection.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.deviceItem;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.NetworkDomainData;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapDeviceItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.NdSingleSessionMapPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class NdRmDevicesTablePanel extends GridbagPanel
{
	/**
	 * Label strings read once from the i18n bundle; the actions reuse them as their names, and the
	 * Add and Remove buttons take the action name when setAction is called.
	 */
	String addStr = Msgi18n.getString("General.Button.ADD");
	String editStr = Msgi18n.getString("General.Button.EDIT");
	String removeStr = Msgi18n.getString("General.Button.REMOVE");
	private JButton addButton = new JButton(addStr+"..."),
			editButton = new JButton(editStr+"..."),
			removeButton = new JButton(removeStr);

	/**
	 * The table's model is a TableSorter over a StatablesTableModelFilter over the model, so view
	 * row indices need not match model indices.
	 */
	JTable myTable;
	NdRmDevicesTableModel model;

	private AbstractAction addAction, editAction, removeAction;
	/**
	 * Supplies the id of the network domain entry being edited, which the conflict check excludes
	 * from its scan.
	 */
	NdSingleSessionMapPanel singleSessionParentPanel;

	/**
	 * buildPanel must run before the items are set because it is what creates the model.
	 */
	public NdRmDevicesTablePanel(ArrayList<RoutingMapDeviceItem> items, NdSingleSessionMapPanel singleSessionParentPanel)
	{
	  	this.singleSessionParentPanel = singleSessionParentPanel;

		buildPanel();
		model.setRmDeviceitems(items);
		setListeners();
	}


	private void buildPanel()
	{
		myTable = new JTable();
		// The model starts empty; the real items are set by the constructor after the table is
		// wired.
		model = new NdRmDevicesTableModel(new ArrayList<RoutingMapDeviceItem>());

		StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(model);
		TableSorter sorter = new TableSorter(statablesTableModelFilter,myTable.getTableHeader());
		myTable.setModel(sorter);
		((TableSorter) myTable.getModel()).setSortingStatus(0, 1);
		// Column 0 holds RoutingMapDeviceItem values (removeRqst casts them), so the sorter
		// compares them through the COMPARABLE comparator.
		sorter.setColumnComparator(RoutingMapDeviceItem.class, TableSorter.COMPARABLE_COMAPRATOR);

		addAction = new AddAction();
		removeAction = new RemoveAction();
		addButton.setAction(addAction);
		removeButton.setAction(removeAction);

		AppLookAndFeel.tableGuiSet(myTable);
		myTable.setShowGrid(false);

		// Selection Mode
		myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myTable.setColumnSelectionAllowed(false);
		myTable.getTableHeader().setReorderingAllowed(false);

		JScrollPane scrollPane = new JScrollPane(myTable);
		myTable.setPreferredScrollableViewportSize(new Dimension(335, 95));
		scrollPane.setPreferredSize(new Dimension(355, 95));

		scrollPane.setColumnHeaderView(myTable.getTableHeader());
		scrollPane.getViewport().setBackground(Color.WHITE);

		// fixPanel
		JPanel fixPanel = new JPanel();
		// Null layout: the Add and Remove buttons are placed by absolute bounds; the Edit button
		// gets no bounds and is hidden below.
		fixPanel.setLayout(null);
		fixPanel.setPreferredSize(new Dimension(100,95));

		addButton.setBounds(8,5,80,25);
		removeButton.setBounds(8,35,80,25);

		fixPanel.add(addButton);
		fixPanel.add(editButton);
		fixPanel.add(removeButton);
		editButton.setEnabled(false);
		removeButton.setEnabled(false);
		editButton.setVisible(false);

		new EditableTableLogic(myTable, editButton, removeButton);

		JPanel utilPanel = new JPanel();
		utilPanel.setLayout(new BorderLayout(0, 0));
		utilPanel.add("East",fixPanel);
		utilPanel.add("Center",scrollPane);

		TitledBorder titledBorder;
		titledBorder = new TitledBorder(Msgi18n.getString("NetworkDomain.SERVICE_GATEWAYS"));
		titledBorder.setBorder(new EtchedBorder());
		Border emptyBorder = BorderFactory.createEmptyBorder(10, 5, 10, 0);

		utilPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, emptyBorder));

		setInsets(new Insets(2,10,7,12));
		add(utilPanel,0,0,1,1,1,1);
	}

	/**
	 * Only READ_WRITE enables the table and both actions; any other value disables them.
	 * setEnabledButtons reads the actions' state, so later refreshes keep to these rights.
	 */
	public void setAccessRights( AccessRights accessRight)
	{
		myTable.setEnabled(AccessRights.READ_WRITE == accessRight);
		addAction.setEnabled(AccessRights.READ_WRITE == accessRight);
		removeAction.setEnabled(AccessRights.READ_WRITE == accessRight);
	}

	/**
	 * Add device dialog
	 */
	private class AddAction extends AbstractAction
	{
		public AddAction()
		{
			super(addStr);
		}

		public void actionPerformed(ActionEvent e)
		{
			addRqst();
		}
	}
	/**
	 * Remove devicesItems
	 */
	private class RemoveAction extends AbstractAction
	{
		public RemoveAction()
		{
			super(removeStr);
		}

		public void actionPerformed(ActionEvent e)
		{
			removeRqst();
		}
	}

	/**
	 * Reloads the model, selects and scrolls to row 0, focuses the table and binds the Delete key
	 * to removeAction while the table has focus.
	 */
	private void setRmDeviceItems(ArrayList<RoutingMapDeviceItem> items)
	{
		model.setRmDeviceitems(items);
		model.fireTableDataChanged();
		int selectionIndex = 0;
		myTable.getSelectionModel().setSelectionInterval(selectionIndex, selectionIndex);
		myTable.scrollRectToVisible(myTable.getCellRect(selectionIndex,0,true));
		myTable.requestFocusInWindow();
		setEnabledButtons(true);

		myTable.registerKeyboardAction(removeAction,KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),JComponent.WHEN_FOCUSED);
	} //setRmDeviceItems

	/**
	 * Buttons are disabled for the whole request; every early return and every exception still
	 * passes through the finally block, which re-enables them and refocuses the table.
	 */
	private void addRqst()
	{
		try
		{
			setEnabledButtons(false);
			Vector<Device> availableDevices = new Vector<Device>();

			int parentNetworkDomainId = singleSessionParentPanel.getParentNetworkDomainEntryId();

			// The conflict check runs over every device in the topology model, and the dialog is
			// offered the same full list.
			Device devices[] = Controller.getInstance().getDataController().getTopologyModel().getDevices();

			// check that the Gateway was not already used in other NETWORK_DOMAIN entries.

			if (notUsedOrVerifiedInExistingNetworkDomain(devices,parentNetworkDomainId) == false)
				return;

			availableDevices.addAll(Arrays.asList(devices));

			// With an empty topology the user gets a warning instead of an empty dialog.
			if (null == availableDevices || 0 == availableDevices.size())
			{
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
						"There are no available devices for selection,\nor devices are already in use in other Network Domain entries.");
				return;
			}

			NdRmAddDeviceDlg dlg = new NdRmAddDeviceDlg(availableDevices, this);
			dlg.pack();
			AppUtils.centerDialog(dlg);
			// The dialog is modal, so setVisible blocks until it closes; a null device afterwards
			// means nothing was chosen.
			dlg.setModal(true);
			dlg.setVisible(true);

			if (null == dlg.getDeviceToAdd())
				return;

			Device deviceToAdd = dlg.getDeviceToAdd();
			// The new row is marked State.NEW with a fresh generated id and copies only the device
			// id and name.
			model.addItem(new RoutingMapDeviceItem(IdGenerator.getInstance().getId(), State.NEW, deviceToAdd.getDeviceId(), deviceToAdd.getName()));

		}
		catch(Throwable e)
		{
			// Any Throwable, including dialog or model failures, is logged and shown rather than
			// propagated to the Swing action.
			LogUtils.error(getClass(),"could not add device, because " + e, e);
			String errMsg = "Add Device failed";
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
		}
		finally
		{
			setEnabledButtons(true);
			myTable.grabFocus();
		}
	}

	/**
	 * Removes by item rather than by index: each selected view row is read through the sorter at
	 * column 0. With no selection, an empty array reaches removeItems.
	 */
	private void removeRqst()
	{
		try
		{
			if(0==model.getRowCount())
				return;
			int iRows[] = myTable.getSelectedRows();
			RoutingMapDeviceItem [] items = new RoutingMapDeviceItem[iRows.length];
			for (int i = 0; i < iRows.length; i++)
			{
				int iRow = iRows[i];
				items[i] = ((RoutingMapDeviceItem) myTable.getValueAt(iRow,  0));
			}

			model.removeItems(items);

			setEnabledButtons(true);
		}
		catch(Throwable e)
		{
			String errMsg = "Could not remove item";
			LogUtils.info(getClass(), errMsg+" , because "+e);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
		}
		finally
		{
			setEnabledButtons(true);
			myTable.grabFocus();
		}
	}

	private void setListeners()
	{

	}

	protected void setEnabledButtons(boolean doEnable)
	{
		addButton.setEnabled(doEnable && addAction.isEnabled());
		editButton.setEnabled(doEnable);
		removeButton.setEnabled(doEnable);
		int[] selRows = myTable.getSelectedRows();
		editButton.setEnabled(doEnable && selRows.length == 1);
		removeButton.setEnabled(doEnable && removeAction.isEnabled() && selRows.length > 0);
	}

	/**
	 *
	 * @return device items from the table model
	 */
	public ArrayList<RoutingMapDeviceItem> getRmDeviceItems()
	{
		return model.getDeviceItems();
	}

	/**
	 * check if the device already exist in the given list.
	 * @param device
	 * @return true if it is already in the list
	 */
	protected boolean isDeviceExist(Device device)
	{
		ArrayList<RoutingMapDeviceItem> existingDevices = model.getDeviceItems();

		// check whether it has been previously added.
		for( int i = 0; i < existingDevices.size(); ++i)
		{
			// Deleted items are skipped, so a device removed earlier in this edit can be added
			// again.
			if (existingDevices.get(i).getState().isDeleted())
				continue; // it has been marked for delete, so it's like it is not in the list
			if (existingDevices.get(i).getDeviceId() == device.getDeviceId())
				return true; // yes exist.
		}

		return false;
	}

	/**
	 * For each device lacking the aosIsNetworkDomainAware capability, scans every network domain
	 * entry except the parent, each of its routing maps and each of their device items for the
	 * same device id. Network-domain-aware devices are never flagged. If any names are collected,
	 * the user's yes/no answer is returned; otherwise the result is true without a prompt. Each
	 * entry's data is cast to NetworkDomainData.
	 */
	public static boolean notUsedOrVerifiedInExistingNetworkDomain(Device[] devices, int parentNetworkDomainId)
	{
		CatalogEntry[] ndEntries = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.NETWORK_DOMAIN);
		// Holds the name of the entry currently being scanned, for the log line only.
		String networkDomainName = null;

		// A set, so a gateway found in several entries or routing maps is named once in the
		// message but logged once per match.
		HashSet<String> sDeviceNames = new HashSet<String>();
		for( Device device : devices)
		{
			if(device.isCapabilitySupported(Property.aosIsNetworkDomainAware) == false)
			{
				for( int i = 0; i < ndEntries.length; ++i)
				{
					networkDomainName = ndEntries[i].getName();
					if( ndEntries[i].getId() !=  parentNetworkDomainId)
					{
						// Example: gateway A, not aware, listed in entries X and Y (neither is the
						// parent), is logged twice and shown once.
						ArrayList<RoutingMapItem> routingMaps = ((NetworkDomainData)(ndEntries[i].getData())).getRoutingMapItems();
						for(int rm = 0; rm < routingMaps.size(); ++rm)
						{
							ArrayList<RoutingMapDeviceItem> deviceItems = routingMaps.get(rm).getDeviceItems();
							for(int di = 0; di < deviceItems.size(); ++di)
							{
								if( deviceItems.get(di).getDeviceId() == device.getDeviceId())
								{
									LogUtils.info(NdRmDevicesTablePanel.class, "service-gateway " + device.getName() + " already attached to NetworkDomain: " + networkDomainName);
									sDeviceNames.add(deviceItems.get(di).getDeviceName());
								}
							}
						}
					}
				}
			}
		}

		if( !sDeviceNames.isEmpty())
		{
			String msg = "<html>Service Gateway " + createMsgList(sDeviceNames) + " which aren't Network-Domain-aware <br>are already associated with another Network Domain.";
			msg += "<br> Associating these Service Gateways with multiple Network Domains sharing <br>overlapping IP addresses may cause issues. Are you sure?</html>";

			return AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), msg, "Service Gateway");
		}

		return true;
	}

	/**
	 * Joins the names with ", " in HashSet iteration order, which is unsorted; {"gw1","gw2"} may
	 * give "gw1, gw2" or "gw2, gw1", and an empty set gives "".
	 */
	private static String createMsgList(HashSet<String> strArr)
	{
		String result = "";
		for( String s : strArr)
		{
			if( !result.isEmpty())
				result += ", ";
			result += s;
		}
		return result;
	}
}
