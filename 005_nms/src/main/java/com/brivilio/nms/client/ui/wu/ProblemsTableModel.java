/*
 * Shows a flat collection of problem objects as a three-column sortable Swing table model of
 * catalog type, name and description. Cell text is read straight from each problem, and "-" stands
 * in wherever a value is null. setSortIndex stores the sort column and direction, and tableSort
 * reorders the rows with compare, which reads the same cell text through getCellVal.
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

public class ProblemsTableModel extends AbstractTableModel implements Comparator
{    
	public static final int TYPE_INDEX = 0;
	public static final int NAME_INDEX = 1;
	public static final int DESC_INDEX   = 2;

	public final static String TYPE_LBL   = Msgi18n.getString("WebUpdates.ProblemTable.TYPE");
	public final static String NAME_LBL   = Msgi18n.getString("WebUpdates.ProblemTable.NAME");
	public final static String DESC_LBL   = Msgi18n.getString("WebUpdates.ProblemTable.DESCRIPTION");

	/**
	 * Rows in display order; replaced by the constructor's copy and then sorted in place.
	 */
	private ArrayList<ProblemsDTO> details = new ArrayList<ProblemsDTO>();
	private int  iSortColumnIndex               = 0;
	private boolean bSortOrderToggle            = true;
	public  ImageIcon ascendingArrowImage       = Images.getImageIcon("common/ascendingArrow.png");
	public  ImageIcon descendingArrowImage      = Images.getImageIcon("common/descendingArrow.png");    

	private static HashMap<ProblemsCatalogsName, String> type2stringMap;

	static 
	{
		// Labels for each catalog type; a type without an entry shows and sorts as null.
		type2stringMap = new HashMap<ProblemsCatalogsName, String>();
		type2stringMap.put(ProblemsCatalogsName.Application, Msgi18n.getString("WebUpdates.ProblemTable.APPLICATION"));
		type2stringMap.put(ProblemsCatalogsName.Service, Msgi18n.getString("WebUpdates.ProblemTable.SERVICE"));
		type2stringMap.put(ProblemsCatalogsName.Service_Group, Msgi18n.getString("WebUpdates.ProblemTable.SERVICE_GROUP"));
		type2stringMap.put(ProblemsCatalogsName.user_specific_service, CatalogType.USER_SPECIFIC_SERVICE.getName());
	}

	public ProblemsTableModel(Collection<ProblemsDTO> desc) 
	{
		// Copying into a new list lets sorting reorder rows without touching the caller's
		// collection.
		details = new ArrayList<ProblemsDTO>(desc);
		// The initial sort is by type, ascending, since iSortColumnIndex starts at 0.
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
		return 3;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		ProblemsDTO cur = details.get(row);

		switch (column) 
		{
		case TYPE_INDEX:
			if (cur.getProblemsCatalogsName() == null){
				return "-";
			}
			// A type missing from type2stringMap returns null rather than "-".
			return type2stringMap.get(cur.getProblemsCatalogsName());
		case NAME_INDEX:
			if (cur.getProblemDto() == null){
				return "-";
			}     
			return cur.getProblemDto().getName();             
		case DESC_INDEX:
			if (cur.getProblemMessage() == null){
				return "-";
			}        			        			
			return cur.getProblemMessage();             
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
	 * Matches getValueAt for the sort column so the order follows the displayed text.
	 */
	private String getCellVal(Object obj){
		ProblemsDTO cur = (ProblemsDTO) obj;
		switch (iSortColumnIndex) 
		{        
		case TYPE_INDEX:
			if (cur.getProblemsCatalogsName() == null){
				return "-";
			}
			return type2stringMap.get(cur.getProblemsCatalogsName());
		case NAME_INDEX:
			if (cur.getProblemDto() == null){
				return "-";
			}     
			return cur.getProblemDto().getName();             
		case DESC_INDEX:
			if (cur.getProblemMessage() == null){
				return "-";
			}        			        			
			return cur.getProblemMessage();             
		default:
			return "-";
		}    

	}
	public void setSortIndex(int sortIndex)
	{
		// Choosing the same column again reverses direction; a different column keeps the current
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

		// After an in-place sort, listeners are told that all rows changed; an empty list returns
		// first without firing.
		Collections.sort(details, this);
		fireTableDataChanged();
	}   

	/**
	 * First row equal to sel by equals, or -1 when none matches.
	 */
	public int setSelectedIndex(ProblemsDTO sel)
	{
		int index = 0;

		for (ProblemsDTO cur : details) 
		{
			if (cur.equals(sel))
			{
				return index;
			}
			++index;
		}
		return -1;        
	}    


	public ProblemsDTO getDetails(int iSelRow) {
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
		// An unmapped catalog type gives a null cell here; the handler below treats it as an empty
		// string.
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

		// Lowercasing makes the comparison ignore case: "Service" and "application" compare as
		// "service" and "application", so application sorts first when ascending.
		cell1=cell1.toLowerCase();
		cell2=cell2.toLowerCase();

		// Descending swaps the operands instead of negating the result.
		if (bSortOrderToggle)
			return cell1.compareTo(cell2);
		else
			return cell2.compareTo(cell1);          
	}
}
