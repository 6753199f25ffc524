/*
 * Maps load-balancing modes to integer ids and labels. Both lookups scan values() linearly and
 * compare with equals, so a null id matches nothing. Note that the constructor takes the label
 * before the id.
 */
package com.brivilio.nms.configuration.attribute.ejb;

public enum LoadBalancingTypes {
	none("NONE", 0), 
	roundRobin("ROUND_ROBIN", 1), 
	broadcast("BROADCAST", 2);
	
	private Integer id;
	private String label;
	
	LoadBalancingTypes(String label, Integer id) {
		this.id = id;
		this.label = label;
	}

	public Integer getTypeId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public static String getName(Integer id) {
		LoadBalancingTypes[] arr = LoadBalancingTypes.values();
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].getTypeId().equals(id)) {
				// Returns the constant name, not the label: getName(1) gives "roundRobin", not
				// "ROUND_ROBIN".
				return arr[i].name();
			}
		}
		return "Unknown";
	}
	
	/**
	 * Overloads the enum's built-in valueOf(String). Unlike getName, an unmatched id here yields
	 * null rather than "Unknown".
	 */
	public static LoadBalancingTypes valueOf(Integer typeId) {
		LoadBalancingTypes[] arr =  values();
		for (LoadBalancingTypes type : arr) {
			if (type.getTypeId().equals(typeId)) {
				return type;
			}
		}
		return null;
	}
}
