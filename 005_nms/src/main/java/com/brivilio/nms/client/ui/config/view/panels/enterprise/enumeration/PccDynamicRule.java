/*
 * Pairs localized labels for the mobile PCC dynamic rule setting, disabled or enabled, with their
 * EnterpriseMobileTopicDTO ids. It also maps a stored id back to a constant.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum PccDynamicRule {

	DISABLED(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_DYNAMIC_RULE_DISABLED"), EnterpriseMobileTopicDTO.PCC_DYNAMIC_RULE_DISABLED),
	ENABLED(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_DYNAMIC_RULE_ENABLED"), EnterpriseMobileTopicDTO.PCC_DYNAMIC_RULE_ENABLED);
	
	private final String label;
	private final Integer id;

	PccDynamicRule(String sLabel, Integer id)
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
	 * Checks ENABLED before DISABLED, the reverse of declaration order, which matters only if the
	 * two DTO constants are equal. Any other id returns null, and a null id throws
	 * NullPointerException.
	 */
	public static PccDynamicRule getPccDynamicRuleById(Integer id){
		PccDynamicRule result = null;
		if (id.equals(EnterpriseMobileTopicDTO.PCC_DYNAMIC_RULE_ENABLED)){
			result = PccDynamicRule.ENABLED;
		}
		else if (id.equals(EnterpriseMobileTopicDTO.PCC_DYNAMIC_RULE_DISABLED)){
			result = PccDynamicRule.DISABLED;
		}
		return result;
	}
	
}
