package com.brivilio.nms.client.ui.config.view.panels.common.license;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;

/**
 * Class that contains enforced schema versions.
 */
public class LicenseVersions {
    /**
     * NMS schema 1.
     */
    static final NMSAttrTypes[] NMS_ATTR_SCHEMA_1 = new NMSAttrTypes[]{
            NMSAttrTypes.NumOfSupportedDevices,
            NMSAttrTypes.NPP,
            NMSAttrTypes.CountryClassificationSubscr,
            NMSAttrTypes.NetAccounting,
            NMSAttrTypes.NMSapu,
            NMSAttrTypes.TieredServices,
            NMSAttrTypes.TieredServicesGx,
            NMSAttrTypes.QuotaManagement,
            NMSAttrTypes.VolumeReporting,
            NMSAttrTypes.OnlineCharging,
            NMSAttrTypes.OfflineCharging,
            NMSAttrTypes.MobileReportsSMP,
            NMSAttrTypes.subscriberMonitoring,
            NMSAttrTypes.csRegisteredSubs,
            NMSAttrTypes.csSubDomainReports,
            NMSAttrTypes.csExpDoaminReports,
            NMSAttrTypes.csDeviceDomainReports,
            NMSAttrTypes.csDBCapacity,
            NMSAttrTypes.csSelfService,
            NMSAttrTypes.csNetDoaminReports,
            NMSAttrTypes.csMobileUsers,
            NMSAttrTypes.csDataExport,
            NMSAttrTypes.csUsers,
            NMSAttrTypes.csActiveSubs,
            NMSAttrTypes.csLight,
            NMSAttrTypes.csProfessional,
            NMSAttrTypes.csRTAddOn
    };

    /**
     * NMS schema 2.
     */
    static final NMSAttrTypes[] NMS_ATTR_SCHEMA_2 = new NMSAttrTypes[]{
            NMSAttrTypes.NumOfSupportedDevices,
            NMSAttrTypes.NPP,
            NMSAttrTypes.CountryClassificationSubscr,
            NMSAttrTypes.NetAccounting,
            NMSAttrTypes.NMSapu,
            NMSAttrTypes.TieredServices,
            NMSAttrTypes.TieredServicesGx,
            NMSAttrTypes.QuotaManagement,
            NMSAttrTypes.VolumeReporting,
            NMSAttrTypes.OnlineCharging,
            NMSAttrTypes.OfflineCharging,
            NMSAttrTypes.MobileReportsSMP,
            NMSAttrTypes.subscriberMonitoring,
            NMSAttrTypes.nxTethering,
            NMSAttrTypes.nxSPHbad,
            NMSAttrTypes.nxHeaderEnrichment,
            NMSAttrTypes.sessionsStatsExport,
            NMSAttrTypes.policyStatsExport,
            NMSAttrTypes.videoStatsExport,
            NMSAttrTypes.webStatsExport,
            NMSAttrTypes.csRegisteredSubs,
            NMSAttrTypes.csSubDomainReports,
            NMSAttrTypes.csExpDoaminReports,
            NMSAttrTypes.csDeviceDomainReports,
            NMSAttrTypes.csDBCapacity,
            NMSAttrTypes.csSelfService,
            NMSAttrTypes.csNetDoaminReports,
            NMSAttrTypes.csMobileUsers,
            NMSAttrTypes.csDataExport,
            NMSAttrTypes.csUsers,
            NMSAttrTypes.csActiveSubs,
            NMSAttrTypes.csLight,
            NMSAttrTypes.csProfessional,
            NMSAttrTypes.csRTAddOn
    };

    /**
     * NX schema 1.
     */
    static final EnforcerAttrTypes[] ENFORCER_ATTR_SCHEMA_1 = new EnforcerAttrTypes[]{
            EnforcerAttrTypes.QoS,
            EnforcerAttrTypes.RealTimeReporting,
            EnforcerAttrTypes.LongTermReporting,
            EnforcerAttrTypes.NoOfVCs,
            EnforcerAttrTypes.NoOfPipes,
            EnforcerAttrTypes.NoOfLines,
            EnforcerAttrTypes.APU,
            EnforcerAttrTypes.WebSafeEnforcement,
            EnforcerAttrTypes.WebSafeUpdateSubscription,
            EnforcerAttrTypes.TrafficSteering,
            EnforcerAttrTypes.SPMitigation,
            EnforcerAttrTypes.MediaSwiftCacheOut,
            EnforcerAttrTypes.SPEmbeddedSensor,
            EnforcerAttrTypes.MobileReports,
            EnforcerAttrTypes.StatisticsExport,
            EnforcerAttrTypes.Tethering,
            EnforcerAttrTypes.HttpCdrs,
            EnforcerAttrTypes.AS,
            EnforcerAttrTypes.HHE,
            EnforcerAttrTypes.VDR,
            EnforcerAttrTypes.ChatRecords
    };

    /**
     * NX schema 2.
     */
    static final EnforcerAttrTypes[] ENFORCER_ATTR_SCHEMA_2 = new EnforcerAttrTypes[]{
            EnforcerAttrTypes.neTrafficProcessing,
            EnforcerAttrTypes.neRealTimeReporting,
            EnforcerAttrTypes.neAPUSub,
            EnforcerAttrTypes.neTrafficSteering,
            EnforcerAttrTypes.neAtnmsSys,
            EnforcerAttrTypes.neWebSafeEnf,
            EnforcerAttrTypes.neWebSafeUpdateSub,
            EnforcerAttrTypes.neSpNbadSensor,
            EnforcerAttrTypes.neSpNbadMitigation
    };

}
