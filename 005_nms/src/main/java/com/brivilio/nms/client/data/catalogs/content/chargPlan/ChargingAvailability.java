/*
 * Decides from the server license whether charging features should be offered. A single, lazily
 * created instance answers every check, and each check fetches the license adapter again, so
 * results follow the current license. A missing license or any failure counts as unavailable. The
 * charging application, quota rule and quota plan views depend on the tiered services licenses,
 * while every other view, and a null view, depends on the online or offline charging licenses.
 */
package com.brivilio.nms.client.data.catalogs.content.chargPlan;

import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;

public class ChargingAvailability {

    private static ChargingAvailability chargingAvailabilityRef = null;

    private ChargingAvailability() {
    }

    /**
     * Synchronized so that two threads calling this for the first time at once cannot create two
     * instances.
     */
    public synchronized static ChargingAvailability getInstance() {
        if (chargingAvailabilityRef == null)
               chargingAvailabilityRef = new ChargingAvailability();

        return chargingAvailabilityRef;
    }

    /**
     * Cloning is refused so that the instance from getInstance stays the only one.
     */
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public boolean isChargingAvailable(ViewType viewType) {
        if (null != viewType) {
            // For these three views the online and offline charging licenses are never checked.
            if ((ViewType.CHARGING_APPLICATION == viewType) || (ViewType.QUOTA_RULE == viewType) || (ViewType.QUOTA_PLAN == viewType)) {
                return isTieredServicesOrGxEnabled();
            }
        }
        // Either license is enough, so having only offline charging active gives true.
        return isOnlineChargingAvailable() || isOfflineChargingAvailable();
    }
    
    private boolean isTieredServicesOrGxEnabled()
    {
    	// Catching Throwable means even errors from the license lookup are logged and turned into
    	// false, so they never reach the caller; the two methods below do the same.
    	try {
    		LicenseAdapter licenseAdapter = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
            if (licenseAdapter == null) {
                return false;
            } else {
            	// Either the plain or the Gx tiered services license is enough.
            	return licenseAdapter.isActive(NMSAttrTypes.TieredServices.getTypeId()) || licenseAdapter.isActive(NMSAttrTypes.TieredServicesGx.getTypeId());
            }
        } catch (Throwable e) {
            LogUtils.error(getClass(), "error in isTieredServicesOrGxEnabled", e);
            return false;
        }
    }

    public boolean isOnlineChargingAvailable() {
        try {
            LicenseAdapter licenseAdapter = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
            if (licenseAdapter == null) {
                return false;
            }
            return licenseAdapter.isActive(NMSAttrTypes.OnlineCharging.getTypeId());
        } catch (Throwable e){
            LogUtils.error(getClass(), "error in isOnlineChargingAvailable", e);
            return false;
        }
    }

    public boolean isOfflineChargingAvailable() {
        try {
            LicenseAdapter licenseAdapter = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
            if (licenseAdapter == null) {
                return false;
            }
            return licenseAdapter.isActive(NMSAttrTypes.OfflineCharging.getTypeId());
        } catch (Throwable e){
            LogUtils.error(getClass(), "error in isOfflineChargingAvailable", e);
            return false;
        }
    }

}
