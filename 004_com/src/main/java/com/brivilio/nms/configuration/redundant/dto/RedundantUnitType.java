/*
 * Maps each redundancy unit kind to a fixed int code from 0 to 3; getById scans values() in order.
 */
package com.brivilio.nms.configuration.redundant.dto;

public enum RedundantUnitType {
	DEVICE(0), COLLECTOR(1), SMP(2), BI(3);

	private final int id;

	private RedundantUnitType(Integer id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}
	
	public static RedundantUnitType getById( int id )
	{
		for (RedundantUnitType redundantUnitType : RedundantUnitType.values()) 
		{
			if (redundantUnitType.getId() == id)
			{
				return redundantUnitType;
			}
		}
		
		// Any code outside 0–3 gives null, so callers must check the result.
		return null;
	}
}
