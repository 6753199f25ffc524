/*
 * Lists the IP-sessions-per-subscriber choices, each with a localized label and an id constant
 * from EnterpriseMobileTopicDTO. getWorkModeById turns a stored id back into the constant that the
 * UI shows through toString.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum IpSessionsPerSubType {

	Multiple(Msgi18n.getString("Configuration.Enterprise.SMP.IpSessionsPerSubType.MULTIPLE_IP_SESS_PER_SUBSCR"),EnterpriseMobileTopicDTO.MULTIPLE_IP_SESS_PER_SUBSCR),
	Single(Msgi18n.getString("Configuration.Enterprise.SMP.IpSessionsPerSubType.SINGLE_IP_SESS_PER_SUBSCR"),EnterpriseMobileTopicDTO.SINGLE_IP_SESS_PER_SUBSCR),
	SingleAPN(Msgi18n.getString("Configuration.Enterprise.SMP.IpSessionsPerSubType.SINGLE_IP_SESS_PER_APN"),EnterpriseMobileTopicDTO.SINGLE_IP_SESS_PER_APN);


    private final String label;
    private final Integer id;

    private IpSessionsPerSubType(String sLabel, Integer id) {
		this.label = sLabel;
		this.id = id;
	}

    public String getLabel() {
		return label;
	}

    public String toString() {return this.label;}

	public Integer getId() {
		return id;
	}

	/**
	 * Compares the id with the DTO constants in the order Multiple, Single, SingleAPN and returns
	 * the first match. An unmatched id yields null, and a null id throws NullPointerException at
	 * the first equals.
	 */
	public static IpSessionsPerSubType getWorkModeById(Integer id) {

		IpSessionsPerSubType result = null;
		if (id.equals(EnterpriseMobileTopicDTO.MULTIPLE_IP_SESS_PER_SUBSCR))
			return IpSessionsPerSubType.Multiple;
		if (id.equals(EnterpriseMobileTopicDTO.SINGLE_IP_SESS_PER_SUBSCR))
			return IpSessionsPerSubType.Single;
		if (id.equals(EnterpriseMobileTopicDTO.SINGLE_IP_SESS_PER_APN))
			return IpSessionsPerSubType.SingleAPN;

		return result;

	}

}
