/*
 * Holds the mobile table's search settings, case sensitivity and the chosen MobileType columns,
 * where an empty list means all columns. It also builds a readable summary of them for a tooltip.
 */
package com.brivilio.nms.client.ui.catalogs.views.mobile;

import com.brivilio.nms.client.data.catalogs.content.mobile.MobileType;

import java.util.ArrayList;

public class SearchBy {
	private boolean isCaseSensitive =false;
	private ArrayList<MobileType> selectedColumns =new ArrayList<MobileType>(); // empty means all
	public boolean isCaseSensitive() {	return isCaseSensitive;}
	public void setCaseSensitive( boolean isCaseSensitive) {	this.isCaseSensitive = isCaseSensitive;}
	public ArrayList<MobileType> getSelectedColumns() {	return selectedColumns;}
	public void setSelectedColumns( ArrayList<MobileType> selectedColumns) {this.selectedColumns = selectedColumns;}
	/**
	 * Describes the settings in one sentence. An empty list or one holding every MobileType value
	 * reads "all columns"; otherwise the labels are comma-joined, for example "Search By A, B.
	 * Case insensitive".
	 */
	public String getInfo() {
		String res ="Search By ";
		if (selectedColumns.isEmpty() || selectedColumns.size() ==MobileType.values().length)
			res += "all columns. ";
		else {
			for( int i=0 ; i<selectedColumns.size() ; i++) {
				if (i!=0) res +=", ";
				res +=selectedColumns.get(i).getLabel();
			}
			res +=". ";
		}
		if (isCaseSensitive)
			res +="Case sensitive";
		else
			res +="Case insensitive";
		return res;
	}
}
