package com.brivilio.nms.common.net.snmp;

/**
 * Object identifiers of the MIB objects the server reads and writes on the managed devices, as
 * strings. Holds only the members the code uses; the private constructor blocks instances.
 *
 * Form: a scalar carries its instance suffix ".0" and is got or set as it stands; a table column
 * has no suffix, the caller appends the row index; an "Entry" is the root of a table walk and the
 * prefix of its columns; a group node is used as a prefix of the objects under it.
 *
 * Where the values come from:
 * - Standard objects (SNMPv2-MIB, IF-MIB, IP-MIB, IP-FORWARD-MIB, SNMP-FRAMEWORK-MIB,
 *   SNMP-TARGET-MIB, NOTIFICATION-LOG-MIB, SNMPv2-TM, TRANSPORT-ADDRESS-MIB, INET-ADDRESS-MIB)
 *   have their RFC values.
 * - Private objects under the enterprise arc 1.3.6.1.4.1.2603 take the values the project itself
 *   shows where it shows them: the collection server scalars and the SMP counters (sub-agent MIBs
 *   of the infra part), the license information entry and its eight columns (the server's own
 *   agent MIB NxMib), the interface extension entry 5.2.6.3.1 (the frame error
 *   alarm columns in SNMPTrapConstants), the networking scalars 5.2.6.4.1.0 (a string) and
 *   5.2.6.4.4.0 (an address) of the SNMP tests, the allowed hosts entry 5.2.6.7.1 indexed by
 *   address with its row status in column 5 (TableUpdatesSnmpTest) and its description in column
 *   2 (read back by the bean as entry + ".2."), the extended allowed hosts description in column 3
 *   (entry + ".3."), and the selective bypass group 5.2.6.28 whose scalars 5 to 8 are written out
 *   in TopicDTOToSNMPConstants.
 * - Every other private number is ASSIGNED here, not taken from the devices' MIB: configuration
 *   groups under 1.3.6.1.4.1.2603.5.2.6.50 to .76, SMP objects under 1.3.6.1.4.1.2603.11.4,
 *   license switches under 1.3.6.1.4.1.2603.4.20 and the product arc 1.3.6.1.4.1.2603.1. Each
 *   table keeps its columns under its entry. Columns the bean tells apart with startsWith, or
 *   parses by the length of a sibling column, are numbered so that no column OID is a string
 *   prefix of another.
 */
public class SNMPOidConstants {
    // Can't create instances of this class
    private SNMPOidConstants() {}

    /**
     * Every private OID below starts with this arc; changing it moves all of them at once.
     */
    private static final String enterprise = "1.3.6.1.4.1.2603";
    /**
     * 1.3.6.1.4.1.2603.5.2.6 holds the known interface, networking, allowed hosts and bypass
     * objects, and the assigned groups .50 to .76.
     */
    private static final String alConfig = enterprise + ".5.2.6";
    /**
     * 1.3.6.1.4.1.2603.11.4 holds the assigned SMP scalars.
     */
    private static final String alSmpConfig = enterprise + ".11.4";

    // ---------------------------------------------------------------- INET-ADDRESS-MIB (values)
    /** InetAddressType values, as strings because they are also written into OID indexes. */
    public static final String InetAddressTypeUnknown = "0";
    public static final String InetAddressTypeIPv4 = "1";
    public static final String InetAddressTypeIPv6 = "2";

    // ---------------------------------------------------------------- transport domains
    /** SNMPv2-TM snmpUDPDomain. */
    public static final String snmpUDPDomain = "1.3.6.1.6.1.1";
    /** TRANSPORT-ADDRESS-MIB transportDomainUdpIpv6. */
    public static final String transportDomainUdpIpv6 = "1.3.6.1.2.1.100.1.2";

    // ---------------------------------------------------------------- SNMPv2-MIB system group
    public static final String sysDescr = "1.3.6.1.2.1.1.1.0";
    public static final String sysObjectID = "1.3.6.1.2.1.1.2.0";
    /**
     * TimeTicks, in hundredths of a second: 360000 is one hour, and the value wraps to 0 after
     * 4294967295, about 497 days.
     */
    public static final String sysUpTime = "1.3.6.1.2.1.1.3.0";
    public static final String sysContact = "1.3.6.1.2.1.1.4.0";
    public static final String sysName = "1.3.6.1.2.1.1.5.0";
    public static final String sysLocation = "1.3.6.1.2.1.1.6.0";

    // ---------------------------------------------------------------- SNMP-FRAMEWORK-MIB
    public static final String snmpEngineBoots = "1.3.6.1.6.3.10.2.1.2.0";

    // ---------------------------------------------------------------- SNMP-TARGET-MIB
    public static final String snmpTargetAddrEntry = "1.3.6.1.6.3.12.1.2.1";
    /**
     * Rows are indexed by the IMPLIED snmpTargetAddrName, meaning its characters with no length in
     * front, so the TDomain of row "ab" is snmpTargetAddrTDomain + ".97.98".
     */
    public static final String snmpTargetAddrTDomain = snmpTargetAddrEntry + ".2";
    public static final String snmpTargetAddrTAddress = snmpTargetAddrEntry + ".3";
    public static final String snmpTargetAddrRetryCount = snmpTargetAddrEntry + ".5";
    public static final String snmpTargetAddrTagList = snmpTargetAddrEntry + ".6";
    public static final String snmpTargetAddrParams = snmpTargetAddrEntry + ".7";
    /**
     * Takes RowStatus values: 4 (createAndGo) makes a row in one set, 6 (destroy) removes it, and
     * a read returns 1 (active) for a working row.
     */
    public static final String snmpTargetAddrRowStatus = snmpTargetAddrEntry + ".9";

    // ---------------------------------------------------------------- IF-MIB
    /** ifEntry. */
    public static final String interfaceTableAlDataSourceEntry = "1.3.6.1.2.1.2.2.1";
    /**
     * Its value equals the row index, so a walk of this column lists every ifIndex.
     */
    public static final String interfaceTableIfIndex = interfaceTableAlDataSourceEntry + ".1";
    public static final String interfaceTableifDescr = interfaceTableAlDataSourceEntry + ".2";
    public static final String interfaceTableIfType = interfaceTableAlDataSourceEntry + ".3";
    /**
     * Gauge32 in bits per second, capped at 4294967295; a 10 Gb/s link reads that cap here and
     * 10000 in ifHighSpeed, which counts in Mb/s.
     */
    public static final String interfaceTableIfSpeed = interfaceTableAlDataSourceEntry + ".5";
    public static final String interfaceTableIfAdminStatus = interfaceTableAlDataSourceEntry + ".7";
    /**
     * 1 is up and 2 is down, in both admin and oper status.
     */
    public static final String interfaceTableIfOperStatus = interfaceTableAlDataSourceEntry + ".8";
    /**
     * A sysUpTime value, not a clock time: 0 means the change predates the last agent restart.
     */
    public static final String interfaceTableIfLastChange = interfaceTableAlDataSourceEntry + ".9";
    /** ifHighSpeed of ifXEntry. */
    public static final String interfaceTableIfXSpeed = "1.3.6.1.2.1.31.1.1.1.15";
    /** ifStackEntry: walked as a whole, and read back as entry + ".3." + "higher.lower". */
    public static final String ifStackTable = "1.3.6.1.2.1.31.1.2.1";
    /**
     * The index is the higher then the lower ifIndex: ".5.2" means interface 5 runs over 2, and 0
     * on either side stands for no layer there.
     */
    public static final String ifStackStatus = ifStackTable + ".3";

    // ---------------------------------------------------------------- IP-MIB / IP-FORWARD-MIB
    public static final String ipAdEntAddr = "1.3.6.1.2.1.4.20.1.1";
    public static final String ipAdEntIfIndex = "1.3.6.1.2.1.4.20.1.2";
    public static final String ipAdEntNetMask = "1.3.6.1.2.1.4.20.1.3";
    public static final String ipCidrRouteDest = "1.3.6.1.2.1.4.24.4.1.1";
    public static final String ipCidrRouteNextHop = "1.3.6.1.2.1.4.24.4.1.4";

    // ---------------------------------------------------------------- NOTIFICATION-LOG-MIB
    private static final String nlmLogEntry = "1.3.6.1.2.1.92.1.3.1.1";
    /**
     * Rows are indexed by log name then log index; nlmLogTime holds sysUpTime ticks, and
     * nlmLogDateAndTime holds the clock time.
     */
    public static final String nlmLogTableNlmLogTime = nlmLogEntry + ".2";
    public static final String nlmLogTableNlmLogDateAndTime = nlmLogEntry + ".3";
    public static final String nlmLogTableNlmLogEngineTAddress = nlmLogEntry + ".5";
    public static final String nlmLogTableNlmLogNotificationID = nlmLogEntry + ".9";
    private static final String nlmLogVariableEntry = "1.3.6.1.2.1.92.1.3.2.1";
    public static final String nlmLogVariableTableNlmLogVariableID = nlmLogVariableEntry + ".2";
    /**
     * A row fills only the value column its ValueType names, so read this column before any of
     * columns 4 to 10.
     */
    public static final String nlmLogVariableTableNlmLogVariableValueType = nlmLogVariableEntry + ".3";
    public static final String nlmLogVariableTableNlmLogVariableCounter32Val = nlmLogVariableEntry + ".4";
    public static final String nlmLogVariableTableNlmLogVariableUnsigned32Val = nlmLogVariableEntry + ".5";
    public static final String nlmLogVariableTableNlmLogVariableTimeTicksVal = nlmLogVariableEntry + ".6";
    public static final String nlmLogVariableTableNlmLogVariableInteger32Val = nlmLogVariableEntry + ".7";
    public static final String nlmLogVariableTableNlmLogVariableOctetStringVal = nlmLogVariableEntry + ".8";
    public static final String nlmLogVariableTableNlmLogVariableIpAddressVal = nlmLogVariableEntry + ".9";
    public static final String nlmLogVariableTableNlmLogVariableOidVal = nlmLogVariableEntry + ".10";

    // ================================================================ private objects

    /** Product arc (assigned): a device's sysObjectID is alProducts + "." + model type. */
    public static final String alProducts = enterprise + ".1";

    // ---------------------------------------------------------------- license (4.14 known, 4.20 assigned)
    /** License information entry, columns 1 to 8 as in NxMib. */
    public static final String alLicenseInfoEntry = enterprise + ".4.14.1";
    /**
     * Column numbers 1 to 8 follow NxMib, and renumbering any of them breaks reads from the
     * server's own agent. alLicenseStatus, for one, is 1.3.6.1.4.1.2603.4.14.1.5.
     */
    public static final String alLicenseAttrType = alLicenseInfoEntry + ".1";
    public static final String alLicenseLimitType = alLicenseInfoEntry + ".2";
    public static final String alLicenseAttrName = alLicenseInfoEntry + ".3";
    public static final String alLimitValue = alLicenseInfoEntry + ".4";
    public static final String alLicenseStatus = alLicenseInfoEntry + ".5";
    public static final String alLicenseIsCurrValue = alLicenseInfoEntry + ".6";
    public static final String alLicenseCurrValue = alLicenseInfoEntry + ".7";
    public static final String aLicenselMax7DaysValue = alLicenseInfoEntry + ".8";
    /**
     * Assigned scalars: alLicenseHBADSensor is 1.3.6.1.4.1.2603.4.20.1.0.
     */
    public static final String alLicenseHBADSensor = enterprise + ".4.20.1.0";
    public static final String alLicenseHTTPHeaderEnrichment = enterprise + ".4.20.2.0";

    // ---------------------------------------------------------------- interface extension entry (5.2.6.3.1 known)
    public static final String interfaceHelperTableAlIfXEntry = alConfig + ".3.1";
    /**
     * The known columns start at 4. A new column 1 would be a string prefix of columns 10 to 18,
     * so telling them apart would need startsWith(column + ".").
     */
    public static final String interfaceHelperTableAlIfXMode = interfaceHelperTableAlIfXEntry + ".4";
    public static final String interfaceTableAlIfXSpeed = interfaceHelperTableAlIfXEntry + ".5";
    public static final String interfaceHelperTableAlIfXAction = interfaceHelperTableAlIfXEntry + ".6";
    public static final String interfaceHelperTableAlIfXUsage = interfaceHelperTableAlIfXEntry + ".7";
    public static final String interfaceHelperTableAlIfXSupported = interfaceHelperTableAlIfXEntry + ".8";
    public static final String interfaceHelperTableAlIfXActualMode = interfaceHelperTableAlIfXEntry + ".10";
    public static final String interfaceHelperTableAlIfXType = interfaceHelperTableAlIfXEntry + ".11";
    public static final String interfaceHelperTableAlIfXLabel = interfaceHelperTableAlIfXEntry + ".12";
    public static final String interfaceHelperTableAlIfXUsageCaps = interfaceHelperTableAlIfXEntry + ".13";
    public static final String interfaceHelperTablealIfXIsActiveLagMember = interfaceHelperTableAlIfXEntry + ".14";
    public static final String interfaceHelperTablealIfXSwitchId = interfaceHelperTableAlIfXEntry + ".15";
    public static final String interfaceHelperTablealIfXSwitchPort = interfaceHelperTableAlIfXEntry + ".16";
    public static final String interfaceHelperTablealIfXSupportedActions = interfaceHelperTableAlIfXEntry + ".17";
    public static final String interfaceHelperTablealIfXPhysicalBoardID = interfaceHelperTableAlIfXEntry + ".18";

    // ---------------------------------------------------------------- networking scalars (5.2.6.4; 1 and 4 known)
    public static final String alHostname = alConfig + ".4.1.0";
    public static final String alDomainName = alConfig + ".4.2.0";
    public static final String alInBandGateway = alConfig + ".4.3.0";
    public static final String alOutOfBandGateway = alConfig + ".4.4.0";
    /**
     * The type takes the InetAddressType strings above and tells which family alOutOfBandXGateway
     * holds.
     */
    public static final String alOutOfBandXGatewayType = alConfig + ".4.5.0";
    public static final String alOutOfBandXGateway = alConfig + ".4.6.0";

    // ---------------------------------------------------------------- allowed hosts (5.2.6.7.1 known), indexed by IPv4 address
    public static final String alACEntry = alConfig + ".7.1";
    public static final String alACDescr = alACEntry + ".2";
    public static final String alACRowStatus = alACEntry + ".5";

    // ---------------------------------------------------------------- selective bypass group (5.2.6.28 known)
    public static final String alSelectiveBypass = alConfig + ".28";
    /**
     * The scalars are the group node + ".N.0", so this one is 1.3.6.1.4.1.2603.5.2.6.28.1.0.
     */
    public static final String alSelectiveBypassActivation = alSelectiveBypass + ".1.0";
    public static final String alSelectiveBypassVlanGroup = alSelectiveBypass + ".2.0";
    public static final String alSelectiveBypassHostList = alSelectiveBypass + ".3.0";
    public static final String alSelectiveBypassHostListNetworkSide = alSelectiveBypass + ".4.0";

    // ---------------------------------------------------------------- assigned from here on
    /** Allowed hosts of any address family, indexed by address type then address octets. */
    public static final String alACXEntry = alConfig + ".50.1";
    public static final String alACXIPAddrType = alACXEntry + ".1";
    public static final String alACXIPAddr = alACXEntry + ".2";
    public static final String alACXDescr = alACXEntry + ".3";
    /**
     * Column 4 here but column 5 in alACEntry: the two tables keep their row status in different
     * columns.
     */
    public static final String alACXRowStatus = alACXEntry + ".4";

    /** Identification and system scalars. */
    public static final String alActivationModel = alConfig + ".51.1.0";
    public static final String alSoftwareVersion = alConfig + ".51.2.0";
    public static final String alBackplaneVersion = alConfig + ".51.3.0";
    public static final String alBoxSerialNumber = alConfig + ".51.4.0";
    public static final String alActivationKey = alConfig + ".51.5.0";
    public static final String alSysExpirationDate = alConfig + ".51.6.0";
    public static final String alBoardHardwareVersion = alConfig + ".51.7.0";
    public static final String alDateTime = alConfig + ".51.8.0";
    public static final String alTimeZone = alConfig + ".51.9.0";
    /**
     * The ".0" suffix keeps scalar 1 from being a string prefix of scalar 10: "…51.1.0" is no
     * prefix of "…51.10.0", while "…51.1" would be.
     */
    public static final String alRebootRequest = alConfig + ".51.10.0";

    /** Key switches. */
    public static final String alQoSIsEnabled = alConfig + ".52.1.0";
    public static final String alQoSExpirationDateEnabled = alConfig + ".52.2.0";
    public static final String alCacheIsEnabled = alConfig + ".52.3.0";
    public static final String alCacheExpirationDateEnabled = alConfig + ".52.4.0";
    public static final String alLoadBalancingIsEnabled = alConfig + ".52.5.0";
    public static final String alLoadBalancingExpirationDateEnabled = alConfig + ".52.6.0";
    public static final String alWebUpdateIsEnabled = alConfig + ".52.7.0";
    public static final String alWebUpdateExpirationDateEnable = alConfig + ".52.8.0";
    public static final String alLTCollectionEnabled = alConfig + ".52.9.0";

    /** Device general settings. */
    public static final String alSPTStatus = alConfig + ".53.1.0";
    public static final String alLearningBridge = alConfig + ".53.2.0";
    public static final String alLcdConfigEnable = alConfig + ".53.3.0";
    public static final String DoubleSession = alConfig + ".53.4.0";
    public static final String alDOSaction = alConfig + ".53.5.0";
    public static final String alOutOfResourceAction = alConfig + ".53.6.0";
    public static final String alClassMode = alConfig + ".53.7.0";
    public static final String alMode = alConfig + ".53.8.0";
    public static final String alPower = alConfig + ".53.9.0";
    public static final String alFan = alConfig + ".53.10.0";
    public static final String alPipePerPolicy = alConfig + ".53.11.0";
    public static final String alVcPerPolicy = alConfig + ".53.12.0";
    public static final String alLinePerPolicy = alConfig + ".53.13.0";
    public static final String alMaxBandwidth = alConfig + ".53.14.0";
    public static final String alMaxConnections = alConfig + ".53.15.0";
    public static final String alDeviceBWLimitsType = alConfig + ".53.16.0";
    public static final String alDeviceBWLimitsInbound = alConfig + ".53.17.0";
    public static final String alDeviceBWLimitsOutbound = alConfig + ".53.18.0";
    public static final String alConversationExportState = alConfig + ".53.19.0";

    /** Redundancy and bypass. */
    public static final String alRedunduncyMode = alConfig + ".54.1.0";
    public static final String alRedundancyCap = alConfig + ".54.2.0";
    public static final String alBypassUnit = alConfig + ".54.3.0";
    public static final String alInternalRedundancyDevNum = alConfig + ".54.4.0";
    public static final String alBypass = alConfig + ".54.5.0";
    public static final String alBypassSetting = alConfig + ".54.6.0";
    public static final String alRemoteBypass = alConfig + ".54.7.0";

    /** Feature switches. */
    public static final String alUDSState = alConfig + ".55.1.0";
    public static final String alTetherDetectState = alConfig + ".55.2.0";
    public static final String alIPv6State = alConfig + ".55.3.0";
    public static final String alNonInitialHttpTransactionsIdentificationEnable = alConfig + ".55.4.0";
    public static final String alInternalDQosEnable = alConfig + ".55.5.0";
    public static final String alPDPIState = alConfig + ".55.6.0";
    public static final String alSPSensorActivation = alConfig + ".55.7.0";
    /**
     * alVoipReportingActivation below is this same string, so changing this number moves both
     * names.
     */
    public static final String alVoipReportActivation = alConfig + ".55.8.0";
    /** The same object as alVoipReportActivation, under the name the configuration list uses. */
    public static final String alVoipReportingActivation = alVoipReportActivation;
    public static final String alDynamicRulesEnabled = alConfig + ".55.9.0";
    public static final String alUrlMOperationMode = alConfig + ".55.10.0";
    public static final String alFupProtocolVersion = alConfig + ".55.11.0";

    /** Management access. */
    public static final String alTelnetAccess = alConfig + ".56.1.0";
    public static final String alPingReply = alConfig + ".56.2.0";
    public static final String alConnectionTimeout = alConfig + ".56.3.0";
    public static final String alHTTPConnectionMode = alConfig + ".56.4.0";
    public static final String alEnhancedTcpSecurity = alConfig + ".56.5.0";
    public static final String alSshSecurity = alConfig + ".56.6.0";
    public static final String alCoreControllerDirectAccessEnable = alConfig + ".56.7.0";

    /** Captive portal / COC. */
    public static final String alCocServerTimeOut = alConfig + ".57.1.0";
    public static final String alCocServerRetries = alConfig + ".57.2.0";
    public static final String alCocServerPeriod = alConfig + ".57.3.0";
    public static final String alCocServiceTimeOut = alConfig + ".57.4.0";
    public static final String alCocServiceRetries = alConfig + ".57.5.0";
    public static final String alCocServicerPeriod = alConfig + ".57.6.0";
    public static final String alCaptivePortalRedirectionTechnique = alConfig + ".57.7.0";
    public static final String alCaptivePortalPassPhrase = alConfig + ".57.8.0";
    public static final String alCocRedirectionPort = alConfig + ".57.9.0";
    public static final String alDynamicGroupingActivation = alConfig + ".57.10.0";

    /** HTTP CDR generation. */
    public static final String alHttpCdrGenerationEnable = alConfig + ".58.1.0";
    public static final String alHttpCdrGenerationRatePerSecond = alConfig + ".58.2.0";
    public static final String alHttpCdrGenerationCompressionType = alConfig + ".58.3.0";

    /** Video CDR generation group; the group node is the prefix of its scalars. */
    public static final String alVideoCdrGeneration = alConfig + ".59";
    /**
     * A prefix test on the group node should include the trailing dot, since "…6.59" is also a
     * string prefix of "…6.590".
     */
    public static final String alVideoCdrGenerationEnable = alVideoCdrGeneration + ".1.0";
    public static final String alVideoCdrGenerationRatePerSecond = alVideoCdrGeneration + ".2.0";
    public static final String alVideoCdrGenerationCompressionType = alVideoCdrGeneration + ".3.0";

    /** Media messaging CDR generation group. */
    public static final String alMediaMessagingCdrGeneration = alConfig + ".60";
    public static final String alMediaMessagingCdrGenerationEnable = alMediaMessagingCdrGeneration + ".1.0";
    public static final String alMediaMessagingCdrGenerationRatePerSecond = alMediaMessagingCdrGeneration + ".2.0";
    public static final String alMediaMessagingCdrGenerationCompressionType = alMediaMessagingCdrGeneration + ".3.0";

    /** Multiple policies group: the switch, and the per-policy order table indexed by policy name. */
    public static final String alMultiplePoliciesTable = alConfig + ".61";
    public static final String alMultiplePoliciesEnable = alMultiplePoliciesTable + ".1.0";
    private static final String alMulPolCfgEntry = alMultiplePoliciesTable + ".2.1";
    /**
     * Rows are indexed by policy name; the outbound rank is column 2 and the inbound rank column
     * 3.
     */
    public static final String alMulPolCfgOutboundOrderRank = alMulPolCfgEntry + ".2";
    public static final String alMulPolCfgInboundOrderRank = alMulPolCfgEntry + ".3";

    /** Work servers (data sources), indexed by server type then priority. */
    public static final String serversTableAlDataSourceEntry = alConfig + ".62.1";
    /**
     * The index is server type then priority: the address for type 2, priority 1 is
     * serversTableAlDataSourceIPAddr + ".2.1". Columns 7 and 8 hold the type and address of any
     * family.
     */
    public static final String serversTableAlDataSourceIPAddr = serversTableAlDataSourceEntry + ".3";
    public static final String serversTableAlDataSourceStatus = serversTableAlDataSourceEntry + ".4";
    public static final String serversTableAlDataSourceDescr = serversTableAlDataSourceEntry + ".5";
    public static final String serversTableAlDataSourceRowStatus = serversTableAlDataSourceEntry + ".6";
    public static final String serversTableAlDataSourceIPv6AddrType = serversTableAlDataSourceEntry + ".7";
    public static final String serversTableAlDataSourceIPv6Addr = serversTableAlDataSourceEntry + ".8";

    /** IPv4 interface addresses, indexed by interface id. */
    public static final String alIpXAddrTable = alConfig + ".63";
    private static final String alIpXAddrEntry = alIpXAddrTable + ".1";
    public static final String alIpXAddrTableAlIpXAddrIp = alIpXAddrEntry + ".2";
    public static final String alIpXAddrTableAlIpXNetMask = alIpXAddrEntry + ".3";
    public static final String alIpXAddrTableAlIpXVlan = alIpXAddrEntry + ".4";
    /**
     * Column 5 of the IPv4 table; the any-family table keeps its status in column 7.
     */
    public static final String alIpXEntryStatus = alIpXAddrEntry + ".5";

    /** Interface addresses of any family, indexed by interface id. */
    public static final String alIpExtAddrTable = alConfig + ".64";
    public static final String alIpExtAddrEntry = alIpExtAddrTable + ".1";
    public static final String alIpExtAddrType = alIpExtAddrEntry + ".2";
    public static final String alIpExtAddr = alIpExtAddrEntry + ".3";
    /**
     * The mask carries its own type in column 4, separate from the address type in column 2.
     */
    public static final String alIpExtNetMaskType = alIpExtAddrEntry + ".4";
    public static final String alIpExtNetMask = alIpExtAddrEntry + ".5";
    public static final String alIpExtVlan = alIpExtAddrEntry + ".6";
    public static final String alIpExtEntryStatus = alIpExtAddrEntry + ".7";

    /** Link aggregation groups, indexed by interface id. */
    public static final String alLagEntry = alConfig + ".65.1";
    public static final String alLagNumActiveMembers = alLagEntry + ".1";
    public static final String alLagMinMembers = alLagEntry + ".2";
    public static final String alLagMaxMembers = alLagEntry + ".3";
    public static final String alLagDistrbutionKey = alLagEntry + ".4";
    public static final String alLagMaxActiveMembers = alLagEntry + ".5";
    public static final String alLagMode = alLagEntry + ".6";
    public static final String alMacAddrPolicy = alLagEntry + ".7";
    public static final String alPrimaryMember = alLagEntry + ".8";

    /** Boards, indexed by board id; the type column comes first as the bean reads the id after it. */
    public static final String boardsTable = alConfig + ".66.1";
    /**
     * Despite its name, boardsTable is the entry, 1.3.6.1.4.1.2603.5.2.6.66.1, so this first
     * column is …66.1.1.
     */
    public static final String boardsTableType = boardsTable + ".1";
    public static final String boardsTableSerialNumber = boardsTable + ".2";
    public static final String boardsTableSoftwareVersion = boardsTable + ".3";
    public static final String boardsTableHardwareVersion = boardsTable + ".4";
    public static final String boardsTableSoftwareStatus = boardsTable + ".5";
    public static final String boardsTableHWStatus = boardsTable + ".6";
    public static final String boardsMgmtIpAddr = boardsTable + ".7";
    public static final String boardsMgmtSubnetMask = boardsTable + ".8";
    public static final String boardsDefaultGateway = boardsTable + ".9";
    public static final String boardsTableHostActivityStatus = boardsTable + ".10";

    /** IPv6 management addresses of the boards, same index as the boards table. */
    private static final String alBoardIPv6Entry = alConfig + ".67.1";
    /**
     * Same index as boardsTable; each address column follows the column that gives its
     * InetAddressType.
     */
    public static final String alBoardIPv6MgmtIpAddrType = alBoardIPv6Entry + ".2";
    public static final String alBoardIPv6MgmtIpAddr = alBoardIPv6Entry + ".3";
    public static final String alBoardIPv6MgmtSubnetMaskType = alBoardIPv6Entry + ".4";
    public static final String alBoardIPv6MgmtSubnetMask = alBoardIPv6Entry + ".5";
    public static final String alBoardIPv6DefaultGatewayType = alBoardIPv6Entry + ".6";
    public static final String alBoardIPv6DefaultGateway = alBoardIPv6Entry + ".7";

    /** Sensors, indexed by sensor id. */
    private static final String alSensorsEntry = alConfig + ".68.1";
    public static final String sensorsTableType = alSensorsEntry + ".1";
    public static final String sensorsTableValue = alSensorsEntry + ".2";

    /** Alert configuration entry. */
    public static final String alAlertConfEntry = alConfig + ".69.1";

    /** Out-of-band gateway routes of the SMP host; the gateway column is the entry's column 4. */
    public static final String alOutOfBandGatewayTable = alConfig + ".70.1";

    /** URL filtering. */
    public static final String alUrlFOperationalMode = alConfig + ".71.1.0";
    public static final String alUrlFAction = alConfig + ".71.2.0";
    public static final String alUrlFPortal = alConfig + ".71.3.0";
    public static final String alUrlFGlobalServiceId = alConfig + ".71.4.0";

    /** Virtual appliance. */
    public static final String alVnfVcpuNum = alConfig + ".72.1.0";

    /** Web update version counters. */
    public static final String alBaseVersion = alConfig + ".73.1.0";
    public static final String alCurrentVersion = alConfig + ".73.2.0";
    public static final String alCurrentMajorVersion = alConfig + ".73.3.0";
    public static final String alCurrentPatchVersion = alConfig + ".73.4.0";

    /** Change counters and last change times. */
    public static final String pol_log = alConfig + ".75.1.0";
    public static final String conf_log = alConfig + ".75.2.0";
    public static final String cat_log = alConfig + ".75.3.0";
    public static final String def_log = alConfig + ".75.4.0";
    public static final String polModificationTime = alConfig + ".75.5.0";
    public static final String alCatalogsLastChangeRequest = alConfig + ".75.6.0";

    /** Usage statistics: the value of the row that sums all VCs. */
    public static final String alUsStatValue_all = alConfig + ".76.1.0";

    // ---------------------------------------------------------------- SMP (11.1.1 known, 11.4 assigned)
    public static final String alSmpNumOfActiveSubs = enterprise + ".11.1.1.4.0";
    /**
     * The known SMP counters sit under 11.1.1 and the assigned SMP scalars start at 11.4, so the
     * two never overlap.
     */
    public static final String alSmpNumOfActiveSess = enterprise + ".11.1.1.5.0";
    public static final String alHostnameSMP = alSmpConfig + ".1.0";
    public static final String alSysDescr = alSmpConfig + ".2.0";
    public static final String alSMPBoxSerialNumber = alSmpConfig + ".3.0";
    public static final String alNtpIp = alSmpConfig + ".4.0";
    public static final String alSmp0Ip = alSmpConfig + ".5.0";
    public static final String alSmp1Ip = alSmpConfig + ".6.0";
    public static final String alHAStatus = alSmpConfig + ".7.0";
    /**
     * Type and address pairs are 8/9, 10/11 and 12/13; each type takes the InetAddressType strings
     * and tells how to read the scalar after it.
     */
    public static final String alNtpIpAddrType = alSmpConfig + ".8.0";
    public static final String alNtpIpAddr = alSmpConfig + ".9.0";
    public static final String alSmp0IpAddrType = alSmpConfig + ".10.0";
    public static final String alSmp0IpAddr = alSmpConfig + ".11.0";
    public static final String alSmp1IpAddrType = alSmpConfig + ".12.0";
    public static final String alSmp1IpAddr = alSmpConfig + ".13.0";
    public static final String device_time_date_smp = alSmpConfig + ".14.0";
    public static final String def_log_smp = alSmpConfig + ".15.0";

    // ---------------------------------------------------------------- collection server (14.1 known)
    public static final String alCsServerType = enterprise + ".14.1.1.0";
    /**
     * Known numbers from the infra sub-agent MIBs; these must match them.
     */
    public static final String alCsDeploymentType = enterprise + ".14.1.2.0";
    public static final String alCsCollectionMethod = enterprise + ".14.1.3.0";
    public static final String alCsHaMode = enterprise + ".14.1.4.0";
    public static final String alCsHaStatus = enterprise + ".14.1.5.0";
    public static final String alCsHaType = enterprise + ".14.1.6.0";
    public static final String alCsDbReplicationNumber = enterprise + ".14.1.7.0";
    public static final String alCsOperationMode = enterprise + ".14.1.8.0";
    public static final String alCsSyncConfigRequest = enterprise + ".14.1.10.0";
}
