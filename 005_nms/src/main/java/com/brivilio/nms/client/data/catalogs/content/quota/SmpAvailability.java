/*
 * Answers license questions for the client UI: whether SMP features, quota management, service
 * plans and quota rules are available. Each check asks RegistrationKeyValidator for the server
 * license adapter or the SMP mode. isQuotaAvailable and isServicePlanAvailable both require
 * isSmpAvailable first, and isQuotaRuleAvailable combines both with ChargingAvailability for a
 * view type.
 */
package com.brivilio.nms.client.data.catalogs.content.quota;

import com.brivilio.nms.admin.enumeration.KeyPropStatus;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargingAvailability;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;

public class SmpAvailability {

    /**
     * Null until the first getInstance call creates it; later calls return the same object.
     */
    private static SmpAvailability smpAvailabilityInstance = null;
    public static final int SMP_TYPE_TIERED_SERVICE = 2;
    public static final int SMP_TYPEQUOTA_MANAGEMENT = 3;

    private SmpAvailability() {
    }

    public static SmpAvailability getInstance() {
        if (smpAvailabilityInstance == null) {
            smpAvailabilityInstance = new SmpAvailability();
        }
        return smpAvailabilityInstance;
    }

    public boolean isSmpAvailable() {

        // True only when an adapter exists and at least one of four attributes is active:
        // TieredServices, TieredServicesGx, VolumeReporting or subscriberMonitoring.
        try {
            LicenseAdapter la = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();

            boolean tempBol = false;
            if (la != null) {
                if (la.isActive(NMSAttrTypes.TieredServices.getTypeId()) ||
                    la.isActive(NMSAttrTypes.TieredServicesGx.getTypeId()) ||
                    la.isActive(NMSAttrTypes.VolumeReporting.getTypeId()) ||
                    la.isActive(NMSAttrTypes.subscriberMonitoring.getTypeId())) {
                    tempBol = true;
                }
            }

            // The boolean is mapped through KeyPropStatus, so notSupported returns false here.
            KeyPropStatus propStatus = tempBol ? KeyPropStatus.supported : KeyPropStatus.notSupported;
            if (!KeyPropStatus.supported.equals(propStatus)) {
                return false;
            }
        } catch (Throwable e) {
            // Any Throwable, including errors from the validator, is logged and read as
            // unavailable.
            LogUtils.error(getClass(), "error in isSmpAvailable", e);
            return false;
        }

        return true;
    }

    public boolean isQuotaAvailable() {
        if (isSmpAvailable()) {
            // Fetches the adapter again; a null adapter, an inactive QuotaManagement attribute or
            // any Throwable gives false.
            try {
                LicenseAdapter licenseAdapter = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
                if (licenseAdapter == null) {
                    return false;
                }
                return licenseAdapter.isActive(NMSAttrTypes.QuotaManagement.getTypeId());
            } catch (Throwable e) {
                LogUtils.error(getClass(), "error in isQuotaAvailable", e);
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isServicePlanAvailable() {
        if (isSmpAvailable()) {
            // Only mode 2 or 3 gives true; getSMPMode is outside any try, so its exceptions reach
            // the caller.
            int smpType = RegistrationKeyValidator.getInstance().getSMPMode();
            return smpType == SMP_TYPEQUOTA_MANAGEMENT || smpType == SMP_TYPE_TIERED_SERVICE;
        } else {
            return false;
        }
    }

    public boolean isQuotaRuleAvailable(ViewType viewType) {
        boolean isTest = false;
        if (isTest) {
            return true;
        }
        // Evaluated left to right with short-circuiting, so isSmpAvailable runs twice when the
        // quota check passes, and charging is asked last.
        boolean avail = getInstance().isQuotaAvailable() && getInstance().isServicePlanAvailable() && ChargingAvailability.getInstance().isChargingAvailable(viewType);
        return avail;
    }

    private LicenseAdapter getServerLicenseAdapter() throws LicenseException {
        return RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
    }
}
