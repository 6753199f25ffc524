/*
 * Extends GraphDefDTO with the settings a most-active graph carries: which splitter and
 * distributor types apply, how many entries the distributor holds, and the list of monitor
 * definers the graph requires.
 */
package com.brivilio.nms.reporting.dto;

import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.SplitterType;

import java.util.Vector;

/**
 * <p>MostActiveGraphDefDTO class interface defines the functionality for most active 
 * graph info to it's consumers.
 *
 */
public class MostActiveGraphDefDTO extends GraphDefDTO
{
	private SplitterType				splitterType 		= null;
	private DistributorType				distributorType		= null;
	/**
	 * Starts at 5 unless a caller sets another value; the setter accepts any int, zero and
	 * negative values included.
	 */
	private int							distributorCapacity	= 5;
	private Vector<MonitorDefiner>		requiredDefinerList = null;
	
	public DistributorType getDistributorType() 
	{
		return distributorType;
	}
	public void setDistributorType(DistributorType distributorType) 
	{
		this.distributorType = distributorType;
	}
	
	public SplitterType getSplitterType() 
	{
		return splitterType;
	}
	public void setSplitterType(SplitterType splitterType) 
	{
		this.splitterType = splitterType;
	}
	
	/**
	 * Returns the stored Vector itself, so changes a caller makes to it show up in this DTO.
	 */
	public Vector<MonitorDefiner> getRequiredDefinerList() 
	{
		return requiredDefinerList;
	}
	public void setRequiredDefinerList(Vector<MonitorDefiner> requiredDefinerList) 
	{
		this.requiredDefinerList = requiredDefinerList;
	}
	
	public int getDistributorCapacity() 
	{
		return distributorCapacity;
	}
	public void setDistributorCapacity(int distributorCapacity)
	{
		this.distributorCapacity = distributorCapacity;
	}
	
}
