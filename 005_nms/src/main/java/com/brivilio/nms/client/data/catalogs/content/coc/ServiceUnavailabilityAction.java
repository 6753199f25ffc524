/*
 * Offers the two actions, drop or bypass, for when a service is unavailable. Each label is
 * localized through Msgi18n when the enum is initialized, and toString returns it.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum ServiceUnavailabilityAction {
	Drop(Msgi18n.getString("ServiceUnavailabilityAction.DROP")), Bypass (Msgi18n.getString("ServiceUnavailabilityAction.BYPASS"));

	private final String label;
	
	
	ServiceUnavailabilityAction( String sLabel )
	{
		this.label = sLabel;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	//
	// Overriding Object
	//

	@Override
	public String toString(){
		return label;
	}
}
