/*
 * Adds default limit parameters to an NMS license's attributes, driven by three parallel arrays of
 * 37 entries. Each entry pairs an NMS attribute type with a limit type and a default value. The
 * public constructor stores the license, runs addDefaultValues, and only then calls
 * getEncryptedKeyForUpdateServer. As in the element adapters, only attributes already in the
 * license are touched, and an existing parameter of the same type is never replaced. Nine
 * subscriber-based attribute types get special handling for their non-Status defaults.
 */
package com.brivilio.nms.admin.license.dto;

import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;

import java.util.Collection;

public class LicenseAdapterNmsSchema1 extends LicenseAdapter {

    /**
     * getEncryptedKeyForUpdateServer is called only after addDefaultValues, so it runs against the
     * license with defaults already added.
     */
    public LicenseAdapterNmsSchema1(LicenseDTO lic) {
        this.license = lic;
        addDefaultValues();
        getEncryptedKeyForUpdateServer();
    }

    /**
     * Attributes listed twice receive two defaults, a Status flag and a second limit. For example,
     * NPP gets Status = STATUS_DISABLE and NumOfActiveElems = UNLIMIT_NUMBERS.
     */
    NMSAttrTypes[] defAttrTypes = new NMSAttrTypes[]{NMSAttrTypes.NumOfSupportedDevices,

            // NPP
            NMSAttrTypes.NPP, NMSAttrTypes.NPP,

            // NetFlow Accounting
            NMSAttrTypes.NetAccounting,

            // APU
            NMSAttrTypes.NMSapu,

            // Guarantees
            NMSAttrTypes.TieredServices, NMSAttrTypes.TieredServices, NMSAttrTypes.TieredServicesGx, NMSAttrTypes.TieredServicesGx,

            // Quota
            NMSAttrTypes.QuotaManagement, NMSAttrTypes.QuotaManagement, NMSAttrTypes.VolumeReporting, NMSAttrTypes.VolumeReporting,
            NMSAttrTypes.OnlineCharging, NMSAttrTypes.OnlineCharging, NMSAttrTypes.OfflineCharging, NMSAttrTypes.OfflineCharging,

            // SMP
            NMSAttrTypes.MobileReportsSMP, NMSAttrTypes.MobileReportsSMP, NMSAttrTypes.subscriberMonitoring, NMSAttrTypes.subscriberMonitoring,
            NMSAttrTypes.tacDeviceDB, NMSAttrTypes.tacDeviceDB,

            // APN SAS
            NMSAttrTypes.csRegisteredSubs, NMSAttrTypes.csSubDomainReports, NMSAttrTypes.csExpDoaminReports,
            NMSAttrTypes.csDeviceDomainReports, NMSAttrTypes.csDBCapacity, NMSAttrTypes.csSelfService, NMSAttrTypes.csNetDoaminReports,
            NMSAttrTypes.csMobileUsers, NMSAttrTypes.csDataExport,

            // RT SAS
            NMSAttrTypes.csUsers, NMSAttrTypes.csActiveSubs, NMSAttrTypes.csLight, NMSAttrTypes.csProfessional, NMSAttrTypes.csRTAddOn,};

    LimitParamTypes[] defLimitParTypes = new LimitParamTypes[]{LimitParamTypes.NumOfActiveElems,

            // NPP
            LimitParamTypes.Status, LimitParamTypes.NumOfActiveElems,

            // NetFlow Accounting
            LimitParamTypes.Status,

            // APU
            LimitParamTypes.Status,

            // Guarantees
            LimitParamTypes.Status, LimitParamTypes.ActSubsIP, LimitParamTypes.Status, LimitParamTypes.ActSubsIP,

            // Quota
            LimitParamTypes.Status, LimitParamTypes.ActSubsIP, LimitParamTypes.Status, LimitParamTypes.ActSubsIP, LimitParamTypes.Status, LimitParamTypes.ActSubsIP, LimitParamTypes.Status,
            LimitParamTypes.ActSubsIP,

            // SMP
            LimitParamTypes.Status, LimitParamTypes.ActSubsIP, LimitParamTypes.Status, LimitParamTypes.ActSubsIP, LimitParamTypes.Status, LimitParamTypes.ActSubsIP,

            // APN SAS
            LimitParamTypes.RegSubscrs, LimitParamTypes.Status, LimitParamTypes.Status, LimitParamTypes.Status, LimitParamTypes.Status, LimitParamTypes.Status, LimitParamTypes.Status,
            LimitParamTypes.SystemUsers, LimitParamTypes.Status,

            // RT SAS
            LimitParamTypes.SystemUsers, LimitParamTypes.ActiveSubs, LimitParamTypes.Status, LimitParamTypes.Status, LimitParamTypes.Status,};
    /**
     * Value i belongs to entry i of the two arrays above. subscriberMonitoring's ActSubsIP default
     * is ZERO, while its SMP neighbours use UNLIMIT_NUMBERS, and csUsers starts at
     * DEFAULT_NUM_SYSTEM_USERS.
     */
    Long[] defValues = new Long[]{DEFAULT_NUM_DEVICES,

            // NPP
            STATUS_DISABLE, UNLIMIT_NUMBERS,

            // NetFlow Accounting
            STATUS_DISABLE,

            // APU
            STATUS_DISABLE,

            // Guarantees
            STATUS_DISABLE, UNLIMIT_NUMBERS, STATUS_DISABLE, UNLIMIT_NUMBERS,

            // Quota
            STATUS_DISABLE, UNLIMIT_NUMBERS, STATUS_DISABLE, UNLIMIT_NUMBERS, STATUS_DISABLE, UNLIMIT_NUMBERS, STATUS_DISABLE, UNLIMIT_NUMBERS,

            // SMP
            STATUS_DISABLE, UNLIMIT_NUMBERS, STATUS_DISABLE, ZERO, STATUS_DISABLE, UNLIMIT_NUMBERS,

            // APN SAS
            ZERO, STATUS_DISABLE, STATUS_DISABLE, STATUS_DISABLE, STATUS_DISABLE, STATUS_DISABLE, STATUS_DISABLE,
            ZERO, STATUS_DISABLE,

            // RT SAS
            DEFAULT_NUM_SYSTEM_USERS, UNLIMIT_NUMBERS, STATUS_DISABLE, STATUS_DISABLE, STATUS_DISABLE,};

    @Override
    protected void addDefaultValues() {
        // The early return happens only when both length comparisons differ; equal lengths are
        // what keep each index aligned across the three arrays.
        if ((defAttrTypes.length != defLimitParTypes.length) && (defLimitParTypes.length != defValues.length)) {
            return;
        }
        for (int i = 0; i < defAttrTypes.length; i++) {
            Integer typeId = defAttrTypes[i].getTypeId();
            Integer limitTypeId = defLimitParTypes[i].getTypeId();
            // Attributes missing from the license are skipped, so no attribute is created here.
            LicenseAttrDTO attr = getAttribute(typeId);
            if (attr != null) {
                // only numbers of actives support max of one smp
                if (limitTypeId.intValue() == LimitParamTypes.Status.getTypeId().intValue()
                        || (typeId.intValue() != NMSAttrTypes.TieredServices.getTypeId().intValue() && typeId.intValue() != NMSAttrTypes.QuotaManagement.getTypeId().intValue()
                        && typeId.intValue() != NMSAttrTypes.TieredServicesGx.getTypeId().intValue() && typeId.intValue() != NMSAttrTypes.VolumeReporting.getTypeId().intValue()
                        && typeId.intValue() != NMSAttrTypes.OfflineCharging.getTypeId().intValue() && typeId.intValue() != NMSAttrTypes.OnlineCharging.getTypeId().intValue()
                        && typeId.intValue() != NMSAttrTypes.MobileReportsSMP.getTypeId().intValue() && typeId.intValue() != NMSAttrTypes.subscriberMonitoring.getTypeId().intValue()
                        && typeId.intValue() != NMSAttrTypes.tacDeviceDB.getTypeId().intValue())
                        || !hasOneOfSMPLimitType(attr)) {
                    // Reached when the entry is a Status default, when the attribute is not one of
                    // the nine subscriber-based types, or when hasOneOfSMPLimitType(attr) is
                    // false. So for TieredServices the Status default is always considered, but
                    // its ActSubsIP = UNLIMIT_NUMBERS default is added only when
                    // hasOneOfSMPLimitType reports false.
                    LicenseParamDTO par = null;
                    {
                        boolean isDefined = false;
                        Collection prms = attr.getParams();
                        // Each element is cast to LicenseParamDTO, and type ids are compared as
                        // unboxed ints.
                        for (Object obj : prms) {
                            LicenseParamDTO lpd = (LicenseParamDTO) obj;
                            if (lpd.getType().intValue() == limitTypeId.intValue()) {
                                isDefined = true;
                                break;
                            }
                        }
                        // A default is added only when no param with this limit type exists, so
                        // values already in the license take precedence over the defaults.
                        if (!isDefined) {
                            par = new LicenseParamDTO();
                            par.setType(limitTypeId);
                            par.setValue(defValues[i]);
                            attr.addParam(par);
                        }
                    }
                }
            }
        }
    }
}
