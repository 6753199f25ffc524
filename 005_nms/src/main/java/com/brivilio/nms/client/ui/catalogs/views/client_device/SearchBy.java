/*
 * Holds the search settings shared by the client device view and its table: the chosen columns and
 * whether matching is case sensitive. getInfo turns them into the search-by button's tooltip text.
 */
package com.brivilio.nms.client.ui.catalogs.views.client_device;

import java.util.ArrayList;

/**
 * Store which columns to search by and whether case sensitive
 *
 */
public class SearchBy {
	private boolean isCaseSensitive = false;
	private ArrayList<ClientDeviceColumnType> selectedColumns = new ArrayList<>();

	public boolean isCaseSensitive() {
		return isCaseSensitive;
	}

	public void setCaseSensitive(boolean isCaseSensitive) {
		this.isCaseSensitive = isCaseSensitive;
	}

	public ArrayList<ClientDeviceColumnType> getSelectedColumns() {
		return selectedColumns;
	}

	public void setSelectedColumns(ArrayList<ClientDeviceColumnType> selectedColumns) {
		this.selectedColumns = selectedColumns;
	}

	public String getInfo() {
		String res = "Search By ";
		// Both an empty choice and a choice the size of the full ClientDeviceColumnType enum count
		// as all columns.
		if (selectedColumns.isEmpty() || selectedColumns.size() == ClientDeviceColumnType.values().length) {
			res += "all columns. ";
		} else {
			// Labels are joined with ", " in selection order: columns labelled A and B with case
			// ignored give "Search By A, B. Case insensitive".
			for (int i = 0; i < selectedColumns.size(); i++) {
				if (i != 0) {
					res += ", ";
				}
				res += selectedColumns.get(i).getLabel();
			}
			res += ". ";
		}
		if (isCaseSensitive) {
			res += "Case sensitive";
		} else {
			res += "Case insensitive";
		}
		return res;
	}
}
