/*
 * Pairs LAG usage labels with numeric ids and resolves ids back to constants for display. The
 * labels are localized except for Network and Access.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum LagUsage {
	
	Network("Network", 2), 
	IndirectRedirect(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.USAGE.INDIRECT_REDIRECT"), 3), 
	VdcExpansion(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.USAGE.VDC_EXPANSION"), 15), 
	Asymmetry(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.USAGE.ASYMMETRY"), 7),
	Access("Access",18);
	
	private final String label;
	private final Integer id;

	LagUsage(String sLabel, Integer id)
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
	 * The ids do not follow declaration order, so the switch lists each one explicitly: 2 Network,
	 * 3 IndirectRedirect, 7 Asymmetry, 15 VdcExpansion, 18 Access. Any other id returns
	 * IndirectRedirect, and a null id throws NullPointerException on unboxing.
	 */
	public static LagUsage getUsageById(Integer id){
		
		switch (id) {
		case 2:
			return Network;
		case 3:
			return IndirectRedirect;
		case 7:
			return Asymmetry;
		case 15:
			return VdcExpansion;
		case 18:
			return Access;
		}
		return IndirectRedirect;
	}
	
}
