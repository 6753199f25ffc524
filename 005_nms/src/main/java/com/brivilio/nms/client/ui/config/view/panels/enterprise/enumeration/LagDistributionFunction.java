/*
 * Single-constant enum that pairs a localized LAG distribution-function label with its LagDTO id,
 * for display and for lookup.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.device.dto.LagDTO;

public enum LagDistributionFunction {
	
	INTERNAL_AND_EXTERNAL_IP(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DISTRIBUTION_FUNCTION.INTERNAL_AND_EXTERNAL_IP"), LagDTO.DISTR_FUNC_INT_EXT_VALUE);

	
	private final String label;
	private final Integer id;

	LagDistributionFunction(String sLabel, Integer id)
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
	 * Every non-null id resolves to INTERNAL_AND_EXTERNAL_IP, whether or not it equals
	 * LagDTO.DISTR_FUNC_INT_EXT_VALUE. A null id throws NullPointerException at id.equals.
	 */
	public static LagDistributionFunction getDistributionFunctionById(Integer id){
		if(id.equals(LagDTO.DISTR_FUNC_INT_EXT_VALUE)){
			return INTERNAL_AND_EXTERNAL_IP;
		}
		return INTERNAL_AND_EXTERNAL_IP;
	}
	
}
