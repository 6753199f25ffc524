/*
 * Single-constant enum that pairs the localized session-based PCC policy label with its
 * EnterpriseMobileTopicDTO id.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum PccPolicyBased {

	SessionBased(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_POLICY_BASED_SESSION"), EnterpriseMobileTopicDTO.PCC_POLICY_BASED_SESSION);
	
	private final String label;
	private final Integer id;
	
	PccPolicyBased(String sLabel, Integer id){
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
	 * Only the session id maps to SessionBased. Every other id returns null, and a null id throws
	 * NullPointerException.
	 */
	public static PccPolicyBased getPccPolicyBasedById(Integer id){
		PccPolicyBased result = null;
		if (id.equals(EnterpriseMobileTopicDTO.PCC_POLICY_BASED_SESSION)){
			result = PccPolicyBased.SessionBased;
		}
		return result;
	}
}
