/*
 * Six catalog object kinds, matching the entity types the controller accepts.
 */
package com.brivilio.nms.webupdates.enumeration;

public enum WuCatalogObjType {
	Service,
	Service_Group,
	Application,
	UserSpecificService,
	Monitored_Service_Group,
	ClientDevice
}
