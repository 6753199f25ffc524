/*
 * Turns a map from device name to update packages into a flat, sortable Swing table with one row
 * per described action: device, package counter, object type, name and description. The
 * constructor builds VersionDeviceDetails rows from the DTOs and sorts them once. Afterwards,
 * setSortIndex changes the sort column or direction and re-sorts. The model is its own Comparator,
 * so compare reads the shared iSortColumnIndex and bSortOrderToggle fields. Row indexes given to
 * getValueAt, getDetails and setSelectedIndex always refer to the current sorted order.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 *
 * Web update table model
 *
 */
@SuppressWarnings("serial")
public class VersionDetailsDeviceTableModel  extends AbstractTableModel implements Comparator {
	/**
	 * Column positions used by getValueAt, getColumnName and getCellVal; getColumnCount returns 5
	 * to match indexes 0 to 4.
	 */
	public final static int DEVICE_NAME_INDEX = 0;
	public final static int PACKAGE_INDEX = 1;
	public final static int TYPE_INDEX = 2;
	public final static int NAME_INDEX = 3;
	public final static int DESC_INDEX = 4;
	
	/**
	 * Header and cell labels are resolved once through Msgi18n when the class loads, so a later
	 * locale change does not alter them.
	 */
	public final static String DEVICE_NAME_LBL = Msgi18n.getString("WebUpdates.VersionDetailsDeviceTable.DEVICE_NAME");
	public final static String PACKAGE_LBL = Msgi18n.getString("WebUpdates.VersionDetailsDeviceTable.PACKAGE");
	public final static String DESCRIPTION_LBL = Msgi18n.getString("WebUpdates.VersionDetailsDeviceTable.DESCRIPTION");
	public final static String TYPE_LBL = Msgi18n.getString("WebUpdates.VersionDetailsDeviceTable.TYPE");
	public final static String NAME_LBL = Msgi18n.getString("WebUpdates.VersionDetailsDeviceTable.NAME");
	/**
	 * Used as the description text of the placeholder row the constructor adds when no action rows
	 * exist.
	 */
	public final static String DEVICE_BYNARY_CHANGES = Msgi18n.getString("WebUpdates.VersionDetailsTable.BYNARY_CHANGES");
	
	
	private ArrayList<VersionDeviceDetails> details = new ArrayList<VersionDetailsDeviceTableModel.VersionDeviceDetails>();
	
	//
	// portion of code to make the table sortable
	// 
	private int     iSortColumnIndex = PACKAGE_INDEX;
	/**
	 * True means ascending; it starts ascending on the package column.
	 */
	private boolean bSortOrderToggle = true;
	
	public ImageIcon  ascendingArrowImage   = Images.getImageIcon("common/ascendingArrow.png");
	public ImageIcon  descendingArrowImage  = Images.getImageIcon("common/descendingArrow.png");
	
	/**
	 * Turns a catalog object type into display text for the type column. Only three types are
	 * mapped, so any other type yields null here, and compare sorts that null as an empty string.
	 */
	private static HashMap<WuCatalogObjType, String> type2stringMap = new HashMap<WuCatalogObjType, String>();
	
	
	static{
		type2stringMap.put(WuCatalogObjType.Application, Msgi18n.getString("WebUpdates.VersionDetailsDeviceTable.APPLICATION"));
		type2stringMap.put(WuCatalogObjType.Service, Msgi18n.getString("WebUpdates.VersionDetailsDeviceTable.SERVICE"));
		type2stringMap.put(WuCatalogObjType.Service_Group, Msgi18n.getString("WebUpdates.VersionDetailsDeviceTable.SERVICE_GROUP"));
	}
	/**
	 * One table row, holding plain strings already converted for display.
	 */
	class VersionDeviceDetails{
		private String packageVersion;
		private String type;
		private String name;
		private String description;
		private String deviceName;
		
		public VersionDeviceDetails(String deviceName, String packageVersion, String type, String name, String description){
			this.packageVersion = packageVersion;
			this.type = type;
			this.name = name;
			this.description = description;
			this.deviceName = deviceName;
		}

		public String getDeviceName() {
			return deviceName;
		}

		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPackageVersion() {
			return packageVersion;
		}

		public void setPackageVersion(String packageVersion) {
			this.packageVersion = packageVersion;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
		
		public boolean equals(Object obj){
			if (obj instanceof VersionDeviceDetails){
				VersionDeviceDetails o = (VersionDeviceDetails)obj;
				// Two rows are equal only when all five fields match, so identical action text on
				// the same device and counter counts as the same row.
				return this.getPackageVersion().equals(o.getPackageVersion())
						&& this.getName().equals(o.getName())
						&& this.getType().equals(o.getType())
						&& this.getDeviceName().equals(o.getDeviceName())
						&& this.getDescription().equals(o.getDescription());
			}
			return false;
		}
	}
	/**
	 * Rows are appended per device key, then per package, then per action description, before the
	 * single sort at the end.
	 */
	public VersionDetailsDeviceTableModel(Map<String,List<WuPackClientDTO>> desc){
		Set<String> keys = desc.keySet();
		List<WuPackClientDTO> deviceDesc;
		String ver = "";
		for (String key : keys){
			deviceDesc = desc.get(key);
			for (WuPackClientDTO cur : deviceDesc){
				// The package counter string is copied into every row built from this package's
				// actions.
				ver = cur.getUpdateCounterDTO().getCounterAsStr();
				Collection<PackDescDTO> d = cur.getActionsDescription();
				for (PackDescDTO curD : d){
					VersionDeviceDetails curDetails = new VersionDeviceDetails(key, ver, type2stringMap.get(curD.getWuObjType()), curD.getName(), curD.getDescription());
					details.add(curDetails);
				}
			}
			// The details list keeps growing across keys, so this runs only while no earlier key
			// has produced a row; it then adds one placeholder row marked with the binary-changes
			// label.
			if (details.size() == 0){
				VersionDeviceDetails curDetails = new VersionDeviceDetails(ver, "-", "-", "-", DEVICE_BYNARY_CHANGES);
				details.add(curDetails);
			}
		}
		// Sorts by the package column ascending; listeners attached later see the sorted order.
		tableSort();
	}
	//
	// Implement the methods which AbstractTableModel requires.
	// 

	public int getRowCount() {
		if (details == null)
			return 0;

		return details.size();
	}

	public int getColumnCount() {
		return 5;
	}

	/**
	 * The row index is in sorted order; an out-of-range row makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public Object getValueAt(int row, int column) {
		VersionDeviceDetails cur = details.get(row);
		
		switch (column) {
			case DEVICE_NAME_INDEX:
				return cur.getDeviceName();
	
			case PACKAGE_INDEX:		 
				return cur.getPackageVersion();
	
			case TYPE_INDEX:
				return cur.getType();
	
			case NAME_INDEX:
				return cur.getName();

			case DESC_INDEX:
				return cur.getDescription();
		}

		// Any column outside 0 to 4 shows a dash.
		return "-";
	}

	/**
	 * Table headers.
	 */
	public String getColumnName(int iCol) {
		switch (iCol) {
			case DEVICE_NAME_INDEX:
				return DEVICE_NAME_LBL;
	
			case PACKAGE_INDEX:
				return PACKAGE_LBL;

			case TYPE_INDEX:
				return TYPE_LBL;
	
			case NAME_INDEX:
				return NAME_LBL;

			case DESC_INDEX:
				return DESCRIPTION_LBL;
		}
		return "";
	}
	
	/**
	 * Return the text value of the sort column cell of a given row object
	 *
	 * @param obj the row object
	 * @return String
	 */
	private String getCellVal(Object obj) {
		VersionDeviceDetails cur = (VersionDeviceDetails)obj;
		
		// Reads the column currently chosen for sorting, so compare follows whatever setSortIndex
		// last set.
		switch (iSortColumnIndex) {
			case DEVICE_NAME_INDEX:
				return cur.getDeviceName();
	
			case PACKAGE_INDEX:		 
				return cur.getPackageVersion();
	
			case TYPE_INDEX:
				return cur.getType();
	
			case NAME_INDEX:
				return cur.getName();

			case DESC_INDEX:
				return cur.getDescription();
		}

		return "";
	}

	/**
	 * Set the sort index.
	 *
	 * @param sortIndex
	 */
	public void setSortIndex(int sortIndex) {
		// Example: sorted by package ascending, choosing package again switches to descending;
		// then choosing name sorts by name but stays descending, because the order flips only when
		// the same column is chosen twice.
		if (sortIndex == iSortColumnIndex)
			bSortOrderToggle = !bSortOrderToggle; // revert the sort order

		iSortColumnIndex = sortIndex;
		tableSort();
	}

	/**
	 * Is sort ascending?
	 *
	 * @return boolean true if sort by ascending order.
	 */
	public boolean isSortAscending() { return bSortOrderToggle; }

	/**
	 * Get the sort index.
	 *
	 * @return int table sort index.
	 */
	public int getSortIndex() { return iSortColumnIndex; }

	/**
	 * Sort the table according to iSortColumnIndex.
	 */
	private void tableSort() {
		if (details == null)
			return;

		if (details.size() == 0)
			return;

		// Sorts in place with this model as the Comparator, so row positions change and earlier
		// indexes become stale.
		Collections.sort(details, this);
		// Tells attached JTables to reload every cell after the reorder.
		fireTableDataChanged();
	}
	/**
	 * Find the index of the row equal to the given details
	 * 
	 * @param sel the details to look for
	 * @return the row index, or -1 if not found
	 */
	public int setSelectedIndex(VersionDeviceDetails sel){
		// Linear scan using VersionDeviceDetails.equals; the first matching row in the current
		// sort order wins.
		int index = 0;
		for (VersionDeviceDetails cur : details){
			if (cur.equals(sel))
				return index;
			index++;
		}
		return -1;
	}
	/**
	 * Get the detail as specified by the selected index
	 * 
	 * @param iSelRow index to return table entry for
	 * @return VersionDeviceDetails 
	 */
	public VersionDeviceDetails getDetails(int iSelRow){
		// The index must come from the current sort order, since each sort moves rows.
		return details.get(iSelRow);
	}

	//
	// Implement Comparator methods.
	//

	public int compare(Object obj1, Object obj2) {

		String cell1 = getCellVal(obj1);
		String cell2 = getCellVal(obj2);
		// Null cells, such as an unmapped type, become empty strings, so they sort before any
		// non-empty text in ascending order.
		if (cell1 == null)
			cell1 = "";
		if (cell2 == null)
			cell2 = "";

		try {
			cell1 = cell1.trim();
			cell2 = cell2.trim();
		} catch (NullPointerException e) {
			LogUtils.error(getClass(), "Null error in compare", e);
		}

		// compare case-insensitively
		cell1 = cell1.toLowerCase();
		cell2 = cell2.toLowerCase();

		// Example: with cells "beta" and "alpha", ascending returns a positive value so "alpha"
		// comes first; descending swaps the operands and "beta" comes first.
		if (bSortOrderToggle)
			return cell1.compareTo(cell2);
		else
			return cell2.compareTo(cell1);
	}
}
