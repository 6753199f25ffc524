/*
 * Wraps NeGroupsTableModel in the sorting TableSorter and forwards group operations to it, first
 * turning view row numbers into model indices through modelIndex.
 */
package com.brivilio.nms.client.ui.tree.view.topology.model;

import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.topology.DeviceGroup;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class NeGroupsTableModelSorter extends TableSorter
{

    private NeGroupsTableModel model;

    public NeGroupsTableModelSorter(AbstractTableModel model)
    {
        super(model);
        // The cast throws ClassCastException unless the model is an NeGroupsTableModel.
        this.model = (NeGroupsTableModel)model;
    }
    
    public void addGroup(DeviceGroup group)
    {
        model.addGroup(group);
    }
    
    public void removeGroup(int[] rows)
    {
        ArrayList<Integer> sortedRows = new ArrayList<Integer>();
        for (int row : rows)
        {
            sortedRows.add(modelIndex(row));
        }
        model.removeGroup(sortedRows);
    }
    
    public void removeGroups(ArrayList<DeviceGroup> toRemoveGroups)
    {
        model.removeGroups(toRemoveGroups);
    }

	public ArrayList<DeviceGroup> getGroupArr() {
		return model.getGroupArr();
	}

	public DeviceGroup getDeviceGroup(int row)
	{
		return model.getDeviceGroup(modelIndex(row));
	}
    
	/**
	 * Walks view rows in display order and compares groups by identity, returning the view row of
	 * the match or -1.
	 */
	public int getIndexOf(DeviceGroup group)
	{
		for(int i = 0; i < this.getRowCount(); i++)
		{
			if(model.getDeviceGroup(this.modelIndex(i)) == group)
				return i;
		}
		return -1;
	}

}
