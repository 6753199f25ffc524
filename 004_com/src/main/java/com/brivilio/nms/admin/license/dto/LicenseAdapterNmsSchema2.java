/*
 * Fills in missing limit parameters on the attributes of an NMS license that uses the second key
 * schema, before an encrypted key is derived from it. Three parallel arrays hold, index by index,
 * an attribute type, a limit-parameter type and a default value. addDefaultValues walks those
 * arrays and appends a parameter to an existing attribute only when that attribute has no
 * parameter of the listed limit type. The constructor stores the license, fills the defaults and
 * only then calls getEncryptedKeyForUpdateServer. Attributes absent from the license are never
 * created here.
 */
package com.brivilio.nms.admin.license.dto;

import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;

import java.util.Collection;

/**
 * Relies on members reached through LicenseAdapter: the license field, getAttribute,
 * hasOneOfSMPLimitType, getEncryptedKeyForUpdateServer and the default constants used in the
 * arrays below.
 */
public class LicenseAdapterNmsSchema2 extends LicenseAdapter {

    /***************************************************************************
     ************** CONSTRUCTOR ************************************************
     **************************************************************************/
    public LicenseAdapterNmsSchema2(LicenseDTO lic) {
        // Stores the caller's LicenseDTO reference itself, not a copy, so parameters appended
        // below become visible in the object the caller passed in.
        license = lic;
        // The field initializers for the three default arrays have already run by this point in
        // the constructor, so addDefaultValues sees them filled.
        addDefaultValues();
        // Must stay after addDefaultValues; swapping the two calls would derive the key before the
        // missing parameters are appended.
        getEncryptedKeyForUpdateServer();
    }

    /* =============  default license settings for NMS in Schema 2 ============  */
    NMSAttrTypes[] defAttrTypes   =
             {NMSAttrTypes.NumOfSupportedDevices,
              NMSAttrTypes.NPP,                   NMSAttrTypes.NPP,
              NMSAttrTypes.NetAccounting,
              NMSAttrTypes.NMSapu,
              NMSAttrTypes.TieredServices,        NMSAttrTypes.TieredServices,
              NMSAttrTypes.TieredServicesGx,      NMSAttrTypes.TieredServicesGx,
              NMSAttrTypes.QuotaManagement,       NMSAttrTypes.QuotaManagement,
              NMSAttrTypes.VolumeReporting,       NMSAttrTypes.VolumeReporting,
              NMSAttrTypes.OnlineCharging,        NMSAttrTypes.OnlineCharging,
              NMSAttrTypes.OfflineCharging,       NMSAttrTypes.OfflineCharging,
              NMSAttrTypes.MobileReportsSMP,      NMSAttrTypes.MobileReportsSMP,
              NMSAttrTypes.subscriberMonitoring,  NMSAttrTypes.subscriberMonitoring,
              NMSAttrTypes.nxTethering,           NMSAttrTypes.nxTethering,
              NMSAttrTypes.nxSPHbad,              NMSAttrTypes.nxSPHbad,
              NMSAttrTypes.nxHeaderEnrichment,    NMSAttrTypes.nxHeaderEnrichment,
              NMSAttrTypes.sessionsStatsExport,   NMSAttrTypes.sessionsStatsExport,
              NMSAttrTypes.policyStatsExport,     NMSAttrTypes.policyStatsExport,
              NMSAttrTypes.videoStatsExport,      NMSAttrTypes.videoStatsExport,
              NMSAttrTypes.webStatsExport,        NMSAttrTypes.webStatsExport,
              NMSAttrTypes.chatRecordsExport,     NMSAttrTypes.chatRecordsExport,
              NMSAttrTypes.secutityRecordsExport, NMSAttrTypes.secutityRecordsExport,
              NMSAttrTypes.csRegisteredSubs,
              NMSAttrTypes.tacDeviceDB,
              NMSAttrTypes.csSubDomainReports, NMSAttrTypes.csExpDoaminReports,
              NMSAttrTypes.csDeviceDomainReports, NMSAttrTypes.csDBCapacity,
              NMSAttrTypes.csSelfService, NMSAttrTypes.csNetDoaminReports,
              NMSAttrTypes.csMobileUsers, NMSAttrTypes.csDataExport,
              NMSAttrTypes.csUsers, NMSAttrTypes.csActiveSubs,
              NMSAttrTypes.csLight, NMSAttrTypes.csProfessional, NMSAttrTypes.csRTAddOn};
    /**
     * Limit-parameter type for each index of defAttrTypes. The end-of-line labels group entries by
     * attribute, but the code pairs the arrays purely by position, so an insertion in one array
     * must be mirrored at the same index in the other two.
     */
    LimitParamTypes[] defLimitParTypes  =
            {LimitParamTypes.NumOfActiveElems, LimitParamTypes.Status,                             //NumOfSupportedDevices
             LimitParamTypes.NumOfActiveElems, LimitParamTypes.Status,                             //NPP
             LimitParamTypes.Status,                                                               //NetAccounting
             LimitParamTypes.Status,                                                               //NMSapu
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //TieredServices
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status, LimitParamTypes.ActSubsIP, LimitParamTypes.Status, //QuotaManagement
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //VolumeReporting
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //OnlineCharging
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //OfflineCharging
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //MobileReportsSMP
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //subscriberMonitoring
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //nxTethering
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //nxSPHbad
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //nxHeaderEnrichment
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //sessionsStatsExport
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //policyStatsExport
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //videoStatsExport
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //webStatsExport
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //chatRecordsExport
             LimitParamTypes.ActSubsIP, LimitParamTypes.Status,                                    //secutityRecordsExport
             LimitParamTypes.ActSubsIP,
             LimitParamTypes.RegSubscrs,
             LimitParamTypes.Status, LimitParamTypes.Status, LimitParamTypes.Status, LimitParamTypes.Status,
             LimitParamTypes.Status, LimitParamTypes.Status, LimitParamTypes.SystemUsers,
             LimitParamTypes.Status, LimitParamTypes.SystemUsers,
             LimitParamTypes.ActiveSubs, LimitParamTypes.Status, LimitParamTypes.Status, LimitParamTypes.Status };
    /**
     * Default value written for the limit type at the same index when that type is absent; Status
     * entries pair with STATUS_DISABLE. The array holds Long objects, so each added parameter's
     * value is a Long and is rendered by the numeric branch of LicenseParamDTO.
     */
    Long defValues[]   =
            {DEFAULT_NUM_DEVICES, STATUS_DISABLE,                                //NumOfSupportedDevices
             UNLIMIT_NUMBERS,     STATUS_DISABLE,                                //NPP
             STATUS_DISABLE,                                                     //NetAccounting
             STATUS_DISABLE,                                                     //NMSapu
             UNLIMIT_NUMBERS,     STATUS_DISABLE,                                //TieredServices
             UNLIMIT_NUMBERS,     STATUS_DISABLE,     UNLIMIT_NUMBERS,STATUS_DISABLE, //QuotaManagement
             UNLIMIT_NUMBERS,     STATUS_DISABLE,                                //VolumeReporting
             UNLIMIT_NUMBERS,     STATUS_DISABLE,                                //OnlineCharging
             UNLIMIT_NUMBERS,     STATUS_DISABLE,                                //OfflineCharging
             UNLIMIT_NUMBERS,     STATUS_DISABLE,                                //MobileReportsSMP
             UNLIMIT_NUMBERS,     STATUS_DISABLE,                                //subscriberMonitoring
             ZERO,     STATUS_DISABLE,                                      //nxTethering
             ZERO,     STATUS_DISABLE,                                      //nxSPHbad
             ZERO,     STATUS_DISABLE,                                      //nxHeaderEnrichment
             ZERO,     STATUS_DISABLE,                                      //sessionsStatsExport
             ZERO,     STATUS_DISABLE,                                      //policyStatsExport
             ZERO,     STATUS_DISABLE,                                      //videoStatsExport
             ZERO,     STATUS_DISABLE,                                      //webStatsExport
             ZERO,     STATUS_DISABLE,                                      //chatRecordsExport
             ZERO,     STATUS_DISABLE,                                      //secutityRecordsExport
             ZERO,
             ZERO,
             STATUS_DISABLE, STATUS_DISABLE, STATUS_DISABLE, STATUS_DISABLE,
             STATUS_DISABLE, STATUS_DISABLE, ZERO,
             STATUS_DISABLE, DEFAULT_NUM_SYSTEM_USERS,
             UNLIMIT_NUMBERS,     STATUS_DISABLE,STATUS_DISABLE,STATUS_DISABLE};

    /**
     * Add those limit parameters that are not presented in the license attributes
     * to keep all values right and equal when making the encrypted key for the update server
     */
    @Override
    public void addDefaultValues() {
        // Leaves the license unchanged only when both length comparisons differ; the loop below
        // indexes all three arrays by the same i up to defAttrTypes.length.
        if (defAttrTypes.length != defLimitParTypes.length &&
            defLimitParTypes.length != defValues.length) {
            return;
        }

        // Each index is one triple of attribute, limit type and default. An attribute listed twice
        // is visited once per limit type, and because the presence check matches on limit type,
        // running this method again adds nothing new.
        for (int i = 0; i < defAttrTypes.length; i++) {
            Integer typeId = defAttrTypes[i].getTypeId();
            Integer limitTypeId = defLimitParTypes[i].getTypeId();
            // A null result means the license has no such attribute; that index then passes both
            // checks below and adds nothing.
            LicenseAttrDTO attr = getAttribute(typeId);

            boolean hasOneSMP = false;
            // SMP-limited attributes that already carry one of the SMP limit types keep their own values
            if (attr != null &&
                limitTypeId.intValue() != LimitParamTypes.Status.getTypeId().intValue() &&
                (typeId.intValue() == NMSAttrTypes.TieredServices.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.QuotaManagement.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.TieredServicesGx.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.VolumeReporting.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.OfflineCharging.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.OnlineCharging.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.MobileReportsSMP.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.tacDeviceDB.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.nxTethering.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.nxSPHbad.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.nxHeaderEnrichment.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.sessionsStatsExport.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.policyStatsExport.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.videoStatsExport.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.webStatsExport.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.chatRecordsExport.getTypeId().intValue() ||
                 typeId.intValue() == NMSAttrTypes.secutityRecordsExport.getTypeId().intValue()) &&
                 (hasOneSMP = hasOneOfSMPLimitType(attr)) == true) {
                // Reached only when every term of the condition holds; && short-circuits, so
                // hasOneOfSMPLimitType is called only for existing, non-Status entries of the
                // listed types. A Status index for the same attribute still falls through to the
                // fill below, so TieredServices can keep its own count parameter and still gain a
                // missing Status parameter.
                continue;
            }

            LicenseParamDTO par = null;
            if (attr != null) {
                boolean isDefined = false;
                // getParams returns the attribute's live collection, so an append changes the
                // attribute itself; the append happens after this scan ends, so the collection is
                // never modified while it is being iterated.
                Collection prms = attr.getParams();
                for (Object obj : prms) {
                    LicenseParamDTO lpd = (LicenseParamDTO)obj;
                    // Only the type is compared: an existing parameter of that type keeps whatever
                    // value it has. Every existing parameter must have a non-null type, since
                    // intValue is called on it.
                    if (lpd.getType().intValue() == limitTypeId.intValue()) {
                        isDefined = true;
                        break;
                    }
                }

                // For example, an attribute holding only a Status parameter, visited at an index
                // whose limit type is ActSubsIP, gains an ActSubsIP parameter with that index's
                // default. A later Status index for the same attribute finds the existing Status
                // parameter and adds nothing.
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
