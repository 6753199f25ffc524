/*
 * Lists the bucket types, each with a display label and a numeric id. The static helpers convert
 * between constant, id and label: ids are looked up by scanning values(), and labels are matched
 * first, with the constant name accepted as a fallback. An unknown id gives null or an empty
 * label, while unknown text throws.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum  BucketTypeEnum
{
    /**
     * The ids run 0 to 54 in declaration order, but the lookups compare the id field, never the
     * ordinal, so reordering the constants does not change the mapping.
     */
    MANIFEST("MANIFEST",        0),
    HDR("HDR",                  1),
    VDR("VDR",                  2),
    BDR("BDR",                  3),
    UDR("UDR",                  4),
    SDR("SDR",                  5),
    /**
     * The label "Generic" differs from the constant name GENERIC, so valueOf does not take the
     * label.
     */
    GENERIC("Generic",          6),
    CONV("CONV",                7),
    VC("VC",                    8),
    HDRA("HDRA",                9),     //HDR-A \ Radius
    CMDR("CMDR",                10),    //CM \ Cable
    CMCS("CMCS",                11),    //CM \ Cable - CM connection state
    CMBM("CMBM",                12),    //CM \ Cable - CM bandwidth measurements
    MMDR("MMDR",                13),    //MM
    HTTP("HTTP",                14),
    CONV_RTS("CONV_RTS",        15),    //Network Awareness
    CONV_RTU("CONV_RTU",        16),    //Network Awareness
    /**
     * From here most labels are mixed case and differ from the constant names; for example,
     * WSPSSLTRAFFIC carries the label "WSPssltraffic".
     */
    WSPREDIRECTION("WSPRedirection", 17),
    WSPMAIL("WSPMail", 18),
    WSPINTERNAL("WSPInternal", 19),
    WSPLCBLMAINTENANCE("WSPLCBLMaintenance", 20),
    WSPADSFREE("WSPAdsFree", 21),
    WSPFIREWALL("WSPFirewall", 22),
    WSPNOTIFICATIONS("WSPNotifications", 23),
    WSPSSLTRAFFIC("WSPssltraffic", 24),
    WSPPERFORMANCE("WSPPerformance", 25),
    WSPWEBPROXY("WSPWebProxy", 26),
    WSPAUDITLOGIN("WSPAuditLogin", 27),
    WSPAUDITUSERS("WSPAuditUsers", 28),
    WSPAUDITMASTERTABLES("WSPAuditMasterTables", 29),
    WSPFTPPROXY("WSPFTPProxy", 30),
    WSPWEBNAVIGATION("WSPWebNavigation", 31),
    WSPBGP("WSPBGP", 32),
    WSPSEARCHENGINES("WSPSearchEngines", 33),
    WSPCACHE("WSPCache", 34),
    WSPTRAFFIC("WSPTraffic", 35),
    WSPREQUEST("WSPRequest", 36),
    WSPWEBTRAFFIC("WSPWebTraffic", 37),
    WSPWEBQOS("WSPWebQoS", 38),
    WSPWEBBANDWIDTH("WSPWebBandwidth", 39),
    WSPCONNECT("WSPConnect", 40),
    WSPCUSTOMTRANS("WSPCustomTrans", 41),
    WSPSERVICEACTIVATION("WSPServiceActivation", 42),
    WSPUSERACTIVATION("WSPUserActivation", 43),
    WSPACTIVATIONGUI("WSPActivationGUI", 44),
    WSPACTIVATIONGUIDATA("WSPActivationGUIData", 45),
    URDR("URDR", 46),
    WSPTRACKING("WSPTracking", 47),
    DNSRESPONSELATENCYTREND("DnsResponseLatencyTrend", 48),
    DNSTOPRPZHITS("DnsTopRPZHits", 49),
    THREATPROTECTIONEVENTS("ThreatProtectionEvents", 50),
    CBGEOFENCESTATISTICS("CBGeoFenceStatistics", 51),
    CBSOCIALMEDIA("CBSocialMedia", 52),
    CBAPPUSAGE("CBAppUsage", 53),
    CONVSP("CONVSP", 54);

        private final String label;
        private final Integer id;

        BucketTypeEnum(String label, Integer id) {
            this.label = label;
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

    public Integer getId() {
        return id;
    }

    /**
     * Scans every constant in a linear search. An id that no constant holds, including null,
     * returns null.
     */
    public static BucketTypeEnum getBucketTypeById(Integer id) {
            BucketTypeEnum res = null;
            for (BucketTypeEnum bucketTypeEnum : BucketTypeEnum.values())
            {
                if (bucketTypeEnum.getId().equals(id))
                {
                    return bucketTypeEnum;
                }
            }
            return res;
        }

        /**
         * This method reads the id from the constant it is given, not from a name, and a null
         * argument throws NullPointerException when the id is unboxed.
         */
        public static int getBucketTypeIdByName(BucketTypeEnum enumVal) {
        return enumVal.getId();
        }

        /**
         * Takes the label, or else the constant name through valueOf: "Generic" and "GENERIC" both
         * give 6, while text that is neither throws IllegalArgumentException.
         */
        public static int getBucketTypeIdByLabel(String name)
        {
            for (BucketTypeEnum bucketTypeEnum : BucketTypeEnum.values())
            {
                if (bucketTypeEnum.getLabel().equals(name))
                {
                    return bucketTypeEnum.getId();
                }
            }
            // This step runs only when no label matched. Enum.valueOf throws NullPointerException
            // for a null name, because equals(null) failed in the loop above.
            BucketTypeEnum enumVal = BucketTypeEnum.valueOf(name);
            return getBucketTypeIdByName(enumVal);
        }

        /**
         * Returns an empty string rather than null for an unknown id; for example, 6 gives
         * "Generic" and 99 gives "".
         */
        public static String getBucketTypeNameById(int enumId) {
        BucketTypeEnum bucketTypeEnum = getBucketTypeById(enumId);
        if (bucketTypeEnum != null)
        {
            return bucketTypeEnum.getLabel();
        }
            return "";
        }

}
