/*
 * A scrollable table panel that lists the devices associated with either one collector or a
 * collector group. Each init overload installs a new, empty table model, sets the name-column
 * renderer, and then fills the rows if any devices are found. For a single collector there is also
 * a role column that depends on the collector id. For a group, device ids are resolved against the
 * shared topology model.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.DeviceGroup;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

final class CollectorAssociationPanel extends JPanel
	{
		private JTable table = new JTable();

		private CollectorAssociationTableModel collectorAssociationTableModel;
		/**
		 * This is used only by the group overload, to turn the redundancy element ids of a device
		 * group into Device objects.
		 */
		private final TopologyModel            topologyModel;

		/**
		 * The table has no model columns until one of the init methods runs.
		 */
		public CollectorAssociationPanel(TopologyModel topologyModel)
		{
			super();

			AppLookAndFeel.tableGuiSet(table);

			this.topologyModel = topologyModel;

			JScrollPane scrollPane = new JScrollPane(table);
			scrollPane.getViewport().setBackground(Color.WHITE);
			scrollPane.setColumnHeaderView(table.getTableHeader());
			scrollPane.setPreferredSize(new Dimension(250, 90));
			setLayout(new BorderLayout());
			add(scrollPane);
			setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
			table.setShowGrid(false);

		}

		/**
		 * Each call replaces the model, so rows from an earlier init are dropped.
		 */
		public void init(Collector collector)
		{
			String[] columns = {
					Msgi18n.getString("Collector.PropertiesDlg.AssociatedNetEnforcers.NETENFORCER"),
					Msgi18n.getString("Collector.PropertiesDlg.AssociatedNetEnforcers.COLLECTOR_ROLE")};

			collectorAssociationTableModel = new CollectorAssociationTableModel(new Device[]{}, columns);

			table.setModel(collectorAssociationTableModel);
			// setModel rebuilds the table's columns from the new model, so the renderer has to be
			// attached after it.
			TableColumn col = table.getColumnModel().getColumn(0);
			col.setCellRenderer(new CollectorDevicesTableCellRenderer());
			if (collector != null)
			{

				Collection<Device> devices = collector.getDevices();

				if (devices != null && devices.size() > 0)
				{
					// The collector id is set before the items, because the role column compares
					// each device's native collector id against it.
					collectorAssociationTableModel.setCollectorId(collector.getCollectorId());
					collectorAssociationTableModel.setItems(new ArrayList<Device>(devices));
				}
			}

		}

		/**
		 * Shows only the device column. Rows are taken from the first device group only.
		 */
		public void init(CollectorGroup collectorGroup)
		{
			String[] columns = {Msgi18n.getString("Collector.PropertiesDlg.AssociatedNetEnforcers.NETENFORCER")};
			ArrayList<Device> devices = new ArrayList<Device>();

			collectorAssociationTableModel = new CollectorAssociationTableModel(new Device[]{}, columns);

			table.setModel(collectorAssociationTableModel);
			TableColumn col = table.getColumnModel().getColumn(0);
			col.setCellRenderer(new CollectorDevicesTableCellRenderer());

			// A null group, or a group with no device groups, leaves the table empty.
			if (collectorGroup != null && collectorGroup.getDeviceGroupList().iterator().hasNext())
			{

				DeviceGroup          deviceGroup    = collectorGroup.getDeviceGroupList().iterator().next();
				Iterator             devicesIter    = (Iterator)deviceGroup.getRedundElemens().iterator();
				while (devicesIter.hasNext())
				{
					Redunt2Device redunt2Device = (Redunt2Device)devicesIter.next();
					// For each redundancy element, every topology device is scanned. A device
					// whose id matches is added once per matching element, so an id that appears
					// in two elements gives two rows.
					for(Device device : topologyModel.getDevices())
					{
						if (redunt2Device.getElementId().equals(device.getDeviceId()))
							devices.add(device);
					}
				}

				// Items are set only when at least one device matched, so otherwise the empty
				// model stays in place.
				if (devices != null && devices.size() > 0)
				{
					collectorAssociationTableModel.setItems(new ArrayList<Device>(devices));
				}

			}

		}


	}
