/*
 * Builds a three-column Swing table model of device, result and description from web-update
 * install logs, with one row per log entry. Each entry's device id is looked up in the topology's
 * device list. The constructor fills the row list and sorts it. After that, setSortIndex stores
 * the column and direction that getCellVal and compare read whenever tableSort reorders the rows.
 * The model also records whether every entry succeeded, and isAllSucceeded reports this.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.webupdates.dto.WuLogDTO;
import com.brivilio.nms.webupdates.dto.WuLogEntryDTO;
import com.brivilio.nms.webupdates.enumeration.WuCatalogObjType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class InstallSummaryToDevicesTableModel extends AbstractTableModel implements Comparator
{    
    public static final int DEVICE_INDEX = 0;
    public static final int RESULT_INDEX = 1;
    public static final int DESC_INDEX   = 2;
    
    public final static String RESULT_LBL = Msgi18n.getString("WebUpdates.InstallSummaryTableModel.RESULT");
    public final static String DESC_LBL   = Msgi18n.getString("WebUpdates.InstallSummaryTableModel.DESCRIPTION");
    public final static String DEVICE_LBL   = Msgi18n.getString("WebUpdates.InstallSummaryTableModel.DEVICE_NAME");
    public static final String DEVICE_BYNARY_CHANGES = Msgi18n.getString("WebUpdates.VersionDetailsTable.BYNARY_CHANGES");

    /**
     * Rows in display order; tableSort reorders this list in place, so row numbers passed to
     * getValueAt, getDetails or returned by setSelectedIndex always refer to the sorted order.
     */
    private ArrayList<SummaryDeviceDetails> details = new ArrayList<SummaryDeviceDetails>();
    /**
     * Column that compare sorts on, one of DEVICE_INDEX, RESULT_INDEX or DESC_INDEX; any other
     * value makes every sort key the empty string.
     */
    private int  iSortColumnIndex               = 0;
    /**
     * True sorts ascending, false descending; setSortIndex flips it.
     */
    private boolean bSortOrderToggle            = true;
    public  ImageIcon ascendingArrowImage       = Images.getImageIcon("common/ascendingArrow.png");
    public  ImageIcon descendingArrowImage      = Images.getImageIcon("common/descendingArrow.png");    
    /**
     * Starts true and is cleared by the first failed log entry in the constructor; only
     * setAllSucceeded can set it back.
     */
    private boolean allSucceeded = true;
    
    private static HashMap<WuCatalogObjType, String> type2stringMap;

    static 
    {
        type2stringMap = new HashMap<WuCatalogObjType, String>();
        type2stringMap.put(WuCatalogObjType.Application, Msgi18n.getString("WebUpdates.InstallSummaryTableModel.APPLICATION"));
        type2stringMap.put(WuCatalogObjType.Service, Msgi18n.getString("WebUpdates.InstallSummaryTableModel.SERVICE"));
        type2stringMap.put(WuCatalogObjType.Service_Group, Msgi18n.getString("WebUpdates.InstallSummaryTableModel.SERVICE_GROUP"));

    }    
    
    public InstallSummaryToDevicesTableModel(List<WuLogDTO> desc) {
        try {
		// The device array is fetched once and reused for every entry's name lookup.
		Device[] devices = DataController.getInstance().getTopologyModel().getDevices();
		for(WuLogDTO descItem: desc) {
			// get log entries for each device
			List<WuLogEntryDTO> entries = descItem.getLogEntries();
			for(WuLogEntryDTO entry: entries) {
				// Null when no device carries this id; compare then sorts that cell as an empty
				// string.
				String device = getDeviceName(devices, entry.getDeviceId());
				String res;
				if (entry.isSuccess()) {
					res = Msgi18n.getString("WebUpdates.InstallSummaryTableModel.SUCCESS");
				}
				else {
					allSucceeded = false;
					res = Msgi18n.getString("WebUpdates.InstallSummaryTableModel.FAILURE");
				}
				String descr;
				// Successful entries get an empty description, so only failures show error text.
				if (entry.isSuccess()) {
					descr = "";
				}
				else {
					descr = entry.getErrorDesc();
				}
				SummaryDeviceDetails d = new SummaryDeviceDetails(res, descr, device);
				
				details.add(d);               
			}							
		}
		// When the logs hold no entries at all, a single placeholder row with "-" for device and
		// result and the binary-changes message as its description is added, so the table has one
		// row instead of none.
		if (details.size() == 0){
			SummaryDeviceDetails curDetails = new SummaryDeviceDetails("-", DEVICE_BYNARY_CHANGES, "-");    
			details.add(curDetails);   
		}			


		// The initial sort uses the defaults: device column, ascending.
		tableSort();
        } catch (DataModelException e) {
            LogUtils.error(getClass(), "Failed to get devices");
        }
    }

    /**
     * Linear scan of the device array; returns the first matching device's name, or null if none
     * matches.
     */
    private String getDeviceName(Device[] devices, Integer deviceId) {
		for(int i = 0; i < devices.length; i ++) {
			if (devices[i].getDeviceId() == deviceId) {
				return devices[i].getName();
			}
		}
		return null;
	}
    
	@Override
	public int getRowCount() 
	{
		if (details == null)
		{
			return 0;
		}
		return details.size();
	}

	@Override
	public int getColumnCount() 
	{
		// Fixed at three, matching DEVICE_INDEX through DESC_INDEX.
		return 3;
	}
	
    @Override
	public Object getValueAt(int row, int column)
    {
        SummaryDeviceDetails cur = details.get(row);
        
        switch (column) 
        {
        case DEVICE_INDEX:
            return cur.getDevice();
        case RESULT_INDEX:
            return cur.getResult();
        case DESC_INDEX:
            return cur.getDesc();             
        default:
            // Any column outside 0..2 shows "-".
            return "-";
        }
    }
    
    @Override
	public String getColumnName(int iCol)
    {
        switch(iCol) 
        {
        case DEVICE_INDEX:
            return DEVICE_LBL;            
        case RESULT_INDEX:
            return RESULT_LBL;
        case DESC_INDEX:
            return DESC_LBL;            
        default:
            return "";
        }
    }

    /**
     * Mirrors getValueAt for the current sort column, so rows are ordered by the same text the
     * table displays.
     */
    private String getCellVal(Object obj){
        SummaryDeviceDetails cur = (SummaryDeviceDetails) obj;
        switch (iSortColumnIndex) 
        {
        case DEVICE_INDEX:
            return cur.getDevice();            
        case RESULT_INDEX:
            return cur.getResult();
        case DESC_INDEX:
            return cur.getDesc();            
        default:
            return "";
        }    
        
    }
    
    public void setSortIndex(int sortIndex)
    {
        // Choosing the current column again reverses direction; choosing a new column keeps the
        // current direction. For example, while sorted ascending by device, setSortIndex(0) makes
        // it descending, and then setSortIndex(1) sorts by result still descending.
        if (sortIndex == iSortColumnIndex)
        {
            bSortOrderToggle = !bSortOrderToggle;
        }
     
        iSortColumnIndex = sortIndex;
        tableSort();
    }
    
    public boolean isSortAscending()
    {
        return bSortOrderToggle;
    }

    public int getSortIndex()
    {
        return iSortColumnIndex;
    }
    
    private void tableSort()
    {
        // An empty list returns before sorting, so no change event is fired for it.
        if (details == null)
            return;
        
        if (details.size() == 0)
        {
            return;
        }
        
        Collections.sort(details, this);
        // Tells listening tables that every row may have moved, so they redraw in the new order.
        fireTableDataChanged();
    }   
    
    /**
     * Returns the position of the first row equal to sel under equals, or -1 if there is none.
     */
    public int setSelectedIndex(SummaryDeviceDetails sel)
    {
        int index = 0;
        
        for (SummaryDeviceDetails cur : details) 
        {
            if (cur.equals(sel))
            {
                return index;
            }
            ++index;
        }
        return -1;        
    }    

	public boolean isAllSucceeded() {
		return allSucceeded;
	}

	public void setAllSucceeded(boolean allSucceeded) {
		this.allSucceeded = allSucceeded;
	}

    /**
     * The index is a row in the current sorted order; an index out of range throws.
     */
    public SummaryDeviceDetails getDetails(int iSelRow) {
        return details.get(iSelRow);
    }    
    
    /** Compares the values of the current sort column of two rows,
     *  ignoring case, in the current sort order.
     *  
     * @param obj1 first object to compare
     * @param obj2 second object to compare
     */
    @Override
    public int compare(Object obj1, Object obj2)
    {  
        String cell1 = getCellVal(obj1);
        String cell2 = getCellVal(obj2);
        
        try
        {
            // A null cell, such as an unresolved device name, throws here; the handler below then
            // treats it as an empty string.
            cell1 = cell1.trim();
            cell2 = cell2.trim();
        }
        catch (NullPointerException e)
        {
            LogUtils.error(getClass(),"Null error in compare", e);
            cell1 = (cell1 == null) ? "" : cell1.trim();
            cell2 = (cell2 == null) ? "" : cell2.trim();
        }
        
        // Lowercasing makes the order ignore case: "Beta " and "alpha" become "beta" and "alpha",
        // which compare positive, so alpha sorts first when ascending.
        cell1=cell1.toLowerCase();
        cell2=cell2.toLowerCase();
        
        // Descending order swaps the operands instead of negating the result.
        if (bSortOrderToggle)
            return cell1.compareTo(cell2);
        else
            return cell2.compareTo(cell1);          
    }
}
