/*
 * Pairs the MAC address policy strings "same-all" and "by-active" with their LagDTO ids, and shows
 * the label through toString.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.configuration.device.dto.LagDTO;

public enum MacAddrPolicy {

	SAME_ALL("same-all", LagDTO.MAC_ADDR_POLICY_SAME_ALL),
	BY_ACTIVE("by-active", LagDTO.MAC_ADDR_POLICY_BY_ACTIVE);
	
	private final String label;
	private final Integer id;

	MacAddrPolicy(String sLabel, Integer id)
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
	 * The LagDTO constants are the receivers of equals, so a null id is tolerated and, like any
	 * unmatched id, yields SAME_ALL.
	 */
	public static MacAddrPolicy getMacAddrPolicyById(Integer id){
		if(LagDTO.MAC_ADDR_POLICY_SAME_ALL.equals(id)){
			return SAME_ALL;
		} else if (LagDTO.MAC_ADDR_POLICY_BY_ACTIVE.equals(id)){
			return BY_ACTIVE;
		}
		return SAME_ALL;
	}
	
}
