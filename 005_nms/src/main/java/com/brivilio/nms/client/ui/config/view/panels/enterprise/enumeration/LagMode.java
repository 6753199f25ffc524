/*
 * Pairs the LAG mode strings "active-backup" and "load-balance" with their LagDTO ids. toString
 * returns the label, so UI controls show it directly.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.configuration.device.dto.LagDTO;

public enum LagMode {

	ACTIVE_BACKUP("active-backup", LagDTO.LAG_MODE_ACTIVE_BACKUP),
	LOAD_BALANCE("load-balance", LagDTO.LAG_MODE_LOAD_BALANCE);
	
	private final String label;
	private final Integer id;

	LagMode(String sLabel, Integer id)
	{
		this.label =sLabel;
		this.id = id;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	@Override
	public String toString()
	{
		return label;
	}

	public Integer getId(){
		return id;
	}
	
	/**
	 * The LagDTO constants are the receivers of equals, so a null id is accepted and, like any
	 * unmatched id, falls back to LOAD_BALANCE.
	 */
	public static LagMode getLagModeById(Integer id){
		if(LagDTO.LAG_MODE_ACTIVE_BACKUP.equals(id)){
			return ACTIVE_BACKUP;
		} else if (LagDTO.LAG_MODE_LOAD_BALANCE.equals(id)){
			return LOAD_BALANCE;
		}
		return LOAD_BALANCE;
	}
	
}
