/*
 * Lists the net-awareness working modes of an enterprise configuration, each pairing a display
 * label with an id taken from EnterpriseNetAwarnessTopicDTO. toString returns the label, so the
 * constants can feed a UI selector directly. getWorkModeById turns a stored id back into its
 * constant.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;

public enum NetAwareWorkingMode {
	/**
	 * Disabled, StandAlone and PCRF read their labels from the message bundle once, when the class
	 * is initialized. The last three use fixed English text.
	 */
	Disabled(Msgi18n.getString("Configuration.Enterprise.NetAware.Working_Mode.Disabled"), EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_DISABLED),
	StandAlone(Msgi18n.getString("Configuration.Enterprise.NetAware.Working_Mode.StandAlone"), EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_STANDALONE), 
	PCRF(Msgi18n.getString("Configuration.Enterprise.NetAware.Working_Mode.PCRF"), EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_PCRF), 
	CMTS("CMTS", EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_CMTC),
    QOE("Fixed Network Quality Based", EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE),
    QOE_MOBILE("Mobile Network Quality Based", EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE);
	
	private final String label;
	private final Integer id;

	NetAwareWorkingMode(String sLabel, Integer id)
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
	 * Tests the DTO constants in declaration order and stops at the first equal one. An id that
	 * matches none of the six returns null, so callers must handle that. A null id throws
	 * NullPointerException because id is the receiver of equals.
	 */
	public static NetAwareWorkingMode getWorkModeById(Integer id){
		NetAwareWorkingMode result = null;
		if (id.equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_DISABLED)){
			result = NetAwareWorkingMode.Disabled;
		}
		else if (id.equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_STANDALONE)){
			result = NetAwareWorkingMode.StandAlone;
		}
		else if (id.equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_PCRF)){
			result = NetAwareWorkingMode.PCRF;
		}
		else if (id.equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_CMTC)){
			result = NetAwareWorkingMode.CMTS;
		}
		else if (id.equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE)){
			result = NetAwareWorkingMode.QOE;
		}
		else if (id.equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE)){
			result = NetAwareWorkingMode.QOE_MOBILE;
		}
		return result;
	}
}
