/*
 * Swing table model of subscriber capacity: one column per SMP mode after a label column, with one
 * row per mediator group followed by three total rows for licensed, used and available capacity.
 * Licensed totals are read once in the constructor. In-use totals are rebuilt whenever the groups
 * are set or one is replaced. Until setUnits runs, the used and available cells read from an empty
 * list, so they come back null.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SubscribersCapacityTableModel extends AbstractTableModel{

	int capacitySubject = -1;
	ArrayList<NMSAttrTypes> smpModesArr = null;
	private MediatorGroup[] mediatorGroupsArr;
	
	ArrayList<Integer> totalInLicenseList = new ArrayList<Integer>();
	ArrayList<Integer> totalInUseList = new ArrayList<Integer>();
	
	public SubscribersCapacityTableModel(int capacitySubject, ArrayList<NMSAttrTypes> smpModesArr) throws ValidationException
	{
		this.capacitySubject = capacitySubject;
		this.smpModesArr = smpModesArr;
		setTotalInLicense();
	}

	private void setTotalInLicense() throws ValidationException
	{
		// A capacitySubject of 1 selects the ActiveSubs limit; any other value selects ActSubsIP.
		// The same subject is passed on when per-group capacity is read.
		LimitParamTypes capacityType = capacitySubject == 1 ? LimitParamTypes.ActiveSubs : LimitParamTypes.ActSubsIP;
		for(int i = 0 ; i < smpModesArr.size() ; i++)
			totalInLicenseList.add(Integer.valueOf(TopologyUtils.getMaxValInLicenseForSmpModeAndCapacityType(smpModesArr.get(i), capacityType)));
	}
	
	public int getColumnCount() 
	{
		// Column 0 holds labels, and column c maps to smpModesArr.get(c - 1).
		return smpModesArr.size() + 1;
	}

	public int getRowCount() 
	{
		if (mediatorGroupsArr == null)
			return 3; 
		// The three total rows are always appended after the group rows.
		return 3 + mediatorGroupsArr.length;
	}
	
	@Override
	public String getColumnName(int column)
	{
		if (column == 0)
			return Msgi18n.getString("SMPGroupsSubscribersCapacityDialog.SUBJECT");
		return TopologyUtils.getStrForSmpMode(smpModesArr.get(column - 1));
	}

	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		try
		{
			// Group rows come first, so their row index is the array index.
			if (mediatorGroupsArr != null && rowIndex < mediatorGroupsArr.length)
			{
				if (columnIndex == 0)
					return mediatorGroupsArr[rowIndex].getName();
				return TopologyUtils.getMediatorGroupCapacity(mediatorGroupsArr[rowIndex], smpModesArr.get(columnIndex -1), capacitySubject);
			}

			// With 2 groups, row 3 gives totalRowIndex 1, which is the used row.
			int totalRowIndex = mediatorGroupsArr != null ? rowIndex - mediatorGroupsArr.length : rowIndex;
			
			if (columnIndex == 0)
			{
				if (totalRowIndex == 0)
					return Msgi18n.getString("SMPGroup.PropertiesDlg.TOTAL_SUBSCRIBER_CAPACITY_SERVER_KEY");
				else if (totalRowIndex == 1)
					return Msgi18n.getString("SMPGroup.PropertiesDlg.TOTAL_SUBSCRIBER_CAPACITY_USED");
				else if (totalRowIndex == 2)
					return Msgi18n.getString("SMPGroupsSubscribersCapacityDialog.TOTAL_CAPACITY_AVAILABLE");
			}
			else
			{
				if (totalRowIndex == 0)
					return totalInLicenseList.get(columnIndex - 1);
				else if (totalRowIndex == 1)
					return totalInUseList.get(columnIndex - 1);
				else if (totalRowIndex == 2)
					return totalInLicenseList.get(columnIndex - 1) - totalInUseList.get(columnIndex - 1);
			}
		} 
		catch(Throwable t)
		{
			LogUtils.error(getClass(), "error trying to get value for capacity table", t);
		}
		
		return null;
	}
	
    public MediatorGroup getUnit(int index) 
    {
        return mediatorGroupsArr[index];
    }

    public MediatorGroup[] getUnits() 
    {
    	return mediatorGroupsArr;
    }
    
    public void setUnits(MediatorGroup[] units) throws ValidationException 
    {
    	// Groups are stored before the totals are computed. If setTotalInUse throws, the new
    	// groups stay but no change event fires.
    	mediatorGroupsArr = units;
    	setTotalInUse();
        fireTableDataChanged();
    }	

    public void updateUnit(MediatorGroup updatedUnit) 
    {
        int i = 0;
        // Replaces only the first group with the same id and recomputes the in-use totals.
        for (MediatorGroup aUnit : mediatorGroupsArr)
        {
            if (aUnit.getId() == updatedUnit.getId()) 
            {
            	mediatorGroupsArr[i] = updatedUnit;
                try
                {
                	setTotalInUse();
                }
                catch (ValidationException e)
                {
                	LogUtils.error(getClass(), "error trying to recompute totals for capacity table", e);
                }
                fireTableDataChanged();
                break;
            }
            i++;
        }
    }

    @Override
	public Class<?> getColumnClass(int columnIndex)
	{
    	// Number cells get JTable's default numeric renderer.
    	if (columnIndex > 0)
    		return Number.class;
    	
		return Object.class;
	}
    
	private void setTotalInUse() throws ValidationException
	{
		// With no groups, the previous in-use totals are left untouched.
		if (mediatorGroupsArr == null)
			return;
		// Clearing first stops each recompute from appending a second set of totals.
		totalInUseList.clear();
		try
		{
			for(int index = 0 ; index < smpModesArr.size() ; index++)
			{
				int totalInUse = 0;
				for(int i = 0 ; i < mediatorGroupsArr.length ; i++)
				{
					totalInUse += TopologyUtils.getMediatorGroupCapacity(mediatorGroupsArr[i], smpModesArr.get(index), capacitySubject);
				}
				totalInUseList.add(Integer.valueOf(totalInUse));
			}
		}
		catch(Throwable t)
		{
			LogUtils.error(getClass(), "Error trying to get total number in use", t);
			// Any failure becomes a ValidationException, and the list may be left partly filled.
			throw new ValidationException("Error trying to get total number already in use in existing smp groups.");
		}
		
	}

	
	
}
