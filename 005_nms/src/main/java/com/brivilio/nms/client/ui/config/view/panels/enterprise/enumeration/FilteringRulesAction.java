/*
 * Lists the data mediation filtering rule actions with localized labels and fixed numeric ids 1 to
 * 4, and maps an id back to its action.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum FilteringRulesAction {

	/**
	 * These ids are literals here rather than taken from another enum, so the cases in
	 * getFilteringRulesActionById have to be kept equal to them.
	 */
	INCLUDE 		(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ACTION.INCLUDE"),0x01),
	EXCLUDE   		(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ACTION.EXCLUDE"),0x02),
	INCLUDEALL		(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ACTION.INCLUDE_ALL"),0x03),
	EXCLUDEALL		(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ACTION.EXCLUDE_ALL"),0x04);


    private final String label;
    private final Integer id;

    private FilteringRulesAction(String sLabel, Integer id) {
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
	 * An id outside 1 to 4 returns null. A null id throws NullPointerException when the switch
	 * unboxes it.
	 */
	public static FilteringRulesAction getFilteringRulesActionById(Integer id) {

		FilteringRulesAction res = null;
		switch(id){
			case 0x01:
				return INCLUDE;
			case 0x02:
				return EXCLUDE;
			case 0x03:
				return INCLUDEALL;
			case 0x04:
				return EXCLUDEALL;
		}

	return res;

	}
}
