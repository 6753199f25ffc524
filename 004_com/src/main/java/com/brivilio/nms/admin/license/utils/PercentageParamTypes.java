package com.brivilio.nms.admin.license.utils;

/**
 * The percentage parameters of a limiting licence parameter, in the order LimitParamTypes lists
 * them: warning, notification set, notification unset, enforcement.
 */
public enum PercentageParamTypes {
	/**
	 * Ids run 1 to 4 in declaration order, and AttrTrapState stores one of them as its level.
	 */
	Warning(1), 
	NotificationSet(2), 
	NotificationUnset(3), 
	Enforcement(4);

	private Integer typeId;

	PercentageParamTypes(Integer typeId) {
		this.typeId = typeId;
	}

	public Integer getTypeId() {
		return typeId;
	}
}
