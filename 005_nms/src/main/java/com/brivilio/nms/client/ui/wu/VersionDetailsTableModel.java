/*
 * Swing table model that lists the action descriptions of a web-update pack, one row each, with
 * type, name and description columns. The constructor turns each PackDescDTO into an inner
 * VersionDetails row, looking up a localized type label in a static map, and adds a placeholder
 * row when the pack has none. The model is also its own Comparator. compare reads the column
 * chosen by iSortColumnIndex through getCellVal, and bSortOrderToggle sets the direction.
 * setSortIndex changes the column or the direction, then tableSort re-sorts the list and notifies
 * listeners.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.webupdates.dto.PackDescDTO;
import com.brivilio.nms.webupdates.dto.WuPackClientDTO;
import com.brivilio.nms.webupdates.enumeration.WuCatalogObjType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class VersionDetailsTableModel extends AbstractTableModel implements Comparator
{
	public static final int TYPE_INDEX = 0;
	public static final int NAME_INDEX = 1;
	public static final int DESC_INDEX = 2;
	/**
	 * Labels are resolved once, when the class loads, so a later change of locale does not affect
	 * them.
	 */
	public static final String DESCRIPTION_LBL = Msgi18n.getString("WebUpdates.VersionDetailsTable.DESCRIPTION");
	public static final String TYPE_LBL = Msgi18n.getString("WebUpdates.VersionDetailsTable.TYPE");
	public static final String NAME_LBL = Msgi18n.getString("WebUpdates.VersionDetailsTable.NAME");
	/**
	 * Used as the description of the placeholder row that the constructor adds when the pack has
	 * no action descriptions.
	 */
	public static final String DEVICE_BYNARY_CHANGES = Msgi18n.getString("WebUpdates.VersionDetailsTable.BYNARY_CHANGES");
	
    private ArrayList<VersionDetails> details = new ArrayList<VersionDetails>();
    /**
     * The sort starts on column 0 (type), and true means ascending.
     */
    private int iSortColumnIndex = 0;
    private boolean bSortOrderToggle = true;
    public ImageIcon ascendingArrowImage = Images.getImageIcon("common/ascendingArrow.png");
    public ImageIcon descendingArrowImage = Images.getImageIcon("common/descendingArrow.png");
    
    /**
     * A WuCatalogObjType with no entry here gives a null type string for its row, which compare
     * treats as an empty string.
     */
    private static HashMap<WuCatalogObjType,String> type2stringMap = new HashMap<WuCatalogObjType,String>(); 
    
    static
    {
    	type2stringMap.put(WuCatalogObjType.Application, Msgi18n.getString("WebUpdates.VersionDetailsTable.APPLICATION"));
    	type2stringMap.put(WuCatalogObjType.Service, Msgi18n.getString("WebUpdates.VersionDetailsTable.SERVICE"));
    	type2stringMap.put(WuCatalogObjType.Service_Group, Msgi18n.getString("WebUpdates.VersionDetailsTable.SERVICE_GROUP"));
    }
    
    public VersionDetailsTableModel(WuPackClientDTO desc)
    {
    	Collection<PackDescDTO> d = desc.getActionsDescription();
    	for (PackDescDTO curD : d)
    	{
    		VersionDetails curDetails = new VersionDetails(type2stringMap.get(curD.getWuObjType()),curD.getName(),curD.getDescription());
			details.add(curDetails);
    	}
    	// The placeholder keeps the table from ever being empty; it shows "-" for type and name.
    	if (details.size() ==0)
    	{
    		VersionDetails curDetails = new VersionDetails("-","-",DEVICE_BYNARY_CHANGES);
    		details.add(curDetails);    		
    	}
    	// The initial sort uses the defaults, so rows are ordered by type label, ascending.
    	tableSort();
    }


    public int getRowCount()
    {
    	if (details == null)
    		return 0;
        return details.size();
    }


    public int getColumnCount()
    {
        return 3;
    }


	public Object getValueAt(int row, int column)
	{
		// The row must be in 0..size-1, or ArrayList.get throws IndexOutOfBoundsException.
		VersionDetails cur = details.get(row);
        switch (column)
        {
            case (VersionDetailsTableModel.TYPE_INDEX):
                return cur.getType();
            case (VersionDetailsTableModel.NAME_INDEX):
                return cur.getName();
            case (VersionDetailsTableModel.DESC_INDEX):
                return cur.getDescription();
            default:
            	break;
        }
        // Any column outside 0..2 shows "-".
        return "-";
	}
	
	public String getColumnName(int iCol)
	{
		switch (iCol)
		{
			case TYPE_INDEX:
				return TYPE_LBL;
			case NAME_INDEX:
				return NAME_LBL;
			case DESC_INDEX:
				return DESCRIPTION_LBL;
			default:
				break;
		}
		return "";
	}
	
    /**
     * Returns the field of the row that matches the current sort column, or "" for an unknown
     * index. compare calls it for both operands.
     */
    private String getCellVal(Object obj)
    {
    	VersionDetails cur = (VersionDetails)obj;
        switch (iSortColumnIndex)
        {
        case TYPE_INDEX:
            return cur.getType();
        case NAME_INDEX:
            return cur.getName();
        case DESC_INDEX:
            return cur.getDescription();
        default:
        	break;
        }
        return "";
    }

    /**
     * Choosing the same column again flips the direction, and a new column keeps the current
     * direction. Example: column 1 ascending, choose 1 and it becomes descending; choose 2 and
     * column 2 is sorted descending.
     */
    public void setSortIndex(int sortIndex)
    {
        if (sortIndex == iSortColumnIndex)
            bSortOrderToggle = !bSortOrderToggle;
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
            return;
            
        // Collections.sort is stable, so rows with equal keys keep their previous relative order.
        Collections.sort(details, this);
        fireTableDataChanged();
    }        
            
    
    /**
     * Mutable holder for one table row. equals requires all three fields to match.
     */
    class VersionDetails
    {
        private String type_;
        private String name_;
        private String description_;
        
        public VersionDetails(String type, String name, String description)
        {
            type_ = type;
            name_ = name;
            description_ = description;
        }
        
        public String getDescription() 
        {
			return description_;
		}

		public void setDescription(String description) 
		{
			description_ = description;
		}

		public String getName() 
		{
			return name_;
		}

		public void setName(String name) 
		{
			name_ = name;
		}

		public String getType() 
		{
			return type_;
		}

		public void setType(String type) 
		{
			type_ = type;
		}		
		
		public boolean equals(Object obj)
		{
			if (obj instanceof VersionDetails)
			{
				VersionDetails o = (VersionDetails)obj;
				return (this.getName().equals(o.getName()) && this.getType().equals(o.getType()) && this.getDescription().equals(o.getDescription()));
			}
			else
			{
				return false;
			}
		}
	}
  
	/**
	 * Only searches: it returns the index of the first row equal to sel, or -1 if none matches,
	 * and changes no state.
	 */
	public int setSelectedIndex(VersionDetails sel)
	{
		int index = 0;
		for(VersionDetails cur:details)
		{
			if (cur.equals(sel))
			{
				return index;
			}
			index++;
		}
		return -1;
	}
	
	public VersionDetails getDetails(int iSelRow) {
		return details.get(iSelRow);
	}
	
	/**
	 * Null cells become "", then both are trimmed and lower-cased before String.compareTo.
	 * Descending order swaps the operands. Example: "Beta " and "alpha" become "beta" and "alpha",
	 * which gives a positive result when ascending, so "alpha" sorts first.
	 */
	public int compare(Object obj1, Object obj2)
    {
        String cell1 = getCellVal(obj1);
        String cell2 = getCellVal(obj2);
        if (cell1 == null)
            cell1 = "";
        if (cell2 == null)
            cell2 = "";
        try
        {
            cell1 = cell1.trim();
            cell2 = cell2.trim();
        }
        catch (NullPointerException e)
        {
            LogUtils.error(getClass(), "Null error in compare", e);
        }

        cell1 = cell1.toLowerCase();
        cell2 = cell2.toLowerCase();

        if (bSortOrderToggle)
            return (cell1.compareTo(cell2));
        else
            return (cell2.compareTo(cell1)); 
    }    

}
