/*
 * Turns per-device rollback problems into a four-column sortable Swing table model of device,
 * catalog type, name and description. Each problem becomes one row that pairs the device name with
 * the problem object. Cell text comes from the problem's catalog type, name and message, and "-"
 * stands in wherever one of these is null. Sorting works the same way as the other table models:
 * setSortIndex sets the column and direction, and tableSort reorders the rows with compare, which
 * reads each cell through getCellVal.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsCatalogsName;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class ProblemsDevicesTableModel extends AbstractTableModel implements Comparator
{    
	public static final int DEVICE_INDEX = 0;
	public static final int TYPE_INDEX = 1;
	public static final int NAME_INDEX = 2;
	public static final int DESC_INDEX   = 3;

	public final static String DEVICE_LBL   = Msgi18n.getString("WebUpdates.ProblemDevicesTable.DEVICE");
	public final static String TYPE_LBL   = Msgi18n.getString("WebUpdates.ProblemDevicesTable.TYPE");
	public final static String NAME_LBL   = Msgi18n.getString("WebUpdates.ProblemDevicesTable.NAME");
	public final static String DESC_LBL   = Msgi18n.getString("WebUpdates.ProblemDevicesTable.DESCRIPTION");

	/**
	 * Rows in display order; sorting reorders this list in place, so row indices from the view
	 * refer to the sorted order.
	 */
	private ArrayList<ProblemsDetails> details = new ArrayList<ProblemsDetails>();
	private int  iSortColumnIndex               = 0;
	/**
	 * True means ascending; the same-column toggle in setSortIndex flips it.
	 */
	private boolean bSortOrderToggle            = true;
	public  ImageIcon ascendingArrowImage       = Images.getImageIcon("common/ascendingArrow.png");
	public  ImageIcon descendingArrowImage      = Images.getImageIcon("common/descendingArrow.png");    



	/**
	 * Maps a problem's catalog type to its shown label; a type with no entry here yields null in
	 * the type column.
	 */
	private static HashMap<ProblemsCatalogsName, String> type2stringMap;

	static 
	{
		type2stringMap = new HashMap<ProblemsCatalogsName, String>();
		type2stringMap.put(ProblemsCatalogsName.Application, Msgi18n.getString("WebUpdates.ProblemDevicesTable.APPLICATION"));
		type2stringMap.put(ProblemsCatalogsName.Service, Msgi18n.getString("WebUpdates.ProblemDevicesTable.SERVICE"));
		type2stringMap.put(ProblemsCatalogsName.Service_Group, Msgi18n.getString("WebUpdates.ProblemDevicesTable.SERVICE_GROUP"));
		// User-specific services take their label from CatalogType rather than the message bundle.
		type2stringMap.put(ProblemsCatalogsName.user_specific_service, CatalogType.USER_SPECIFIC_SERVICE.getName());
	}    

	public ProblemsDevicesTableModel(Collection<DeviceRollbackProblems> desc) 
	{			
		// Each problem of each device adds one row; a device with no problems adds nothing, and no
		// placeholder row is added when the collection is empty.
		for(DeviceRollbackProblems p: desc)
		{
			String deviceName = p.getDevice().getName();
			for(ProblemsDTO problem: p.getProblems())
			{
				details.add(new ProblemsDetails(deviceName, problem));
			}
		}		
		// The initial sort is by device name, ascending.
		tableSort();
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
		// Fixed at four, matching DEVICE_INDEX through DESC_INDEX.
		return 4;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		ProblemsDetails cur = details.get(row);

		switch (column) 
		{
		case DEVICE_INDEX:
			return cur.getDeviceName();
		case TYPE_INDEX:
			// A missing catalog type shows "-"; a type absent from type2stringMap returns null
			// instead.
			if (cur.getProblem().getProblemsCatalogsName() == null){
				return "-";
			}
			return type2stringMap.get(cur.getProblem().getProblemsCatalogsName());
		case NAME_INDEX:
			// The name comes from the nested DTO, so a row without one shows "-" rather than
			// failing.
			if (cur.getProblem().getProblemDto() == null){
				return "-";
			}     
			return cur.getProblem().getProblemDto().getName();             
		case DESC_INDEX:
			if (cur.getProblem().getProblemMessage() == null){
				return "-";
			}        			        			
			return cur.getProblem().getProblemMessage();             
		// Any column outside 0..3 shows "-".
		default:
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
		case TYPE_INDEX:
			return TYPE_LBL;    
		case NAME_INDEX:
			return NAME_LBL;            
		case DESC_INDEX:
			return DESC_LBL;
		default:
			return "";
		}
	}

	/**
	 * Returns the same text as getValueAt for the sort column, so rows sort by exactly what is
	 * displayed; an unknown sort column gives every row "-", leaving their relative order
	 * unchanged.
	 */
	private String getCellVal(Object obj){
		ProblemsDetails cur = (ProblemsDetails) obj;
		switch (iSortColumnIndex) 
		{        
		case DEVICE_INDEX:
			return cur.getDeviceName();
		case TYPE_INDEX:
			if (cur.getProblem().getProblemsCatalogsName() == null){
				return "-";
			}
			return type2stringMap.get(cur.getProblem().getProblemsCatalogsName());
		case NAME_INDEX:
			if (cur.getProblem().getProblemDto() == null){
				return "-";
			}     
			return cur.getProblem().getProblemDto().getName();             
		case DESC_INDEX:
			if (cur.getProblem().getProblemMessage() == null){
				return "-";
			}        			        			
			return cur.getProblem().getProblemMessage();             
		default:
			return "-";
		}    

	}
	public void setSortIndex(int sortIndex)
	{
		// Clicking the current column again reverses direction; a new column keeps the current
		// direction.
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
		if (details == null)
			return;

		if (details.size() == 0)
		{
			return;
		}

		// Sorting and the change event are skipped for an empty list.
		Collections.sort(details, this);
		fireTableDataChanged();
	}   

	/**
	 * Position of the first row equal to sel, or -1 if none matches.
	 */
	public int setSelectedIndex(ProblemsDetails sel)
	{
		int index = 0;

		for (ProblemsDetails cur : details) 
		{
			if (cur.equals(sel))
			{
				return index;
			}
			++index;
		}
		return -1;        
	}    


	public ProblemsDetails getDetails(int iSelRow) {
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
		// A null here comes from an unmapped catalog type; the handler below turns it into an
		// empty string, which sorts first when ascending.
		String cell1 = getCellVal(obj1);
		String cell2 = getCellVal(obj2);

		try
		{
			cell1 = cell1.trim();
			cell2 = cell2.trim();
		}
		catch (NullPointerException e)
		{
			LogUtils.error(getClass(),"Null error in compare", e);
			cell1 = (cell1 == null) ? "" : cell1.trim();
			cell2 = (cell2 == null) ? "" : cell2.trim();
		}

		// Lowercasing makes the comparison ignore case.
		cell1=cell1.toLowerCase();
		cell2=cell2.toLowerCase();

		// Descending order swaps the operands rather than negating the result.
		if (bSortOrderToggle)
			return cell1.compareTo(cell2);
		else
			return cell2.compareTo(cell1);          
	}

	/**
	 * An inner class holding one table row, a device name paired with one of that device's
	 * problems.
	 */
	class ProblemsDetails 
	{    
		private String deviceName;    
		private ProblemsDTO problem;

		public ProblemsDetails(String deviceName, ProblemsDTO problem){    	
			this.deviceName = deviceName;    
			this.problem = problem;
		}

		public String getDeviceName() {
			return deviceName;
		}

		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
		}

		public ProblemsDTO getProblem() {
			return problem;
		}

		public void setProblem(ProblemsDTO problem) {
			this.problem = problem;
		}
	}	
}
