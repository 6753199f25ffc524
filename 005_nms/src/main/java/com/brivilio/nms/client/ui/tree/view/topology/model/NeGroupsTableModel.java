/*
 * Backs a Swing table of device groups, one row per group in insertion order, showing the group's
 * first two member devices and its domain name. On every cell read, member ids are resolved
 * against the topology model's devices, and the domain id against the list given to the
 * constructor. Any failure during a read shows the not-available text.
 */
package com.brivilio.nms.client.ui.tree.view.topology.model;

import com.brivilio.nms.client.data.domain.Domain;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.DeviceGroup;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class NeGroupsTableModel extends AbstractTableModel
{
    private String[] headers = {
                               Msgi18n.getString("NetEnforcerGroup.Table.NETENFORCER1"),
                               Msgi18n.getString("NetEnforcerGroup.Table.NETENFORCER2"),
                               Msgi18n.getString("NetEnforcerGroup.Table.DOMAIN")
                               };
    private ArrayList<DeviceGroup> groupArray = new ArrayList<DeviceGroup>();
    private TopologyModel topologyModel;
    private ArrayList<Domain>domains;
	
    public NeGroupsTableModel(TopologyModel topologyModel, ArrayList<Domain>domains)
    {
        super();
        this.topologyModel = topologyModel;
        this.domains = domains;
    }

    public int getRowCount() {
        return groupArray.size();
    }

    public int getColumnCount() {
        return headers.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        String str = null;
        Device[] deviceArr = new Device[2];
        DeviceGroup neGroup = groupArray.get(rowIndex);
        // Member i fills only slot i and is matched by element id against every topology device;
        // if several devices match, the last one wins.
        Iterator devices = neGroup.getRedundElemens().iterator();
        int i = 0 ;
        while(devices.hasNext())
        {
            Redunt2Device redunt2Device = (Redunt2Device) devices.next();
            for(Device device : topologyModel.getDevices())
            {
				if(i < deviceArr.length && redunt2Device.getElementId().equals(device.getDeviceId()))
				{
					// A member with no matching device leaves its slot null. Members past the
					// second are skipped.
					deviceArr[i] = device;
				}
			}
			i++;
		}
		try{	//deviceArr may be empty
	        switch (columnIndex) {
	            case 0:
	                // A null slot throws here, and the catch turns it into the not-available text;
	                // a null domain id in column 2 ends the same way.
	                str = deviceArr[0].getName();
	                break;
	            case 1:
	                str = deviceArr[1].getName();
	                break;
	            case 2:
	                // If several domains share the id the last one wins; if none matches, the cell
	                // is null.
	                for (Domain domain : domains)
	                {
	                    if (neGroup.getDomainId().equals(domain.getId()))
	                    {
	                        str = domain.getDomainName();
	                    }
	                }
	                break;
	            default:
	                str = Msgi18n.getString("NetEnforcerGroup.Table.ERROR");
	                break;
	
	        }
		}catch(Exception e)
		{
			str = Msgi18n.getString("NetEnforcerGroup.Table.NA");
		}
        return str;

    }

    public DeviceGroup getDeviceGroup(int row)
    {
        return groupArray.get(row);
    }

    public String getColumnName(int column) {
        return headers[column];
    }
    
    public void addGroup(DeviceGroup group)
    {
        groupArray.add(group);
        fireTableDataChanged();
    }
    
    /**
     * Rows are resolved to groups before anything is removed, so index shifts cannot affect which
     * groups are chosen; removeAll then drops every element equal to a chosen group. Unlike
     * addGroup, no table event is fired here.
     */
    public void removeGroup(ArrayList<Integer> sortedRows)
    {
        ArrayList<DeviceGroup> toRemove = new ArrayList<DeviceGroup>();
        for (Integer index : sortedRows)
        {
            toRemove.add(this.groupArray.get(index));
        }
        groupArray.removeAll(toRemove);
        
    }
    
    public void removeGroups(ArrayList<DeviceGroup> toRemoveGroups)
    {
        groupArray.removeAll(toRemoveGroups);
    }

	/**
	 * Returns the backing list itself, so changes made through it bypass table events.
	 */
	public ArrayList<DeviceGroup> getGroupArr() {
		return groupArray;
	}

    
}
