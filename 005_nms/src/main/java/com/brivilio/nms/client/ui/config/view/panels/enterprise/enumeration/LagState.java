/*
 * Pairs localized LAG state labels with the ids 1 for UP and 2 for DOWN, and maps ids back to
 * constants.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum LagState {

	UP(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.STATE.UP"), 1), 
	DOWN(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.STATE.DOWN"), 2);
	
	private final String label;
	private final Integer id;

	LagState(String sLabel, Integer id)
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
	
	public static LagState getLagStateById(Integer id){
		
		// Switching on an Integer unboxes it, so a null id throws NullPointerException. Any id
		// other than 1 or 2, e.g. 0, returns DOWN.
		switch (id) {
		case 1:
			return UP;
		case 2:
			return DOWN;
		}
		return DOWN;
	}
	
}
