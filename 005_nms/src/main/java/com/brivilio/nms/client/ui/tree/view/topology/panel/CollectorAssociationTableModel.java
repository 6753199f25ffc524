/*
 * A read-only table model over a list of Device. Column 0 shows the device name. Column 1 shows
 * the collector role: CONFIGURED when the device has no native collector or its native collector
 * is this model's collectorId, and BACKUP otherwise. The column titles are passed in, so the same
 * model serves both the one-column and the two-column layout.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

final class CollectorAssociationTableModel extends AbstractTableModel
	{

		private final String CONFIGURED = Msgi18n.getString("Collector.PropertiesDlg.AssociatedNetEnforcers.CONFIGURED");
		private final String BACKUP = Msgi18n.getString("Collector.PropertiesDlg.AssociatedNetEnforcers.BACKUP");
		private List<Device> list;
		private String[] columns;
		/**
		 * This must be set before column 1 is read for any device that has a native collector id,
		 * because it is unboxed there.
		 */
		Integer collectorId;

		CollectorAssociationTableModel(Device[] data, String[] columns)
		{
			super();

			// Arrays.asList gives a fixed-size view of the array, so the starting list cannot be
			// resized. setItems replaces it.
			this.list = Arrays.asList(data);
			this.columns = columns;
		}

		public void setCollectorId(Integer collectorId) {
			this.collectorId = collectorId;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Device device = list.get(rowIndex);
			String value;

			switch (columnIndex)
			{
				case 0:
					value = device.getName();
					break;
				case 1:
					if (device.getNativeCollectorId() == null) {
						value = CONFIGURED;
					}
					else {
						// The ids are compared with intValue, not ==, so Integer objects with
						// equal values match. For example, native 7 with collectorId 7 gives
						// CONFIGURED, and native 9 gives BACKUP.
						value = (device.getNativeCollectorId().intValue() == collectorId.intValue()) ? CONFIGURED : BACKUP;
					}
					break;
				default:
					value = "";
					break;
			}

			return value;
		}

		@Override
		public String getColumnName(int column)
		{
			// An index outside the titles array throws ArrayIndexOutOfBoundsException.
			return columns[column];
		}

		@Override
		public int getColumnCount()
		{
			return columns.length;
		}

		public Class getColumnClass()
		{
			return Device.class;
		}

		@Override
		public int getRowCount()
		{
			if (list != null)
			{
				return list.size();
			}
			else
			{
				return 0;
			}
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return false;
		}

		/**
		 * Edits are ignored, which matches isCellEditable returning false.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{

		}

		/**
		 * The list is stored as given and no table event is fired.
		 */
		public void setItems(List<Device> list)
		{
			this.list = list;
		}

		/**
		 * The enumeration runs over the list that is current when it is called.
		 */
		public Enumeration items()
		{
			return Collections.enumeration(list);
		}
	}
