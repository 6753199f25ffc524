/*
 * Pairs each action with a display label and an EnterpriseNetAwarnessTopicDTO action value.
 * toString yields the label so UI lists show it, and getEnumByValue maps a stored value back to
 * its constant.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;

public enum CmtsAction {

	Congested("Enforcement", EnterpriseNetAwarnessTopicDTO.ACTION_ENFORCEMENT),
	Cleared("Monitor only", EnterpriseNetAwarnessTopicDTO.ACTION_MONITORING);


    private final String label;
    private final Integer value;

    private CmtsAction(String sLabel, Integer value)
    {
        this.label = sLabel;
        this.value = value;
    }

    public String getLabel() {
		return label;
	}

    public String toString() {return this.label;}

	public Integer getValue() {
		return value;
	}

	/**
	 * Returns null both for a null value and for a value matching no constant. The null check
	 * comes first so that equals is never called on null.
	 */
	public static CmtsAction getEnumByValue(Integer value) {
		if (value == null) {
			return null;
		}

		for(CmtsAction cur : values()){
			if ( value.equals(cur.getValue()) ) {
				return cur;
			}
		}
		return null;
	}
}
