/*
 * Filtering action with a numeric id: 1 for INCLUDE and 2 for EXCLUDE.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

public enum DMFilteringAction {
	INCLUDE(1),
	EXCLUDE(2)
	;
	
	

	private final Integer id;

	private DMFilteringAction(Integer id) {
		this.id = id;
	}

	
	public Integer getId() {
		return id;
	}
	
	/**
	 * Maps an id back to its constant. Ids other than 1 or 2 return null, and a null id throws
	 * NullPointerException when the switch unboxes it.
	 */
	public static DMFilteringAction getDMFilteringActionById(Integer id)
	{
		DMFilteringAction res = null;
		switch(id)
		{
			case 1:
				return DMFilteringAction.INCLUDE;
			case 2:
				return DMFilteringAction.EXCLUDE;
			default:
				return res;
		}
	}
}
