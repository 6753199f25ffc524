/*
 * Read-only table model that lists sensors as name and value rows, re-sorting them by type name
 * each time a new list is set and notifying listeners.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.configuration.device.dto.SensorDTO;
import com.brivilio.nms.configuration.device.dto.SensorType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

public class SensorsTableModel extends DefaultTableModel
{

	private String[] heders = {"Sensor", "Value"};
	private ArrayList<SensorDTO> sensors = new ArrayList<SensorDTO> ();
	
	
	public int getColumnCount()
	{
		return 2;
	}

	public int getRowCount()
	{
		// May be called by the super constructor before sensors is set
		if(sensors == null)
			return 0;
		return sensors.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch (columnIndex) 
		{
			case 0: return sensors.get(rowIndex).getTypeName().getName();
			case 1: return SensorType.getGUITableValue(sensors.get(rowIndex).getTypeName(), sensors.get(rowIndex).getValue());
		}
		// Reached only for a column index other than 0 or 1.
		return "No Sensor";
	}

	public String getColumnName(int column)
	{
		return heders[column];
	}

	public boolean isCellEditable(int rowIndex, int vColIndex) 
	{
		return false;
	}

	/**
	 * Collections.sort reorders the caller's own list in place, since the model keeps that same
	 * list rather than a copy.
	 */
	public void setSensors(ArrayList<SensorDTO> sensors)
	{
		this.sensors = sensors;
		Collections.sort(this.sensors, new SensorComparator());
		this.fireTableDataChanged();
	}
	
	private class SensorComparator implements Comparator<SensorDTO> 
	{

		public int compare(SensorDTO o1, SensorDTO o2) 
		{
			// String.compareTo orders names case-sensitively, so uppercase names sort before
			// lowercase ones.
			return o1.getTypeName().getName().compareTo(o2.getTypeName().getName());
		}
	}

}
