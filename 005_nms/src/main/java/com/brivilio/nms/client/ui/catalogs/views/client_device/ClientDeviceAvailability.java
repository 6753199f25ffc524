/*
 * Reports, as a KeyPropStatus, whether the server license allows the client device catalog. It
 * fetches the server license adapter and checks one attribute type, then a second license check
 * decides between an expired answer and an unsupported one. Callers share one lazily created
 * instance.
 */
package com.brivilio.nms.client.ui.catalogs.views.client_device;

import com.brivilio.nms.admin.enumeration.KeyPropStatus;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;

public class ClientDeviceAvailability {

	private  static ClientDeviceAvailability cdAvailabilityInstance = null;

	private ClientDeviceAvailability() {
	}

	public static ClientDeviceAvailability getInstance() {
		if (cdAvailabilityInstance == null) {
			cdAvailabilityInstance = new ClientDeviceAvailability();
		} 
		return cdAvailabilityInstance;
	}

	public KeyPropStatus isCdAvailable() {

		try {
			LicenseAdapter l = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
			if (l == null){
				return KeyPropStatus.notSupported;
			}

			// An active tacDeviceDB attribute wins. Otherwise an enabled NMSapu attribute reads as
			// supported but expired, and anything else falls through to notSupported.
			if(l.isActive(NMSAttrTypes.tacDeviceDB.getTypeId())){
				return KeyPropStatus.supportedNotExpired;
			}
			else if(TopologyUtils.isAttrEnabledInLicense(NMSAttrTypes.NMSapu)){
				return KeyPropStatus.supportedExpired;
			}
		}catch (Throwable t){
			// Any Throwable from the lookup or the checks is logged and answered with notSupported
			// rather than propagated.
			LogUtils.error(getClass(), "exception in RegistrationKeyValidator.getInstance().getServerLicenseAdapter()", t);
			return KeyPropStatus.notSupported;
		}
		return KeyPropStatus.notSupported;
	}
}
