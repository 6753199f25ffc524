/*
 * Pairs localized labels for the online charging manager setting with EnterpriseMobileTopicDTO
 * ids. The OCS constant carries the PCC_ONLINE_CHARGING_MANAGER_OCS_GY id.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum PccOnlineChargingMgr {

	Off(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_ON_CHARGING_MGR_OFF"), EnterpriseMobileTopicDTO.PCC_ONLINE_CHARGING_MANAGER_OFF),
	OCS(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_ON_CHARGING_MGR_OCS"), EnterpriseMobileTopicDTO.PCC_ONLINE_CHARGING_MANAGER_OCS_GY);
	
	private final String label;
	private final Integer id;
	
	PccOnlineChargingMgr(String sLabel, Integer id){
		this.label = sLabel;
		this.id = id;		
	}
	
	public String getLabel(){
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
	 * Off is tested first, then OCS. Any other id returns null, so callers must handle that
	 * result. A null id throws NullPointerException because it is the receiver of equals.
	 */
	public static PccOnlineChargingMgr getOnlineChargingMgrById(Integer id){
		PccOnlineChargingMgr result = null;
		if (id.equals(EnterpriseMobileTopicDTO.PCC_ONLINE_CHARGING_MANAGER_OFF)){
			result = PccOnlineChargingMgr.Off;
		}
		else if (id.equals(EnterpriseMobileTopicDTO.PCC_ONLINE_CHARGING_MANAGER_OCS_GY)){
			result = PccOnlineChargingMgr.OCS;
		}
		return result;
	}
}
