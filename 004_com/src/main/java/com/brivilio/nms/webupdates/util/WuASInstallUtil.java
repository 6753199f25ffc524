package com.brivilio.nms.webupdates.util;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.brivilio.nms.webupdates.enumeration.WuCatalogObjType;

/**
 * Installing a protocol pack on the server: the kind of catalog object an operation of the pack
 * carries.
 */
public final class WuASInstallUtil {

	/**
	 * Static helpers only; never instantiated.
	 */
	private WuASInstallUtil() {
	}

	/**
	 * The catalog object kind of the data of a pack operation; data of no catalog kind is refused.
	 */
	public static WuCatalogObjType getObjectType(Object data) {
		// The first matching check wins, so an object of two of these types gets the earlier kind.
		// Keep this order when adding types.
		if (data instanceof ServiceGroupEntity) {
			return WuCatalogObjType.Service_Group;
		}
		if (data instanceof ServiceEntity) {
			return WuCatalogObjType.Service;
		}
		if (data instanceof ApplicationEntity) {
			return WuCatalogObjType.Application;
		}
		if (data instanceof UserSpecificServiceEntity) {
			return WuCatalogObjType.UserSpecificService;
		}
		if (data instanceof MonitoredServiceGroupEntity) {
			return WuCatalogObjType.Monitored_Service_Group;
		}
		if (data instanceof ClientDeviceEntity) {
			return WuCatalogObjType.ClientDevice;
		}
		// Null matches no instanceof check, so it also ends here, with "null" in the message.
		throw new IllegalArgumentException("No catalog object kind for " + (data == null ? "null" : data.getClass().getName()));
	}
}
