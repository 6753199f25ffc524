package com.brivilio.nms.admin.license.utils;

import java.util.Arrays;
import java.util.List;

/**
 * The licence attributes shown in the licence monitoring table, and the usage statistics shown
 * beside their subscriber limits.
 * No part of this build records subscriber usage over time, so the current maximum, its limit type
 * and the 7-day maximum are not known: they are null, and the rows carry no usage values.
 */
public final class LicenseStatisticsUtil {

    /** The attributes whose limits count subscribers on the SMP (as the licence adapters group them). */
    private static final List<NMSAttrTypes> SMP_ATTRS = Arrays.asList(NMSAttrTypes.TieredServices,
            NMSAttrTypes.QuotaManagement, NMSAttrTypes.TieredServicesGx, NMSAttrTypes.VolumeReporting,
            NMSAttrTypes.OfflineCharging, NMSAttrTypes.OnlineCharging, NMSAttrTypes.MobileReportsSMP,
            NMSAttrTypes.subscriberMonitoring, NMSAttrTypes.tacDeviceDB);

    /** The "nx" features and the statistics exports. */
    private static final List<NMSAttrTypes> NX_ATTRS = Arrays.asList(NMSAttrTypes.nxTethering, NMSAttrTypes.nxSPHbad,
            NMSAttrTypes.nxHeaderEnrichment, NMSAttrTypes.sessionsStatsExport, NMSAttrTypes.policyStatsExport,
            NMSAttrTypes.videoStatsExport, NMSAttrTypes.webStatsExport, NMSAttrTypes.chatRecordsExport,
            NMSAttrTypes.secutityRecordsExport);

    private LicenseStatisticsUtil() {
    }

    /**
     * Arrays.asList lists are fixed-size, so add and remove throw. Both lists are shared static
     * instances, so a set on one changes it for every caller.
     */
    public static List<NMSAttrTypes> getNxAttrList() {
        return NX_ATTRS;
    }

    public static List<NMSAttrTypes> getSmpAttrList() {
        return SMP_ATTRS;
    }

    /**
     * Always null. Callers must read null as unknown, not as zero usage.
     */
    public static Long getCurMaxValue() {
        return null;
    }

    /**
     * Always null, because no current maximum exists to have a limit type.
     */
    public static LimitParamTypes getCurMaxValType() {
        return null;
    }

    /**
     * Always null. As with the current maximum, null is unknown rather than zero.
     */
    public static Long getCur7DaysMaxValue() {
        return null;
    }
}
