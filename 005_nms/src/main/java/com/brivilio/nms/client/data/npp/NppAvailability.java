package com.brivilio.nms.client.data.npp;

import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;

/**
 * Singleton that reports, from the server license, whether NPP accounts may be managed and how
 * many accounts the license allows.
 */
public class NppAvailability {

    private static NppAvailability instance = null;

    private NppAvailability() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NppAvailability getInstance() {
        if (instance == null) {
            instance = new NppAvailability();
        }
        return instance;
    }

    /**
     * True when the server license has NPP active; false without a license or on any failure.
     */
    public boolean isNppAvailable() {
        try {
            LicenseAdapter license = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
            return license != null && license.isActive(NMSAttrTypes.NPP.getTypeId());
        } catch (Throwable t) {
            LogUtils.error(getClass(), "could not read the server license", t);
            return false;
        }
    }

    /**
     * The number of accounts the license allows (its NPP active-elements limit); 0 when NPP is not
     * licensed or the limit is missing.
     */
    public int getMaxNumberOfAllowedAccounts() {
        // Returns 0 before reading the limit when NPP is not licensed.
        if (!isNppAvailable()) {
            return 0;
        }
        try {
            LicenseAdapter license = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
            Object value = license.getAttributeValue(NMSAttrTypes.NPP.getTypeId(), LimitParamTypes.NumOfActiveElems);
            if (value == null) {
                return 0;
            }
            // The limit comes as a Long or an Integer. A Long is narrowed to int, so 5L gives 5.
            // Any other type throws ClassCastException, and the catch below turns that into 0.
            return (value instanceof Long) ? ((Long) value).intValue() : ((Integer) value).intValue();
        } catch (Throwable t) {
            LogUtils.error(getClass(), "could not read the NPP account limit", t);
            return 0;
        }
    }
}
