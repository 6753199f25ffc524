/*
 * Gives configuration-management code one place to look up SNMP object identifiers and row-status
 * numbers under the names its topic DTOs use. Nearly every field is a static String copied from a
 * field of SNMPOidConstants, so the OID itself is defined there and this class only adds a second
 * name. Four selective-bypass OIDs are written out as literals, and two fields hold null. The int
 * fields are fixed numbers: one per-message varbind count and six row-status codes. The private
 * constructor keeps code outside the class from creating an instance, so callers use it only
 * through its static fields.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.net.snmp.SNMPOidConstants;

/**
 * TopicDTOToSNMPConstants.
 */
public class TopicDTOToSNMPConstants {
    /** adding a constructor to the class to prevent auto generated default constructor.	 */
    private TopicDTOToSNMPConstants() {
        // do nothing
    }

    /**
     * A compile-time constant of 25, which javac copies into every class that reads it. After
     * changing it, recompile those classes, or they keep using the old number.
     */
    public static final int numberOfVarbindsOnSNMPMessage = 25;

    /** raw val. */
    public static final int RAW_STATUS_ACTIVE = 1;

    /** raw val. */
    public static final int RAW_STATUS_NOT_IN_SERVICE = 2;

    /** raw val. */
    public static final int RAW_STATUS_NOT_READY = 3;

    /** raw val. */
    public static final int RAW_STATUS_CREATE_AND_GO = 4;

    /** raw val. */
    public static final int RAW_STATUS_CREATE_AND_WAIT = 5;

    /** raw val. */
    public static final int RAW_STATUS_DESTROY = 6;

    /**
     * Each alias is read from SNMPOidConstants when this class is initialized, so it holds
     * whatever OID string the source field holds. Changing an OID there changes it here, and
     * renaming a source field breaks this line at compile time. This first group covers product
     * identity and activation: model, software and backplane versions, serial number, activation
     * key and per-feature enabled and expiration flags.
     */
    public static final String productModel = SNMPOidConstants.alActivationModel;
    public static final String softwareVersion = SNMPOidConstants.alSoftwareVersion;
    public static final String backplaneVersion = SNMPOidConstants.alBackplaneVersion;
    public static final String boxNumber = SNMPOidConstants.alBoxSerialNumber;
    public static final String ActivationKey = SNMPOidConstants.alActivationKey;
    public static final String IsQosKeyEnabled = SNMPOidConstants.alQoSIsEnabled;
    public static final String IsQosKeyExpiration = SNMPOidConstants.alQoSExpirationDateEnabled;
    public static final String IsCacheKeyEnabled = SNMPOidConstants.alCacheIsEnabled;
    public static final String IsCacheKeyExpiration = SNMPOidConstants.alCacheExpirationDateEnabled;
    public static final String IsLoadBalancingEnabled = SNMPOidConstants.alLoadBalancingIsEnabled;
    public static final String IsLoadBalancingExpiration = SNMPOidConstants.alLoadBalancingExpirationDateEnabled;
    public static final String expirationDate = SNMPOidConstants.alSysExpirationDate;
    public static final String ltCollectionEnabled = SNMPOidConstants.alLTCollectionEnabled;
    public static final String DeviceBWLimitsType = SNMPOidConstants.alDeviceBWLimitsType;
    public static final String DeviceBWLimitsIn = SNMPOidConstants.alDeviceBWLimitsInbound;
    public static final String DeviceBWLimitsOut = SNMPOidConstants.alDeviceBWLimitsOutbound;
    public static final String ConversationExportState = SNMPOidConstants.alConversationExportState;
    public static final String hwRevision = SNMPOidConstants.alBoardHardwareVersion;
    public static final String spanningTreeStatus = SNMPOidConstants.alSPTStatus;
    public static final String isLearningBridgeEnabled = SNMPOidConstants.alLearningBridge;
    public static final String lcdEnabled = SNMPOidConstants.alLcdConfigEnable;
    public static final String doubleSession = SNMPOidConstants.DoubleSession;
    public static final String dosAction = SNMPOidConstants.alDOSaction;
    public static final String outOfResourceAction = SNMPOidConstants.alOutOfResourceAction;
    public static final String classMode = SNMPOidConstants.alClassMode;
    public static final String redundancyMode = SNMPOidConstants.alRedunduncyMode;
    public static final String redundancyCap = SNMPOidConstants.alRedundancyCap;
    public static final String bypassUnit = SNMPOidConstants.alBypassUnit;
    public static final String internalRedundancy = SNMPOidConstants.alInternalRedundancyDevNum;

    /**
     * A second group of scalar device settings. The selective-bypass activation, VLAN group and
     * both host lists come from SNMPOidConstants, while the four bypassed and blocked lists after
     * them are spelled out in place.
     */
    public static final String udsState = SNMPOidConstants.alUDSState;
    public static final String selectiveBypass = SNMPOidConstants.alSelectiveBypass;
    public static final String selectiveBypassState = SNMPOidConstants.alSelectiveBypassActivation;
    public static final String selectiveVlanGroup = SNMPOidConstants.alSelectiveBypassVlanGroup;
    public static final String selectiveHostList = SNMPOidConstants.alSelectiveBypassHostList;
    public static final String selectiveHostListNetworkSide = SNMPOidConstants.alSelectiveBypassHostListNetworkSide;
    /**
     * Unlike its neighbours, this OID is a literal string rather than an alias, so a change in
     * SNMPOidConstants never reaches it and it has to be edited here. It and the next three share
     * one prefix and differ only in the second-to-last arc, 5 to 8. Each ends in .0, the instance
     * suffix SNMP gives a scalar object, so the string can go straight into a get or set.
     */
    public static final String selectiveBypassBypassedHostList = "1.3.6.1.4.1.2603.5.2.6.28.5.0";
    public static final String selectiveBypassBypassedHostListNetworkSide = "1.3.6.1.4.1.2603.5.2.6.28.6.0";
    /**
     * Arcs 7 and 8 hold the blocked-host lists, after the bypassed-host lists at 5 and 6. Each
     * list is followed by its network-side variant, the same pairing as selectiveHostList and
     * selectiveHostListNetworkSide.
     */
    public static final String selectiveBypassBlockedHostList = "1.3.6.1.4.1.2603.5.2.6.28.7.0";
    public static final String selectiveBypassBlockedHostListNetworkSide = "1.3.6.1.4.1.2603.5.2.6.28.8.0";
    public static final String tetherDetectState = SNMPOidConstants.alTetherDetectState;
    public static final String ipv6State = SNMPOidConstants.alIPv6State;
    public static final String multiHttpGets = SNMPOidConstants.alNonInitialHttpTransactionsIdentificationEnable;
    public static final String internalDQosSupport = SNMPOidConstants.alInternalDQosEnable;

    public static final String deviceMode = SNMPOidConstants.alMode;
    public static final String power = SNMPOidConstants.alPower;
    public static final String fan = SNMPOidConstants.alFan;
    public static final String bypass = SNMPOidConstants.alBypass;
    public static final String bypassSetting = SNMPOidConstants.alBypassSetting;
    public static final String remoteBypass = SNMPOidConstants.alRemoteBypass;
    public static final String pipePerPolicy = SNMPOidConstants.alPipePerPolicy;
    public static final String vcPerPolicy = SNMPOidConstants.alVcPerPolicy;
    public static final String linePerPolicy = SNMPOidConstants.alLinePerPolicy;

    /**
     * maxBW and maxConn take their OIDs from SNMPOidConstants, while the two fields after them are
     * set to null.
     */
    public static final String maxBW = SNMPOidConstants.alMaxBandwidth;
    public static final String maxConn = SNMPOidConstants.alMaxConnections;
    /**
     * Holds null rather than an OID, so any code that reads it gets null and cannot use it as an
     * object identifier without a null check. The same holds for vcPerPipe on the next line.
     */
    public static final String maxCer = null;
    public static final String vcPerPipe = null;
    /**
     * deviceTime and the later deviceTimeSMP come from different source fields, alDateTime and
     * device_time_date_smp, so they name separate objects.
     */
    public static final String deviceTime = SNMPOidConstants.alDateTime;
    public static final String timeZone = SNMPOidConstants.alTimeZone;

    /**
     * Table aliases come in two kinds: the table or entry OID itself, and one OID per column. In
     * SNMP a single cell is reached by appending a row's index to its column OID. A walk from the
     * entry OID visits every column of every row, so which constant a caller needs depends on
     * whether it reads one cell or the whole table.
     */
    public static final String serversTable = SNMPOidConstants.serversTableAlDataSourceEntry;
    public static final String serversTableColumnIPAddr = SNMPOidConstants.serversTableAlDataSourceIPAddr;
    /**
     * A row-status column takes the RAW_STATUS codes above. For example, writing
     * RAW_STATUS_CREATE_AND_GO (4) under a new index asks the agent to create a server row and
     * make it active at once, and writing RAW_STATUS_DESTROY (6) asks it to remove the row.
     */
    public static final String serversTableColumnRowStatus = SNMPOidConstants.serversTableAlDataSourceRowStatus;
    public static final String serversTableColumnStatus = SNMPOidConstants.serversTableAlDataSourceStatus;
    public static final String serversTableColumnDescription = SNMPOidConstants.serversTableAlDataSourceDescr;

    /**
     * The IPv6 columns come as a type and value pair: the type column tells how to read the
     * address octets in the column after it.
     */
    public static final String serversTableColumnIPv6AddrType = SNMPOidConstants.serversTableAlDataSourceIPv6AddrType;
    public static final String serversTableSourceIPv6Addr = SNMPOidConstants.serversTableAlDataSourceIPv6Addr;

    /**
     * Timeout, retry and period settings come in two sets of three, one set for the server and one
     * for the service. Each name maps one to one onto a field of SNMPOidConstants.
     */
    public static final String cocServerTimeOut = SNMPOidConstants.alCocServerTimeOut;
    public static final String cocServerRetries = SNMPOidConstants.alCocServerRetries;
    public static final String cocServerPeriod = SNMPOidConstants.alCocServerPeriod;
    public static final String cocServiceTimeOut = SNMPOidConstants.alCocServiceTimeOut;
    public static final String cocServiceRetries = SNMPOidConstants.alCocServiceRetries;
    public static final String cocServicePeriod = SNMPOidConstants.alCocServicerPeriod;
    public static final String redirectionTechnique = SNMPOidConstants.alCaptivePortalRedirectionTechnique;
    public static final String captivePortalPassPhrase = SNMPOidConstants.alCaptivePortalPassPhrase;
    public static final String cocPortRedirection = SNMPOidConstants.alCocRedirectionPort;
    public static final String dynamicGroupingActivation = SNMPOidConstants.alDynamicGroupingActivation;
    /**
     * The interface table columns map to SNMPOidConstants fields named after the standard ifTable
     * columns ifIndex, ifType, ifAdminStatus, ifOperStatus, ifSpeed, ifDescr and ifLastChange.
     * interfaceTableColumnHighSpeed is the one drawn from an IfX field.
     */
    public static final String interfaceTable = SNMPOidConstants.interfaceTableAlDataSourceEntry;
    public static final String interfaceTableColumnIfId = SNMPOidConstants.interfaceTableIfIndex;
    public static final String interfaceTableColumnIanaType = SNMPOidConstants.interfaceTableIfType;
    public static final String interfaceTableColumnAdmin = SNMPOidConstants.interfaceTableIfAdminStatus;
    public static final String interfaceTableColumnOper = SNMPOidConstants.interfaceTableIfOperStatus;
    public static final String interfaceTableColumnSpeed = SNMPOidConstants.interfaceTableIfSpeed;
    public static final String interfaceTableColumnDescription = SNMPOidConstants.interfaceTableifDescr;
    public static final String interfaceTableColumnLastChange = SNMPOidConstants.interfaceTableIfLastChange;
    public static final String interfaceTableColumnHighSpeed = SNMPOidConstants.interfaceTableIfXSpeed;

    public static final String interfaceHelperTable = SNMPOidConstants.interfaceHelperTableAlIfXEntry;
    /**
     * This mode flag and interfaceHelperTableColumnMode two lines down are assigned the same
     * source field, interfaceHelperTableAlIfXMode. Both names therefore reach one OID, and a write
     * through either affects the same column.
     */
    public static final String interfaceHelperTableColumnModeFlag = SNMPOidConstants.interfaceHelperTableAlIfXMode;
    public static final String interfaceHelperTableColumnSpeed = SNMPOidConstants.interfaceTableAlIfXSpeed;
    public static final String interfaceHelperTableColumnMode = SNMPOidConstants.interfaceHelperTableAlIfXMode;
    public static final String interfaceHelperTableColumnActualMode = SNMPOidConstants.interfaceHelperTableAlIfXActualMode;
    public static final String interfaceHelperTableColumnType = SNMPOidConstants.interfaceHelperTableAlIfXType;
    public static final String interfaceHelperTableColumnSupported = SNMPOidConstants.interfaceHelperTableAlIfXSupported;
    public static final String interfaceHelperTableColumnAction = SNMPOidConstants.interfaceHelperTableAlIfXAction;
    public static final String interfaceHelperTableColumnLabel = SNMPOidConstants.interfaceHelperTableAlIfXLabel;
    public static final String interfaceHelperTableColumnUsage = SNMPOidConstants.interfaceHelperTableAlIfXUsage;
    public static final String interfaceHelperTableColumnUsageCaps = SNMPOidConstants.interfaceHelperTableAlIfXUsageCaps;
    public static final String interfaceHelperTableColumnIsActiveLagMember = SNMPOidConstants.interfaceHelperTablealIfXIsActiveLagMember;
    public static String interfaceHelperTableColumnSwitchId = SNMPOidConstants.interfaceHelperTablealIfXSwitchId;
    public static String interfaceHelperTableColumnPortId = SNMPOidConstants.interfaceHelperTablealIfXSwitchPort;
    public static String interfaceHelperTableColumnSuppActionsId = SNMPOidConstants.interfaceHelperTablealIfXSupportedActions;
    public static String interfaceHelperTableColumnBoardId = SNMPOidConstants.interfaceHelperTablealIfXPhysicalBoardID;


    /**
     * LAG settings: active, minimum and maximum member counts, the distribution key, maximum
     * active members, mode, MAC address policy and primary member. Each maps to one field of
     * SNMPOidConstants.
     */
    public static String lagNumActiveMembers = SNMPOidConstants.alLagNumActiveMembers;
    public static String lagMinMembers = SNMPOidConstants.alLagMinMembers;
    public static String lagMaxMembers = SNMPOidConstants.alLagMaxMembers;
    public static String lagDistrbutionKey = SNMPOidConstants.alLagDistrbutionKey;
    public static String lagMaxActiveMembers = SNMPOidConstants.alLagMaxActiveMembers;
    public static String lagMode = SNMPOidConstants.alLagMode;
    public static String macAddrPolicy = SNMPOidConstants.alMacAddrPolicy;
    public static String primaryMember = SNMPOidConstants.alPrimaryMember;
    public static String numVCpu = SNMPOidConstants.alVnfVcpuNum;
    /**
     * alIpXAddrTable and its four column aliases keep the names of their source fields: address,
     * net mask, VLAN tag and entry status.
     */
    public static final String alIpXAddrTable = SNMPOidConstants.alIpXAddrTable;
    public static final String alIpXAddrTableColumnIp = SNMPOidConstants.alIpXAddrTableAlIpXAddrIp;
    public static final String alIpXAddrTableColumnNetMask = SNMPOidConstants.alIpXAddrTableAlIpXNetMask;
    public static final String alIpXAddrTableColumnVlanTag = SNMPOidConstants.alIpXAddrTableAlIpXVlan;
    public static final String alIpXAddrTableColumnEntryStatus = SNMPOidConstants.alIpXEntryStatus;

    /**
     * The alIpExt names pair each address and each net mask with a separate type field, the same
     * type-then-value layout as the IPv6 server columns above.
     */
    public static final String alIpExtAddrTable = SNMPOidConstants.alIpExtAddrTable;
    public static final String alIpExtAddrEntry = SNMPOidConstants.alIpExtAddrEntry;
    public static final String alIpExtAddrType = SNMPOidConstants.alIpExtAddrType;
    public static final String alIpExtAddr = SNMPOidConstants.alIpExtAddr;
    public static final String alIpExtNetMaskType = SNMPOidConstants.alIpExtNetMaskType;
    public static final String alIpExtNetMask = SNMPOidConstants.alIpExtNetMask;
    public static final String alIpExtVlan = SNMPOidConstants.alIpExtVlan;
    public static final String alIpExtEntryStatus = SNMPOidConstants.alIpExtEntryStatus;
    public static final String ifStackTable = SNMPOidConstants.ifStackTable;
    public static final String ifStackStatus = SNMPOidConstants.ifStackStatus;


    /**
     * In-band and out-of-band gateways are separate OIDs. The out-of-band gateway also has an X
     * variant split into a type field and a value field, matching the IpX pattern used for allowed
     * hosts below.
     */
    public static final String inbandGateway = SNMPOidConstants.alInBandGateway;
    public static final String hostName = SNMPOidConstants.alHostname;
    public static final String domainName = SNMPOidConstants.alDomainName;
    public static final String outbandGateway = SNMPOidConstants.alOutOfBandGateway;
    public static final String outOfBandXGatewayType = SNMPOidConstants.alOutOfBandXGatewayType;
    public static final String outOfBandXGateway = SNMPOidConstants.alOutOfBandXGateway;
    public static final String isTelnetEnabled = SNMPOidConstants.alTelnetAccess;
    public static final String isPingEnabled = SNMPOidConstants.alPingReply;
    public static final String consoleTelnetTimeout = SNMPOidConstants.alConnectionTimeout;
    public static final String http = SNMPOidConstants.alHTTPConnectionMode;
    /**
     * Allowed hosts appear twice. allowedHostsTable has only description and row-status columns,
     * while the alACX set below adds an address and an address-type column. Only the alACX set can
     * say which address family a row holds.
     */
    public static final String allowedHostsTable = SNMPOidConstants.alACEntry;
    public static final String allowedHostsTableColumnDescription = SNMPOidConstants.alACDescr;
    public static final String allowedHostsTableColumnRowStatus = SNMPOidConstants.alACRowStatus;

    //IpX, i.e., IpV4 and IpV6 host
    public static final String alACXEntry = SNMPOidConstants.alACXEntry;
    public static final String alACXIPAddr = SNMPOidConstants.alACXIPAddr;
    public static final String alACXIPAddrType = SNMPOidConstants.alACXIPAddrType;
    public static final String alACXDescr = SNMPOidConstants.alACXDescr;
    /**
     * As a row-status column, this takes the RAW_STATUS codes for the row's index, for example 4
     * to add a host entry and 6 to delete it.
     */
    public static final String alACXRowStatus = SNMPOidConstants.alACXRowStatus;
    public static final String enhancedTcpSec = SNMPOidConstants.alEnhancedTcpSecurity;
    public static final String ssh = SNMPOidConstants.alSshSecurity;

    /**
     * These four come from SNMPOidConstants fields named after the standard system-group objects
     * sysContact, sysLocation, sysName and sysDescr. SNMP agents answer those objects generally,
     * unlike the vendor al fields.
     */
    public static final String contact = SNMPOidConstants.sysContact;
    public static final String location = SNMPOidConstants.sysLocation;
    public static final String systemName = SNMPOidConstants.sysName;
    public static final String systemDescription = SNMPOidConstants.sysDescr;

    /**
     * Per-notification columns of the notification log: its ID, its date and time, the transport
     * address of the engine that sent it, and the log time.
     */
    public static final String nlmLogTableColumnNotificationID = SNMPOidConstants.nlmLogTableNlmLogNotificationID;
    public static final String nlmLogTableColumnDateAndTime = SNMPOidConstants.nlmLogTableNlmLogDateAndTime;
    public static final String nlmLogTableColumnEngineTAddress = SNMPOidConstants.nlmLogTableNlmLogEngineTAddress;
    public static final String nlmLogTableColumnLogTime = SNMPOidConstants.nlmLogTableNlmLogTime;

    /**
     * A logged notification's variables are spread over one value column per SNMP type. The
     * value-type column says which typed column, Counter32 through OID, holds the value for a
     * given row, so a reader must check the type column first and then read just that one column.
     */
    public static final String nlmLogVariableTableColumnID = SNMPOidConstants.nlmLogVariableTableNlmLogVariableID;
    public static final String nlmLogVariableTableColumnValueType = SNMPOidConstants.nlmLogVariableTableNlmLogVariableValueType;
    public static final String nlmLogVariableTableColumnCounter32Val = SNMPOidConstants.nlmLogVariableTableNlmLogVariableCounter32Val;
    public static final String nlmLogVariableTableColumnUnsigned32Val = SNMPOidConstants.nlmLogVariableTableNlmLogVariableUnsigned32Val;
    public static final String nlmLogVariableTableColumnTimeTicksVal = SNMPOidConstants.nlmLogVariableTableNlmLogVariableTimeTicksVal;
    public static final String nlmLogVariableTableColumnInteger32Val = SNMPOidConstants.nlmLogVariableTableNlmLogVariableInteger32Val;
    public static final String nlmLogVariableTableColumnOctetStringVal = SNMPOidConstants.nlmLogVariableTableNlmLogVariableOctetStringVal;
    public static final String nlmLogVariableTableColumnIpAddressVal = SNMPOidConstants.nlmLogVariableTableNlmLogVariableIpAddressVal;
    public static final String nlmLogVariableTableColumnOidVal = SNMPOidConstants.nlmLogVariableTableNlmLogVariableOidVal;



    public static final String eventPolicyCounter = SNMPOidConstants.pol_log;
    public static final String eventConfigurationCounter = SNMPOidConstants.conf_log;
    public static final String eventCatalogCounter = SNMPOidConstants.cat_log;
    public static final String eventDefCounter = SNMPOidConstants.def_log;
    /**
     * snmpEngineBoots is the standard SNMP engine boot counter, which rises by one each time the
     * agent restarts. A value higher than the one last read means a reboot happened in between.
     */
    public static final String snmpRebootCounter = SNMPOidConstants.snmpEngineBoots;
    public static final String policyModificationTime = SNMPOidConstants.polModificationTime;
    /**
     * Same source field as defaultSmpLog further down (def_log_smp), so the two names reach one
     * OID.
     */
    public static final String eventDefCounterSmp = SNMPOidConstants.def_log_smp;
    /**
     * The value of sysObjectID is itself an OID, which is why productTypePrefix, also an OID, is
     * the kind of value it can be compared against by prefix.
     */
    public static final String modelType = SNMPOidConstants.sysObjectID;
    public static final String productTypePrefix = SNMPOidConstants.alProducts;
    public static final String catalogLastChangeRequest = SNMPOidConstants.alCatalogsLastChangeRequest;

    /**
     * Columns of the standard SNMP target address table: transport domain and address, retry
     * count, tag list and parameters. Rows are added and removed by writing RAW_STATUS codes to
     * snmpTargetAddrRowStatus.
     */
    public static final String snmpTargetAddrEntry = SNMPOidConstants.snmpTargetAddrEntry;
    public static final String snmpTargetColumnAddrTDomain = SNMPOidConstants.snmpTargetAddrTDomain;
    public static final String snmpTargetColumnAddrTAddress = SNMPOidConstants.snmpTargetAddrTAddress;
    public static final String snmpTargetColumnAddrRetryCount = SNMPOidConstants.snmpTargetAddrRetryCount;
    public static final String snmpTargetColumnAddrTagList = SNMPOidConstants.snmpTargetAddrTagList;
    public static final String snmpTargetColumnAddrParams = SNMPOidConstants.snmpTargetAddrParams;
    public static final String snmpTargetAddrRowStatus = SNMPOidConstants.snmpTargetAddrRowStatus;

    public static final String forcedRebootRequest = SNMPOidConstants.alRebootRequest;

    public static final String alertTableEntry = SNMPOidConstants.alAlertConfEntry;

    /**
     * Web-update fields: base, current, current major and current patch version counters, then the
     * feature's enabled flag and expiration-date flag.
     */
    public static final String wuBaseCounter = SNMPOidConstants.alBaseVersion;
    public static final String wuCurrentCounter = SNMPOidConstants.alCurrentVersion;
    public static final String wuCurrentMajorCounter = SNMPOidConstants.alCurrentMajorVersion;
    public static final String wuCurrentPatchCounter = SNMPOidConstants.alCurrentPatchVersion;
    public static final String wuEnabled = SNMPOidConstants.alWebUpdateIsEnabled;
    public static final String wuExpireDate = SNMPOidConstants.alWebUpdateExpirationDateEnable;

    /**
     * URL-filtering settings: operational mode, action, portal URL and the global service ID used
     * for that traffic.
     */
    public static final String wsActionOnTraffic = SNMPOidConstants.alUrlFOperationalMode;
    public static final String wsServiceActivation = SNMPOidConstants.alUrlFAction;
    public static final String wsPortalURL = SNMPOidConstants.alUrlFPortal;
    public static final String wsTrafficServiceId = SNMPOidConstants.alUrlFGlobalServiceId;

    public static final String urlMonitoringOperationMode = SNMPOidConstants.alUrlMOperationMode;
    public static final String dsVersion = SNMPOidConstants.alFupProtocolVersion;

    public static final String pdpiState = SNMPOidConstants.alPDPIState;
    public static final String spActivationState = SNMPOidConstants.alSPSensorActivation;
    public static final String voipActivationState = SNMPOidConstants.alVoipReportActivation;

    public static final String smpGatewayTable = SNMPOidConstants.alOutOfBandGatewayTable;

    /**
     * SMP-side settings. Routing uses ipCidrRouteDest and ipCidrRouteNextHop from the standard IP
     * forwarding table, and interface addresses use ipAdEntAddr, ipAdEntIfIndex and
     * ipAdEntNetMask, the standard IP address table columns. Each address in that table is tied to
     * its interface index and mask through the same row index.
     */
    public static final String smpHostname = SNMPOidConstants.alHostnameSMP;
    public static final String defaultSmpLog = SNMPOidConstants.def_log_smp;
    public static final String deviceTimeSMP = SNMPOidConstants.device_time_date_smp;
    public static final String routeSMPDest = SNMPOidConstants.ipCidrRouteDest;
    public static final String routeNextHop = SNMPOidConstants.ipCidrRouteNextHop;
    public static final String ipSMP = SNMPOidConstants.ipAdEntAddr;
    public static final String ifIndexSMP = SNMPOidConstants.ipAdEntIfIndex;
    public static final String netMaskSMP = SNMPOidConstants.ipAdEntNetMask;
    public static final String sysDescrSMP = SNMPOidConstants.alSysDescr;
    public static final String smpSeriaNumber = SNMPOidConstants.alSMPBoxSerialNumber;
    /**
     * The NTP server and the two HA peer addresses each exist twice: as a single IPv4 field and as
     * a pair of type and address fields that can also carry IPv6.
     */
    public static final String smpNtpIp = SNMPOidConstants.alNtpIp;
    public static final String haSmp0 = SNMPOidConstants.alSmp0Ip;
    public static final String haSmp1 = SNMPOidConstants.alSmp1Ip;
    public static final String haStatus = SNMPOidConstants.alHAStatus;
    public static final String smpNtpIpvType = SNMPOidConstants.alNtpIpAddrType;
    public static final String smpNtpIpv6 = SNMPOidConstants.alNtpIpAddr;
    public static final String haSmpIpv6_0_type = SNMPOidConstants.alSmp0IpAddrType;
    public static final String haSmpIpv6_0 = SNMPOidConstants.alSmp0IpAddr;
    public static final String haSmpIpv6_1_type = SNMPOidConstants.alSmp1IpAddrType;
    public static final String haSmpIpv6_1 = SNMPOidConstants.alSmp1IpAddr;

    public static final String directAccess = SNMPOidConstants.alCoreControllerDirectAccessEnable;
    /**
     * HTTP record generation has three settings: an enable flag, a rate per second and a
     * compression type. The video and media-messaging groups below repeat this pattern and add a
     * table OID.
     */
    public static final String httpCdrGenerationEnable = SNMPOidConstants.alHttpCdrGenerationEnable;
    public static final String httpCdrGenerationRatePerSecond = SNMPOidConstants.alHttpCdrGenerationRatePerSecond;
    public static final String httpCdrGenerationCompressionType = SNMPOidConstants.alHttpCdrGenerationCompressionType;

    /**
     * The boards table OID, with three per-board columns: management address, subnet mask and
     * default gateway.
     */
    public static final String boardsTable = SNMPOidConstants.boardsTable;
    public static final String boardMngmntIpAddr = SNMPOidConstants.boardsMgmtIpAddr;
    public static final String boardMngmntSubnetMask = SNMPOidConstants.boardsMgmtSubnetMask;
    public static final String boardDefaultGateway = SNMPOidConstants.boardsDefaultGateway;

    public static final String lagsTable = SNMPOidConstants.alLagEntry;



    /**
     * Multiple-policy settings: the table OID, a global enable flag and two order ranks, one per
     * traffic direction.
     */
    public static final String multiPolicyTable = SNMPOidConstants.alMultiplePoliciesTable;
    public static final String enableMultiPolicy = SNMPOidConstants.alMultiplePoliciesEnable;
    public static final String internalToExternalOrder = SNMPOidConstants.alMulPolCfgOutboundOrderRank;
    public static final String externalToInternalOrder = SNMPOidConstants.alMulPolCfgInboundOrderRank;
    public static final String vdrGenerationTable = SNMPOidConstants.alVideoCdrGeneration;
    public static final String vdrGenerationEnable = SNMPOidConstants.alVideoCdrGenerationEnable;
    public static final String vdrGenerationRatePerSecond = SNMPOidConstants.alVideoCdrGenerationRatePerSecond;
    public static final String vdrGenerationCompressionType = SNMPOidConstants.alVideoCdrGenerationCompressionType;

    /**
     * Settings of the server named by the cs prefix: type, deployment, collection method, three HA
     * fields, database replication number, operation mode and a config-sync request.
     */
    public static final String csServerType = SNMPOidConstants.alCsServerType;
    public static final String csDeploymentType = SNMPOidConstants.alCsDeploymentType;
    public static final String csCollectionMethod = SNMPOidConstants.alCsCollectionMethod;
    public static final String csHaMode = SNMPOidConstants.alCsHaMode;
    public static final String csHaStatus = SNMPOidConstants.alCsHaStatus;
    public static final String csHaType = SNMPOidConstants.alCsHaType;
    public static final String csDbReplicationNumber = SNMPOidConstants.alCsDbReplicationNumber;
    public static final String csOperationMode = SNMPOidConstants.alCsOperationMode;
    public static final String csSyncConfigRequest = SNMPOidConstants.alCsSyncConfigRequest;

    /**
     * Same three-setting shape as the HTTP and video record groups: a table OID, then enable, rate
     * per second and compression type.
     */
    public static final String mmdrGenerationTable = SNMPOidConstants.alMediaMessagingCdrGeneration;
    public static final String mmdrGenerationEnable = SNMPOidConstants.alMediaMessagingCdrGenerationEnable;
    public static final String mmdrGenerationRatePerSecond = SNMPOidConstants.alMediaMessagingCdrGenerationRatePerSecond;
    public static final String mmdrGenerationCompressionType = SNMPOidConstants.alMediaMessagingCdrGenerationCompressionType;

    public static final String sumVcsPerNe = SNMPOidConstants.alUsStatValue_all;

    /**
     * Two separate SMP counts, one for active subscribers and one for active sessions, each read
     * from its own OID.
     */
    public static final String smpNumOfActiveSubs = SNMPOidConstants.alSmpNumOfActiveSubs;

    public static final String smpNumOfActiveSess = SNMPOidConstants.alSmpNumOfActiveSess;

    public static final String enableDynamicRules = SNMPOidConstants.alDynamicRulesEnabled;
}
