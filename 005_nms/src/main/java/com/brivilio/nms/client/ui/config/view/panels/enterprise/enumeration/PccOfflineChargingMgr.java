/*
 * Pairs localized labels for the offline charging manager setting, off or CDR, with their
 * EnterpriseMobileTopicDTO ids. toString returns the label for display.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum PccOfflineChargingMgr {

	Off(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_OFFLINE_CHARGING_MGR_OFF"), EnterpriseMobileTopicDTO.PCC_OFFLINE_CHARGING_MANAGER_OFF),
	CDR(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_OFFLINE_CHARGING_MGR_CDR"), EnterpriseMobileTopicDTO.PCC_OFFLINE_CHARGING_MANAGER_CDR);
	
	private final String label;
	private final Integer id;
	
	PccOfflineChargingMgr(String sLabel, Integer id){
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
	 * Off is tested first, then CDR. Ids that match neither return null, so callers must handle a
	 * missing selection. A null id throws NullPointerException because it is the receiver of
	 * equals.
	 */
	public static PccOfflineChargingMgr getOfflineChargingMgrById(Integer id){
		PccOfflineChargingMgr result = null;
		if (id.equals(EnterpriseMobileTopicDTO.PCC_OFFLINE_CHARGING_MANAGER_OFF)){
			result = PccOfflineChargingMgr.Off;
		}
		else if (id.equals(EnterpriseMobileTopicDTO.PCC_OFFLINE_CHARGING_MANAGER_CDR)){
			result = PccOfflineChargingMgr.CDR;
		}
		return result;
	}
}
