/*
 * Lists the two enforcement modes. Each pairs a localized label, which toString also returns for
 * display, with its integer code from EnterpriseAddedServicesTopicDTO.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;

enum EnforcementMode
{
	policyBased(Msgi18n.getString("EnterprizeUrlFilteringPanel.POLICY_BASED"), EnterpriseAddedServicesTopicDTO.ENFORCEMENT_MODE_POLICY_BASED),
	global(Msgi18n.getString("EnterprizeUrlFilteringPanel.GLOBAL"), EnterpriseAddedServicesTopicDTO.ENFORCEMENT_MODE_GLOBAL);
	
	private final String label;
	private final int schemValue;
	
	private EnforcementMode(String sLabel, int nSchem)
	{
		label = sLabel;
		this.schemValue = nSchem;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public String toString()
	{
		return label;
	}
	
	public int getValue()
	{
		return this.schemValue;
	}
	
	/**
	 * Compares the boxed value with each constant's getValue(); a null input, or a code that
	 * matches neither constant, gives null.
	 */
	public static EnforcementMode getEnumValueByInt(Integer value)
    {
        if (value == null)
        {
            return null;
        }
        for (EnforcementMode cur : EnforcementMode.values())
        {
            if (value.equals(cur.getValue()))
            {
                return cur;
            }
        }  
        return null;
    }
	
}
