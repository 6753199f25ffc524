/*
 * Keeps one shared object that reads and writes whether each table column is shown. Each column's
 * flag is stored under the key "appears" in a preferences node named "ui/cp/" plus the column
 * identifier in lower case. When nothing is stored, the column type's own default is used.
 */
package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.common.preferences.PreferencesHandler;

final class CPPreferences
{
	/**
	 * The method is synchronized so that two threads calling it first at the same time still
	 * create only one instance.
	 */
	public static synchronized CPPreferences getInstance()
	{
		if (instance == null)
			instance = new CPPreferences();
		
		return instance;
	}
	
	private CPPreferences()
	{
	}
	
	public boolean columnAppears(ColumnType columnType)
	{
		String name = columnType.getIdentifier();
		name = name.toLowerCase();
		
		PreferencesHandler preferences = new PreferencesHandler(
			"ui/cp/" + name);
		
		return preferences.getBoolean("appears", columnType.appearsByDefault());
	}
	
	public void setColumnAppears(ColumnType columnType, boolean appears)
	{
		String name = columnType.getIdentifier();
		name = name.toLowerCase();
		
		PreferencesHandler preferences = new PreferencesHandler(
			"ui/cp/" + name);
		
		preferences.putBoolean("appears", appears);
	}
	
	public static CPPreferences instance = null;
}
