/*
 * Two flags telling a data consumer whether the data structure changed or a new data store
 * arrived. reset clears both, and setHints copies both values from another instance, so a null
 * argument throws.
 */
package com.brivilio.nms.client.ui.mon.graph.data;

public class DataChangedHints
{

	boolean isDataStructureChanged = false;
	boolean isNewDataStore = false;

	public DataChangedHints()
	{
	}

	public void reset()
	{
		isDataStructureChanged = false;
		isNewDataStore = false;
	}

	public void setHints(DataChangedHints hints)
	{
		isDataStructureChanged = hints.isDataStructureChanged;
		isNewDataStore = hints.isNewDataStore;
	}

	public boolean isDataStructureChanged()
	{
		return isDataStructureChanged;
	}

	public void setDataStructureChanged(boolean isDataStructureChanged)
	{
		this.isDataStructureChanged = isDataStructureChanged;
	}

	public boolean isNewDataStore()
	{
		return isNewDataStore;
	}

	public void setNewDataStore(boolean isNewDataStore)
	{
		this.isNewDataStore = isNewDataStore;
	}
}
