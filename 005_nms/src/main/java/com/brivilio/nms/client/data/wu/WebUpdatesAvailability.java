package com.brivilio.nms.client.data.wu;

import com.brivilio.nms.admin.enumeration.KeyPropStatus;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;

/**
 * Lazily created singleton. getInstance is not synchronized, so concurrent first calls may build
 * more than one instance.
 */
public class WebUpdatesAvailability {
    private static WebUpdatesAvailability wuAvailabilityInstance = null;

    private WebUpdatesAvailability() {
    }

    public static WebUpdatesAvailability getInstance() {
        if (wuAvailabilityInstance == null) {
            wuAvailabilityInstance = new WebUpdatesAvailability();
        }
        return wuAvailabilityInstance;
    }

    /**
     * Any failure while reading the license is logged and reported as notSupported.
     */
    public KeyPropStatus isWuAvailable() {
        //check the license
        //if there is NO wu atribute in the licesne --> notSupported
        //if there is an wu attr in the licesne and it is active --> supportedNotExpired
        //if there is an wu attr in the licesne and it is NOT active --> supportedExpired
        LicenseAdapter licenseAdapter;
        try {
            licenseAdapter = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
            if (licenseAdapter == null) {
                return KeyPropStatus.notSupported;
            }
            // An active NMSapu attribute takes precedence. An inactive one counts as expired only
            // when TopologyUtils reports it enabled in the license.
            if (licenseAdapter.isActive(NMSAttrTypes.NMSapu.getTypeId())) {
                return KeyPropStatus.supportedNotExpired;
            } else if (TopologyUtils.isAttrEnabledInLicense(NMSAttrTypes.NMSapu)) {
                return KeyPropStatus.supportedExpired;
            }
            else {
                return KeyPropStatus.notSupported;
            }
        }
        catch (Throwable t) {
            LogUtils.error(this.getClass(), "exception in RegistrationKeyValidator.getInstance().getServerLicenseAdapter()", t);
        }
        return KeyPropStatus.notSupported;
    }
}
