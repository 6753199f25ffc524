/*
 * Carries a list of monitored service group descriptions. The setter stores the given list
 * reference as is, so null stays null.
 */
package com.brivilio.nms.configuration.management.clearsee.dto;

import java.util.List;

public class CatalogsDescriptionDTO {

	private List<MonitoredServiceGroupDescriptionDTO>	monitoredServiceDescList;
	
	public List<MonitoredServiceGroupDescriptionDTO> getMonitoredServiceDescList()	{
		return	monitoredServiceDescList;
	}
	public void setMonitoredServiceDescList(List<MonitoredServiceGroupDescriptionDTO> monitoredServiceDescList)	{
		this.monitoredServiceDescList = monitoredServiceDescList;
	}

}
