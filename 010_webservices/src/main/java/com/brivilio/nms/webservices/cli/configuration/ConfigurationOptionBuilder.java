/*
 * Builds, once at class load, the single Apache Commons CLI Options set for a configuration
 * command-line tool, and prints usage text from it. Public string constants give each option's
 * key, so other code can name an option by the same string that is registered here. Nested enums
 * list fixed value words and, for policy sources, numeric ids. A static initializer runs the
 * private constructor, which fills the static options field through a long run of Option
 * construction and addOption calls; getInstance and getOptions then hand out that one object and
 * that one set. printHelp renders the whole set, while printAsymHelp and printNicsLagsHelp each
 * print a small separate set.
 */
package com.brivilio.nms.webservices.cli.configuration;

import com.brivilio.nms.common.logging.LogUtils;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Only one instance exists. The constructor is private and runs from the static initializer, and
 * it stores what it builds in a static field, so every instance method reads the same Options.
 * Nothing here parses arguments; the class only defines keys, value counts and help text. Every
 * option is registered as not required, so the parser enforces no combination of options through
 * these definitions. Rules such as which keys belong together appear only in the footer texts.
 */
public class ConfigurationOptionBuilder {

    /**
     * help is registered twice: first near the start of the constructor with no value count, then
     * near the end with zero values. Options stores entries by key, so the later Option replaces
     * the earlier one and only its settings remain. part takes one value; the NIC/LAG footer pairs
     * it with help, as in -help -part UPDATE_NIC_LAG_OPTION.
     */
    public static final String HELP_OPTION = "help";
    public static final String PART = "part";
    /**
     * The add, delete, get-all, update and single-get group commands are flags with no value. The
     * add-devices, remove-devices, name, devices and description keys each take exactly one value.
     * No value separator is set on any of them, so several devices must be packed into one token,
     * which reaches the parsed result unsplit.
     */
    public static final String ADD_POLICY_DISTRIBUTION_GROUP = "addPolicyDistributionGroup";
    public static final String DELETE_POLICY_DISTRIBUTION_GROUP = "deletePolicyDistributionGroup";
    public static final String GET_POLICY_DISTRIBUTION_GROUPS = "getPolicyDistributionGroups";
    public static final String UPDATE_POLICY_DISTRIBUTION_GROUP = "updatePolicyDistributionGroup";
    public static final String ADD_DEVICES_TO_POLICY_DISTRIBUTION_GROUP = "addDevicesToPolicyDistributionGroup";
    public static final String REMOVE_DEVICES_FROM_POLICY_DISTRIBUTION_GROUP = "removeDevicesFromPolicyDistributionGroup";
    public static final String POLICY_DISTRIBUTION_GROUP_NAME = "policyDistributionGroupName";
    public static final String POLICY_DISTRIBUTION_GROUP_DESCRIPTION = "policyDistributionGroupDescription";
    public static final String POLICY_DISTRIBUTION_GROUP_DEVICES = "policyDistributionGroupDevices";
    public static final String GET_POLICY_DISTRIBUTION_GROUP = "getPolicyDistributionGroup";

    /**
     * Three constants are declared in one statement. setNXGeneral and getNXGeneral are registered
     * as value-less flags with readable sentence descriptions, and that sentence is the only help
     * text shown beside them. setOrthPolicyEnable takes one value.
     */
    public static final String SET_GENERAL_NX = "setNXGeneral", GET_GENERAL_NX = "getNXGeneral",
            SET_ORTHOGONAL_POLICY_ENABLE = "setOrthPolicyEnable";

    /**
     * Both websafe commands are value-less flags. The HELP_FOOTER examples show setWebsafe
     * followed by value keys such as operatorDirectory and operatorSources, which are separate
     * options defined below.
     */
    public static final String GET_WEBSAFE_OPTION = "getWebsafe";
    public static final String SET_WEBSAFE_OPTION = "setWebsafe";
    /**
     * The get and set commands here take no value. enableExternalAuthentication, clientIdentifier,
     * both request timeouts, requestRetries, ldapBaseDn and ldapUpdateRoles each take exactly one
     * value, so a second word after any of them is not attached to that option.
     */
    public static final String GET_EXTERNAL_AUTHENTICATION_OPTION = "getExternalAuthentication";
    public static final String SET_EXTERNAL_AUTHENTICATION_OPTION = "setExternalAuthentication";
    public static final String ENABLE_EXTERNAL_AUTHENTICATION_OPTION = "enableExternalAuthentication";
    public static final String CLIENT_IDENTIFIER_OPTION = "clientIdentifier";
    public static final String RADIUS_REQUEST_TIMEOUT_OPTION = "radiusRequestTimeout";
    public static final String TACACS_REQUEST_TIMEOUT_OPTION = "tacacsRequestTimeout";
    public static final String REQUEST_RETRIES_OPTION = "requestRetries";
    public static final String LDAP_BASE_DN_OPTION = "ldapBaseDn";
    public static final String LDAP_UPDATE_ROLES_OPTION = "ldapUpdateRoles";
    /**
     * These three keys are registered with -2, the Commons CLI marker for an unlimited value
     * count, so each collects every following word up to the next option token. Lists of servers
     * can therefore be typed as separate words; lowering the count to 1 would keep only the first
     * server.
     */
    public static final String ADD_EXTERNAL_SERVERS_OPTION= "addServers";
    public static final String DELETE_EXTERNAL_SERVERS_OPTION= "deleteServers";
    public static final String UPDATE_EXTERNAL_SERVERS_OPTION= "updateServers";

    /**
     * setDevice is a value-less flag; the device it targets arrives separately through deviceName,
     * which takes one value. The NIC/LAG footer lists setDevice and deviceName as mandatory
     * alongside updateNic, but nothing in the option definitions enforces that pairing.
     */
    public static final String SET_DEVICE_OPTION = "setDevice";
    /**
     * remote_nxs takes unlimited values (-2), while the add, delete and update variants are
     * created without setArgs and so take no value; any list of remote entries has to follow
     * remote_nxs itself.
     */
    public static final String REMOTE_NXS = "remote_nxs";
    public static final String REMOTE_NXS_ADD = "add_remote_nxs";
    public static final String REMOTE_NXS_DELETE = "delete_remote_nxs";
    public static final String REMOTE_NXS_UPDATE = "update_remote_nxs";
    /**
     * EmbeddedSensorActivation takes one value and is registered twice with identical settings.
     * The second addOption replaces the first entry under the same key, so the set holds one such
     * option.
     */
    public static final String EMBEDDED_SENSOR_ACTIVATION = "EmbeddedSensorActivation";
    /**
     * setDeviceServiceActivation and serviceActivation are both flags with no value.
     */
    public static final String SET_DEVICE_SERVICE_ACTIVATION = "setDeviceServiceActivation";
    public static final String SERVICE_ACTIVATION = "serviceActivation";
    /**
     * Each data-record family here (HTTP CDR, VDR, MMDR) follows one layout: a value-less set
     * command plus enable, rate-per-second and compression-type keys that each take exactly one
     * value.
     */
    public static final String SET_HTTP_CDR = "setHttpCdr";
    public static final String HTTP_CDR_GENERATION_ENABLE = "httpCdrGenerationEnable";
    public static final String HTTP_CDR_GENERATION_RATE_PER_SEC = "httpCdrGenerationRatePerSecond";
    public static final String HTTP_CDR_GENERATION_COMPRESSION_TYPE = "httpCdrGenerationCompressionType";
    public static final String SET_VDR = "setVdr";
    public static final String VDR_GENERATION_ENABLE = "vdrGenerationEnable";
    public static final String VDR_GENERATION_COMPRESSION_TYPE = "vdrGenerationCompressionType";
    public static final String VDR_GENERATION_RATE_PER_SEC = "vdrGenerationRatePerSecond";
    public static final String SET_MMDR = "setMmdr";
    public static final String MMDR_GENERATION_ENABLE = "mmdrGenerationEnable";
    public static final String MMDR_GENERATION_COMPRESSION_TYPE = "mmdrGenerationCompressionType";
    public static final String MMDR_GENERATION_RATE_PER_SEC = "mmdrGenerationRatePerSecond";
    /**
     * dynamicGrouping and enableVoipReports each take one value.
     */
    public static final String DYNAMIC_GROUPING = "dynamicGrouping";
    public static final String ENABLE_VOIP_REPORTS = "enableVoipReports";

    /**
     * captivePortal is a flag; passphrase and redirectionTechique each take one value. Keys are
     * matched exactly as written, so the command line must use redirectionTechique spelled as it
     * is here.
     */
    public static final String CAPTIVE_PORTAL = "captivePortal";
    public static final String PASSPHRASE = "passphrase";
    public static final String REDIRECTION_TECHIQUE = "redirectionTechique";

    /**
     * Unlike most set commands, setDeviceLicense and setDeviceBandwidth take one value each rather
     * than acting as flags; activationSerial also takes one value.
     */
    public static final String SET_NE_LICENSE_OPTIONS = "setDeviceLicense";
    public static final String NE_ACT_SERIAL_OPTION = "activationSerial";
    public static final String SET_NE_BANDWIDTH_OPTIONS = "setDeviceBandwidth";
    public static final String GET_DEVICE_OPTION = "getDevice";
    public static final String DEVICE_NAME = "deviceName";

    /**
     * getNIC and getLAG are created without setArgs, so they take no value; updateNic and
     * updateLag are flags with zero values. Every NIC and LAG attribute key below takes exactly
     * one value. The accepted words for speed, duplexMode, actOnFail and usage are listed in
     * HELP_NIC_LAG_FOOTER and are not checked by these definitions.
     */
    public static final String GET_NIC_OPTION = "getNIC";
    public static final String GET_LAG_OPTION = "getLAG";
    public static final String UPDATE_NIC_OPTION = "updateNic";
    public static final String NIC_NAME_OPTION = "nicName";
    public static final String SPEED_OPTION = "speed";
    public static final String DUPLEX_MODE_OPTION = "duplexMode";
    public static final String ACT_ON_FAIL_OPTION = "actOnFail";
    public static final String USAGE_OPTION = "usage";
    public static final String UPDATE_LAG_OPTION = "updateLag";
    public static final String LAG_NAME_OPTION = "lagName";
    /**
     * addLagMembers and deleteLagMembers take one value and no separator is set, so a member list
     * such as SB_7_L1,SB_7_L2 from the footer example reaches the parsed result as that single
     * string.
     */
    public static final String ADD_LAG_MEMBERS_OPTION = "addLagMembers";
    public static final String DELETE_LAG_MEMBERS_OPTION = "deleteLagMembers";
    public static final String LAG_DISTR_FUNCTION = "distributionFunction";
    public static final String LAG_MODE = "lagMode";
    public static final String LAG_MAC_ADDR_POLICY = "macAddrPolicy";
    public static final String LAG_MIN_ACTIVE_PORTS = "minActivePorts";

    /**
     * All these read commands are created without setArgs and take no value. For getDeviceGeneral,
     * getDeviceIPProperty and setDeviceGeneral the description differs from the key (getNeGeneral,
     * getNEIPProperty, setNeGeneral). That changes only help text; the command line still needs
     * the key.
     */
    public static final String GET_NETWORK_OPTION = "getNetwork";
    public static final String GET_DATE_OPTION = "getDate";
    public static final String GET_SECURITY_OPTION = "getSecurity";
    public static final String GET_IDENTIFICATION_OPTION = "getIdentification";
    public static final String GET_SNMP_OPTION = "getDeviceSNMP";
    public static final String GET_ASIP_OPTION = "getASIP";
    public static final String GET_NE_GENERAL_OPTION = "getDeviceGeneral";
    public static final String GET_NE_IP_PROPERTY_OPTION = "getDeviceIPProperty";
    public static final String SET_NE_GENERAL_OPTION = "setDeviceGeneral";
    /**
     * setMultiPolicyEnable, setInternalToExternal and setExternalToInternal each take one value,
     * unlike the neighbouring set commands.
     */
    public static final String SET_MULTIPOLICY_ENABLE = "setMultiPolicyEnable";
    public static final String SET_INTERNAL_TO_EXTERNAL = "setInternalToExternal";
    public static final String SET_EXTERNAL_TO_INTERNAL = "setExternalToInternal";

    /**
     * adminStatus and trafficService each take one value and carry short readable descriptions in
     * help.
     */
    public static final String ADMIN_STATUS_OPTION = "adminStatus";
    public static final String TRAFFIC_SERVICE_OPTION = "trafficService";
    /**
     * allSources and operatorSources accept up to 1000 values each. HELP_FOOTER example 2 passes
     * source1 source2 ... sourceN after operatorSources as separate words, and each word becomes
     * one value until the next option token or the limit is reached.
     */
    public static final String ALL_SOURCES_OPTION = "allSources";
    public static final String OPERATOR_SOURCES_OPTION = "operatorSources";
    /**
     * The tracking-rate, blacklist-down and operatorDirectory keys each take one value.
     */
    public static final String UPDATE_SERVER_TRACKING_RATE_OPTION = "updateServerTrackingRate";
    public static final String UPDATE_SERVER_BLACKLIST_DOWN_OPTION = "updateServerBlacklistDown";
    public static final String OPERATOR_DIRECTORY_OPTION = "operatorDirectory";
    /**
     * The key is Operational_mode, with a capital O and an underscore, and takes one value. Help
     * prints the description urlMonitoringOpMode beside it, but only the key is matched when
     * parsing.
     */
    public static final String URL_MONITORING_OP_MODE_OPTION = "Operational_mode";
    /**
     * enforcementMode and SNMPStatNotify each take one value; distributeWSFiles is a zero-value
     * flag.
     */
    public static final String ENFORCEMENT_MODE = "enforcementMode";
    public static final String SNMP_STAT_NOTIFY = "SNMPStatNotify";
    public static final String DISTRIBUTE_WEBSAFE_FILES = "distributeWSFiles";
    public static final String UPDATE_TIMEOUT = "updateTimeout";
    public static final String UPDATE_TIMEOUT_ENABLE = "updateTimeoutEnable";
    /**
     * getAlarms and setAlarm are zero-value flags; the five alarm keys that follow each take one
     * value. HELP_FOOTER example 3 shows setAlarm followed by an id option.
     */
    public static final String SET_ALARM = "setAlarm";
    public static final String GET_ALARMS = "getAlarms";

    public static final String ALARM_EVENT_ACTION_ID = "alarmEventActionId";
    public static final String ALARM_DEVICE_ID = "alarmDeviceId";
    public static final String ALARM_CONFIG_ID = "alarmConfigId";
    public static final String ALARM_TUBE_ID = "alarmTubeId";
    public static final String ALARM_PARAMS = "alarmParams";

    /**
     * getAllParams, getParam and setParam are created without setArgs and take no value.
     * paramName, paramSubName and the five typed set*Param keys each take one value.
     */
    public static final String GET_ALL_PARAMS = "getAllParams";
    public static final String GET_PARAM = "getParam";
    public static final String SET_PARAM = "setParam";
    public static final String PARAM_NAME = "paramName";
    public static final String PARAM_SUB_NAME = "paramSubName";
    public static final String SET_STRING_PARAM = "setStringParam";
    public static final String SET_INTEGER_PARAM = "setIntegerParam";
    public static final String SET_DATE_PARAM = "setDateParam";
    public static final String SET_TEXT_PARAM = "setTextParam";
    public static final String SET_DESCRIPTION_PARAM = "setDescriptionParam";

    /**
     * The four proxy-server commands are zero-value flags; setIpAddress and setPort each take one
     * value.
     */
    public static final String ADD_PROXY_SERVER = "addProxyServer";
    public static final String UPDATE_PROXY_SERVER = "updateProxyServer";
    public static final String DELETE_PROXY_SERVER = "deleteProxyServer";
    public static final String GET_PROXY_SERVER = "getProxyServer";

    public static final String SET_IP_ADDRESS = "setIpAddress";
    public static final String SET_PORT = "setPort";

    /**
     * addWorkServer and getAllWorkServers are flags. setType, setDescription and setName take one
     * value each, while setParams accepts up to 50 values.
     */
    public static final String ADD_WORK_SERVER = "addWorkServer";
    public static final String GET_ALL_WORK_SERVERS = "getAllWorkServers";
    public static final String SET_TYPE = "setType";
    public static final String SET_PARAMS = "setParams";
    public static final String SET_DESCRIPTION = "setDescription";
    public static final String SET_NAME = "setName";

    /**
     * setEnterpriseSnmp and getEnterpriseSnmp are flags. The timeout, community, trap-target
     * add/delete and IPv4/IPv6 receiver keys take one value each. For the two target keys the help
     * description (snmpTrapTargetsAdd, snmpTrapTargetsDelete) differs from the key, which is
     * snmpSubagentTargetsAdd or snmpSubagentTargetsDelete.
     */
    public static final String SET_ENTERPRISE_SNMP = "setEnterpriseSnmp";
    public static final String GET_ENTERPRISE_SNMP = "getEnterpriseSnmp";
    public static final String SNMP_TIMEOUT = "snmpTimeout";
    public static final String SNMP_COMMUNITY = "snmpSubagentCommunity";
    public static final String SNMP_TRAP_TARGETS_ADD = "snmpSubagentTargetsAdd";
    public static final String SNMP_TRAP_TARGETS_DELETE = "snmpSubagentTargetsDelete";
    public static final String SNMP_IP_TARGET_RECEIVER = "snmpIpTrapReceiver";
    public static final String SNMP_IPV6_TARGET_RECEIVER = "snmpIpv6TrapReceiver";

    /**
     * getEnterpriseServers, setEnterpriseServers and smtpPrimaryServerDelete take no value. The
     * SMTP add/delete IP, auth, user, pass, port, dispatch-address and allowed-host keys take one
     * value each.
     */
    public static final String GET_ENTERPRISE_SERVERS = "getEnterpriseServers";
    public static final String SET_ENTERPRISE_SERVERS = "setEnterpriseServers";
    public static final String SMTP_SERVER_IP_ADD = "smtpServerIpAdd";
    public static final String SMTP_SERVER_IP_DELETE = "smtpServerIpDelete";
    public static final String SMTP_AUTH = "smtpAuth";
    public static final String SMTP_PASS = "smtpPass";
    public static final String SMTP_USER = "smtpUser";
    public static final String SMTP_PORT = "smtpServerPort";
    public static final String SMTP_PRIM_SRV_DELETE = "smtpPrimaryServerDelete";
    public static final String DISPATCH_EMAIL_ADDR = "dispatchEmailAddr";
    public static final String ADD_ALLOWED_HOSTS = "addAllowedHosts";
    public static final String DELETE_ALLOWED_HOSTS = "deleteAllowedHosts";
    public static final String ALL_HOSTS_ALLOWED = "allHostsAllowed";

    /**
     * getDeviceSecurityTopic, getDeviceAccessList and updateDeviceAccessList are flags, and addIps
     * and deleteIps take one value. unrestrictedAccessAllowed takes none, so only its presence on
     * the command line can carry meaning.
     */
    public static final String GET_DEVICE_SECURITY_TOPIC = "getDeviceSecurityTopic";
    public static final String GET_DEVICE_ACCESS_LIST = "getDeviceAccessList";
    public static final String UPDATE_DEVICE_ACCESS_LIST = "updateDeviceAccessList";
    public static final String ADD_IPS_PARAM = "addIps";
    public static final String DELETE_IPS_PARAM = "deleteIps";
    public static final String UNRESTRICTED_ACCESS_ALLOWED_PARAM = "unrestrictedAccessAllowed";
    public static final String TRUE_VALUE = "TRUE";
    public static final String FALSE_VALUE = "FALSE";

    /**
     * This is assigned to each HelpFormatter's defaultWidth before printing, so help lines wrap at
     * 100 characters instead of the library default of 74.
     */
    private static final int DEFAULT_WIDTH = 100;
    /**
     * This is passed as the first argument of HelpFormatter.printHelp, which is the command-line
     * syntax slot, so the text appears after "usage:". The caller's message fills the header slot
     * instead.
     */
    public static final String HELP_HEADER = "configurationCLI";
    /**
     * Read from the platform once at class load. On Windows this is carriage return plus line
     * feed, elsewhere a single line feed, and every footer below is joined with it.
     */
    public static final String LF = System.getProperty("line.separator");
    /**
     * Built by concatenation at class load, because LF comes from a system property and is not a
     * compile-time constant. LF must stay declared above this field, since Java rejects a
     * simple-name reference in an initializer to a static field declared later in the same class.
     */
    public static final String HELP_FOOTER = "Some configurationCLI examples:"
	    + LF + "Example 1:Get Configuration : " + LF + "-  ConfigurationCli.bat -getWebsafeOptions" + LF
	    + "Example 2:Set some Configuration : " + LF + "ConfigurationCli.bat  -setWebsafe  -portalURL www.portal.url -operatorDirectory c:\\filename -operatorSources source1 source2 source3 source4 sourceN" + LF
	    + "Example 3: get all the alarms list "+ LF +"-getAlarms "+ LF +"-setAlarm -eventActionId 3  " + LF
	    + "Example 4: set NX license: " + LF + "-setNxLicense -key <license key> -serial <serial number>" + LF
		+ "Example 5: fetch Cell Sectors: " + LF + "-fetchCellSectors -prefix <name or part of name> -filePath < file path>";


    /**
     * Footer for printAsymHelp, documenting the device format used with addAsymDevices. Each
     * device is name:asymmetric:dqos, with TRUE or FALSE in the last two places, and devices are
     * separated by semicolons. A file given through addAsymDevicesFile holds one such entry per
     * line.
     */
    public static final String HELP_ASYM_FOOTER = "Some configurationCLI Asymmetry examples:"
	    + LF + "Example 1:Create Asymmetric Group : " + LF 
	    + "ConfigurationCli.bat -createAsymGroup -asymGroupName AS_GROUP " +
	    		" -asymGroupDesc \"Group description\" -healthCheck TRUE " +
	    		"-addAsymDevices 127.0.0.1:TRUE:TRUE;127.0.0.2:TRUE:TRUE;127.0.0.3:TRUE:TRUE" + LF
	    +"Syntax for each device definition: <DEVICE NAME>:<Asymmetric Enable>(value: TRUE or FALSE):<DQOS Enable>(value: TRUE or FALSE)"+LF
	    +"Delimiter between devices parameters is \":\", delimiter between devices is \";\" "+LF
	    +"Example 2:Delete Asymmetry Group : "+LF
	    +"ConfigurationCli.bat -deleteAsymGroup -asymGroupName AS_GROUP"+LF
	    +"Example 3:Create Asymmetric Group (read device parameters from file) : "+LF
	    +"ConfigurationCli.bat -createAsymGroup -asymGroupName AS_GROUP  -asymGroupDesc \"Group description\"" +
	    		" -healthCheck TRUE -addAsymDevicesFile c:\\Temp\\AsymCLI\\asymDevices.txt"+LF
	    +"File syntax example:" + LF +"127.0.0.1:TRUE:TRUE" + LF + "127.0.0.2:TRUE:TRUE" +LF +"127.0.0.3:TRUE:TRUE" + LF 
	    +"Example 4:Get Asymmetry Group if exists - prints whole included data"+ LF
	    +"ConfigurationCli.bat -getAsymGroups";
	    
    /**
     * Footer for printNicsLagsHelp. It carries the value words for speed, duplexMode, actOnFail
     * and usage and states which keys belong together. These rules live only in this text and are
     * not encoded in the option definitions.
     */
    public static final String HELP_NIC_LAG_FOOTER = "Some configurationCLI set NIC and LAG examples:"
	    + LF + "updateNic [speed][duplexMode][actOnFail][usage] - optional parameters, one of them should be defined with value" + LF
	    + "Mandatory parameters:  \"setDevice\"/\"deviceName\"/\"updateNic\""  + LF 
	    + "Speed options: [Auto/10Mbps/100Mbps/1000Mbps/10Gbps/40Gbps/100Gbps]"  + LF 
	    + "Mode options: [Auto/HalfDuplex/FullDuplex]"  + LF 
	    + "Action On Fail options: [NoAction/FailPairedPort/FailAllPorts/BypassDevice]"  + LF 
	    + "Usage options: [Network/ExternalSwitchedRedirection/ExternalDirectRedirection/Cloned/MediaSwiftStorage/Asymmetry"  + LF 
	    + "/Management/System/VDCExpansion/LAGMember/Cluster]"  + LF 
	    + "Example:"  + LF 
	    + "ConfigurationCli.bat -setDevice -deviceName SGVE12  -updateNic -nicName L1(00:50:56:B5:2B:86) -speed 10Gbps -duplexMode FullDuplex -actOnFail FailAllPorts -usage LAGMember"  + LF 
	    + LF
	    + "updateLag lagName [addLagMembers/deleteLagMembers][usage]"   + LF 
	    + "mandatory parameters \"setDevice\"/\"deviceName\"/\"lagName\""   + LF 
	    + "Both addLagMembers/deleteLagMembers cannot be defined at the same command, values is list of Nic labels(names) with \",\"(quota) delimiter"   + LF 
	    + "Usage option values are the same as for updateNic command"   + LF 
	    + "Examples:"   + LF 
	    + "ConfigurationCli.bat -setDevice -deviceName SGT -updateLag -lagName LAG1 -deleteLagMembers SB_7_L1,SB_7_L2"  + LF 
	    + "ConfigurationCli.bat -setDevice -deviceName SGT -updateLag -lagName LAG1 -addLagMembers SB_7_L1,SB_7_L2"   + LF 
	    + "ConfigurationCli.bat -setDevice -deviceName SGT -updateLag -lagName LAG1 -usage Asymmetry"   + LF 
	    + "ConfigurationCli.bat -setDevice -deviceName SGT -updateLag -lagName LAG1 -usage ExternalSwitchedRedirection"   + LF 
	    + "ConfigurationCli.bat -setDevice -deviceName SGT -updateLag -lagName LAG1 -addLagMembers SB_7_L1,SB_7_L2,SB_7_L3"   + LF 
	    + "To get NICs/LAGs help use: "  + LF
	    + "ConfigurationCli.bat -help -part UPDATE_NIC_LAG_OPTION";
    
    /**
     * setAccounting and getAccounting are zero-value flags; ExportRootDir, interval,
     * timeToKeepFiles and mode each take one value. ExportRootDir starts with a capital E while
     * its help description reads exportRootDir. Keys match exactly, so the command line needs the
     * capital.
     */
    public static final String SET_ACCOUNTING = "setAccounting";
    public static final String GET_ACCOUNTING = "getAccounting";
    public static final String EXPORT_ROOT_DIR = "ExportRootDir";
    public static final String INTERVAL = "interval";
    public static final String TIME_TO_KEEP_FILES = "timeToKeepFiles";

    public static final String MODE = "mode";

    /**
     * setDate is a flag; datetime and timezone take one value each.
     */
    public static final String SET_DATE_OPTIONS = "setDate";
    public static final String DATETIME = "datetime";
    public static final String TIMEZONE = "timezone";

    /**
     * The constant name and its key differ: the key is setDeviceIdentification. It is a zero-value
     * flag, and every identification key declared after it, from gateway through directAccess,
     * takes exactly one value.
     */
    public static final String DEVICE_IP_OPTION = "setDeviceIdentification";
    public static final String GATEWAY = "gateway";
    public static final String HOST = "host";
    public static final String COC_IP_ADDRESS = "cocIpAddress";
    public static final String COC_NETWORK_MASK = "cocNetworkMask";
    public static final String DOMAIN_NAME = "domainName";
    public static final String COC_GATEWAY = "cocGateway";
    public static final String GATEWAY_INBAND = "gatewayInband";
    public static final String GATEWAY_OB = "gatewayOB";
    public static final String GATEWAY_OUTBAND = "gatewayOutband";
    public static final String IP_ADDRESS = "ipAddress";
    public static final String IP_ADDRESS_INBAND = "ipAddressInband";
    public static final String IP_ADDRESS_OUTBAND = "ipAddressOutband";
    public static final String MANAGMENT_STATUS = "managmentStatus";
    public static final String VLANID = "vlanId";
    public static final String VLAN_ID_INBAND = "vlanIdInband";
    public static final String VLAN_ID_OUTBAND = "vlanIdOutband";
    public static final String NETWORK_MASK = "networkMask";
    public static final String NETWORK_MASK_INBAND = "networkMaskInband";
    public static final String NETWORK_MASK_OUTBAND = "networkMaskOutband";
    public static final String DIRECT_ACCESS = "directAccess";

    /**
     * setServiceProtector is a flag; SPIp, SPUser and SPPass take one value each.
     */
    public static final String SET_SERVICE_PROTECTOR = "setServiceProtector";
    public static final String SP_IP = "SPIp";
    public static final String SP_USER = "SPUser";
    public static final String SP_PASS = "SPPass";

    /**
     * setSNMP is a flag and the four SNMP identity keys take one value each. These keys mix upper
     * and lower case and must be typed exactly.
     */
    public static final String SET_SNMP = "setSNMP";
    public static final String CONTACT = "SNMPcontact";
    public static final String SNMP_LOCATION = "SNMPLocation";
    public static final String SYSTEM_DESCRIPTION = "SNMPSysDescription";
    public static final String SYSTEM_NAME = "SNMPSysName";

    /**
     * setSecurity is a flag. The console timeout and every security switch from enhancedTcpSec
     * through unlimitedAccess take one value each.
     */
    public static final String SET_SECURITY_OPTIONS = "setSecurity";
    public static final String CONSOLE_TELNET_TIMEOUT = "consoleTelnetTimeout";

    public static final String ENHANCED_TCP_SEC = "enhancedTcpSec";
    public static final String HTTP = "httpEnabled";
    public static final String IS_PING_ENABLED = "pingEnabled";
    public static final String IS_TELNET_ENABLED = "telnetEnabled";
    public static final String LCD_ENABLED = "lcdEnabled";
    public static final String SSH_ENABLED = "sshEnabled";
    public static final String SSL_ENABLED = "sslEnabled";
    public static final String UNLIMITED_ACCESS = "unlimitedAccess";

    /**
     * setNetworking is a flag; spanningTree, learningBridge and doubleSession take one value each.
     */
    public static final String SET_NETWORKING_OPTIONS = "setNetworking";
    public static final String SPANNING_TREE_STATUS = "spanningTree";
    public static final String IS_LEARNING_BRIDGE_ENABLED = "learningBridge";
    public static final String DOUBLE_SESSION = "doubleSession";

    /**
     * deviceMode, bypassUnit, udsState, enablePDPI, enableIPV6, httpMultipleGets and
     * internalDqosStatus each take one value.
     */
    public static final String DEVICE_MODE = "deviceMode";
    public static final String BYPASS_UNIT = "bypassUnit";

    public static final String UDS_STATE = "udsState";
    public static final String ENABLE_PDPI = "enablePDPI";

    public static final String ENABLE_IPV6 = "enableIPV6";
    public static final String HTTP_MULTIPLE_GEST = "httpMultipleGets";
    
    /**
     * tetheringDetect, selectiveBypass and the VLAN-group and host-list name keys each take one
     * value.
     */
    public static final String TETHERING_DETECT = "tetheringDetect";
    public static final String SELECTIVE_BYPASS = "selectiveBypass";
    public static final String VLAN_GROUP_NAME = "vlanGroupName";
    public static final String HOST_LIST_NAME = "hostListName";
    public static final String BYPASSED_HOST_LIST_NAME = "bypassedHostListName";
    public static final String BLOCKED_HOST_LIST_NAME = "blockedHostListName";

    public static final String INTERNAL_DQOS_STATUS = "internalDqosStatus";

    /**
     * getNetAwareness and setNetAwareness are created without setArgs and take no value;
     * workingMode and the congestion, clear and interval times take one value each. The three
     * congestion-service-plan keys accept up to two values each.
     */
    public static final String GET_NET_AWARENESS_OPTION = "getNetAwareness";
    public static final String SET_NET_AWARENESS_OPTION = "setNetAwareness";
    public static final String SET_WORKING_MODE = "workingMode";
    public static final String SET_CONGESTION_TIME = "congestionTime";
    public static final String SET_CLEAR_TIME = "clearTime";
    public static final String SET_INTERVAL_TIME = "intervalTime";
    public static final String EDIT_CONGESTION_SERVICE_PLAN = "editCongestionServicePlan";
    public static final String ADD_CONGESTION_SERVICE_PLAN = "addCongestionServicePlan";
    public static final String REMOVE_CONGESTION_SERVICE_PLAN = "removeCongestionServicePlan";
    public static final String UPLOAD_FILE = "uploadFile";

    /**
     * internal and external are value words for hostListNetworkSide, which takes one value; they
     * are not registered as option keys.
     */
    public static final String HOST_LIST_NETWORK_SIDE_INTERNAL = "internal";
    public static final String HOST_LIST_NETWORK_SIDE_EXTERNAL = "external";
    public static final String HOST_LIST_NETWORK_SIDE =  "hostListNetworkSide";

    /**
     * Unlike uploadFile, which is a flag, uploadCmtsInfoFile takes one value.
     */
    public static final String UPLOAD_CMTS_INFO_FILE            = "uploadCmtsInfoFile";

    /**
     * The three CMTS interval keys and the two threshold keys take one value each. The CMTS
     * congestion-service-plan keys below accept up to four values each, twice the limit of the
     * non-CMTS plan keys.
     */
    public static final String CMTS_CHANNEL_UPDATE_INTERVAL = "cmtsChannelUpdateInterval";
    public static final String CMTS_INTERFACE_UPDATE_INTERVAL = "cmtsInterfaceUpdateInterval";
    public static final String CMTS_INTERFACE_CLEARANCE_INTERVAL = "cmtsInterfaceClearanceInterval";
    public static final String CMTS_CONGESTION_THRESHOLD = "cmtsCongestionThreshold";
    public static final String CMTS_CLEARANCE_THRESHOLD = "cmtsClearanceThreshold";

    public static final String EDIT_CMTS_CONGESTION_SERVICE_PLAN = "editCmtsCongestionServicePlan";
    public static final String ADD_CMTS_CONGESTION_SERVICE_PLAN = "addCmtsCongestionServicePlan";
    public static final String REMOVE_CMTS_CONGESTION_SERVICE_PLAN = "removeCmtsCongestionServicePlan";

    /**
     * getCmtsReportStatus is a flag. cmtsFilterNames accepts up to 250 values, so many names can
     * follow it as separate words; the direction, interface-type and congestion-state filters take
     * one value each.
     */
    public static final String GET_CMTS_REPORT_STATUS                = "getCmtsReportStatus";

    public static final String CMTS_FILTER_NAMES                     = "cmtsFilterNames";
    public static final String CMTS_FILTER_DIRECTION                 = "cmtsFilterDirection";
    public static final String CMTS_FILTER_INTERFACE_TYPE            = "cmtsFilterInterfaceType";
    public static final String CMTS_FILTER_CONGESTION_STATE          = "cmtsFilterCongestionState";

    /**
     * A flag; its help description reads reloadProductCapabilitiesFromDB while the key to type is
     * reloadProductCapabilities.
     */
    public static final String RELOAD_PRODUCT_CAPABILITIES_OPTION = "reloadProductCapabilities";
    /**
     * getSmp, setSmp and getRadiusTargets are flags. addRadiusTargets accepts up to 11 values and
     * updateRadiusTargets up to 10, both as separate words, while deleteRadiusTargets takes one.
     */
    public static final String GET_SMP_OPTION = "getSmp";
    public static final String SET_SMP_OPTION = "setSmp";
    public static final String GET_SMP_TARGET = "getRadiusTargets";
    public static final String ADD_SMP_TARGET = "addRadiusTargets";
    public static final String DELETE_SMP_TARGET = "deleteRadiusTargets";
    public static final String UPDATE_SMP_TARGET = "updateRadiusTargets";
    /**
     * getGeneral and setGeneral are flags; each key from workingEnv through enableIpTimeout takes
     * one value.
     */
    public static final String GET_GENERAL = "getGeneral";
    public static final String SET_GENERAL = "setGeneral";
    public static final String SET_WORKING_ENVIRONMENT = "workingEnv";
    public static final String SET_DOMAIN_TYPE = "domainType";
    public static final String SET_MAX_SUBS_PER_SMP = "maxSubsPerSmp";
    public static final String SET_DEFAULT_SP = "defaultServicePlan";
    public static final String SET_IP_SESSION_PER_SUBS = "ipSessionPerSubs";
    public static final String SET_BLOCK_NEW_SUBS = "blockNewSubs";
    public static final String SET_IP_LEASE_TIME = "ipLeaseTime";
    public static final String SET_ENABLE_TIMEOUT_TRAP = "enableTimeoutTrap";
    public static final String SET_INACTIVITY_TIME = "inactivityTime";
    public static final String SET_ENABLE_IP_TIMEOUT = "enableIpTimeout";
    /**
     * getBillingDomain and setBillingDomain are flags; the two paths, the intervals, the trigger,
     * recordVolume and discardZeroRecords take one value each. timeInterval shares its string with
     * POLLING_TIME_INTERVAL, so both constants name one option.
     */
    public static final String GET_BILLING_DOMIN = "getBillingDomain";
    public static final String SET_BILLING_DOMIN = "setBillingDomain";
    public static final String PRIMARY_PATH = "primaryPath";
    public static final String ALTERNATIVE_PATH = "alternativePath";
    public static final String TIME_INTERVAL = "timeInterval";
    public static final String FILE_CLOSURE_TIME_INTERVAL = "fileClosureTimeInterval";
    public static final String RECORD_GENERATION_TRIGGER = "recordGenerationTrigger";
    public static final String RECORD_VOLUME = "recordVolume";
    public static final String DISCARD_ZERO_RECORDS = "discardZeroRecords";
    /**
     * getSessionParameters and setSessionParameter are flags. isPCRF, isOCS, isBillingDomain,
     * isSDR, value and parameterName take one value each, as do rai, tai, userLocation, plmn and
     * ratType.
     */
    public static final String GET_SESSION_PARAMETER = "getSessionParameters";
    public static final String SET_SESSION_PARAMETER = "setSessionParameter";
    public static final String IS_PCRF = "isPCRF";
    public static final String IS_OCS = "isOCS";
    public static final String IS_BILLING_DOMAIN = "isBillingDomain";
    public static final String IS_SDR = "isSDR";
    public static final String SET_VALUE = "value";
    public static final String SET_PARAMETER_NAME = "parameterName";
    public static final String RAI = "rai";
    public static final String TAI = "tai";
    public static final String USER_LOCATION = "userLocation";
    public static final String PLMN = "plmn";
    public static final String RAT_TYPE = "ratType";
    /**
     * getPolicyAndCharging and setPolicyAndCharging are flags. policySource, onlineManager,
     * billingDomain, sdrCollection and dynamicRule each take one value; billingDomain is a
     * different key from getBillingDomain and setBillingDomain.
     */
    public static final String GET_POLICY_AND_CHARGING = "getPolicyAndCharging";
    public static final String SET_POLICY_AND_CHARGING = "setPolicyAndCharging";
    public static final String POLICY_SOURCE = "policySource";
    public static final String ONLINE_CHARGING_MANAFER = "onlineManager";
    public static final String BILLING_DOMAIN_COMMUNICATION = "billingDomain";
    public static final String SDR_COLLECTION_STATUS = "sdrCollection";
    public static final String DYNAMIC_RULE = "dynamicRule";
    /**
     * setNxLicense and getNxLicense are flags; key and serial take one value each, matching
     * HELP_FOOTER example 4.
     */
    public static final String SET_NX_LICENSE = "setNxLicense";
    public static final String GET_NX_LICENSE = "getNxLicense";
    public static final String KEY_OPTION = "key";
    public static final String SERIAL_OPTION = "serial";

    /**
     * fetchCellSectors is a flag; prefix, filePath and cellCount take one value each. filePath is
     * the same string as FILE_PATH below, so FILE_PATH_OPTION and FILE_PATH refer to one option,
     * registered twice with the same one-value setting.
     */
    public static final String FETCH_CELL_SECTORS = "fetchCellSectors";
    public static final String PREFIX_OPTION = "prefix";
    public static final String FILE_PATH_OPTION= "filePath";
    public static final String CELL_COUNT= "cellCount";

	/**
	 * A zero-value flag.
	 */
	public static final String GET_SLOTS_AND_BOARDS_OPTION = "getSlotsAndBoards";

	/**
	 * All eight DM output record, fields, triggers and filtering-rules keys here are zero-value
	 * flags. The text-carrying keys after them each take one value.
	 */
	public static final String GET_DM_OUTPUT_RECORDS = "getDMOutputRecords";
	public static final String GET_DM_OUTPUT_RECORD_DETAILS = "getDMOutputRecordDetails";
	public static final String ADD_DM_OUTPUT_RECORD = "addDMOutputRecord";
	public static final String UPDATE_DM_OUTPUT_RECORD = "updateDMOutputRecord";
	public static final String DELETE_DM_OUTPUT_RECORD = "deleteDMOutputRecord";
    public static final String DM_OUTPUT_FIELDS = "outputFields";
    public static final String DM_INPUT_FILTERING_RULES = "inputFilteringRules";
    public static final String DM_OUTPUT_TRIGGERS = "outputTriggers";
    // Add/Update DM output
	public static final String VERSION = "version";
	public static final String FORMAT = "format";
	public static final String FORMAT_PARAMS = "formatParams";
	public static final String DESCRIPTION = "description";
	public static final String CROSS_UNITS = "crossUnits";
	public static final String STREAMS = "streams";
	public static final String CSV_QUOTATION_MARKS = "csvQuotationsMarks";
	public static final String CSV_DELIMITER_CHAR = "csvDelimiterCharacter";
	// Add DM Output Field
	public static final String ADD_FIELDS = "addFields";
	public static final String DM_BUCKET_TYPE = "bucketType";
	public static final String DM_SOURCE_FIELD = "sourceField";
	public static final String OPERATOR = "operator";
	public static final String OBFUSCATION = "obfuscation";
	public static final String EXPORT_ENABLE = "exportEnable";
	public static final String PERSISTENT = "persistent";
	public static final String EXTENSION_MANDATORY = "extensionMandatory";
	public static final String TEXT_DECODING = "textDecoding";
	// Update DM Output Field
	public static final String FIELD_NAME = "fieldName";
	public static final String UPDATE_FIELD = "updateField";
	// Delete DM Output Field
	public static final String INDEX = "index";
	public static final String DELETE_FIELDS = "deleteFields";
	// Add Trigger
	public static final String TRIGGER_NAME = "triggerName";
    public static final String TIME_DRIVEN_TYPE = "timeDrivenType";
	public static final String TIMEOUT = "timeout";
	public static final String ADD_TRIGGER = "addTrigger";
    public static final String EXPORT_RECORD = "exportRecord";
    public static final String RESET_PERSISTANCE = "resetPersistance";
    public static final String UPDATE_TRIGGER= "updateTrigger";
    public static final String DELETE_TRIGGER = "deleteTrigger";
    public static final String FIELD_LIST = "fieldList";
    public static final String ID = "ID";
    public static final String OUTPUT_BUCKET_CONSENT_FIELD_1 = "consentField1";
    public static final String OUTPUT_BUCKET_CONSENT_FIELD_2 = "consentField2";
    public static final String OUTPUT_FIELD_DEFAULT_VALUE = "defaultValue";
    public static final String OUTPUT_FIELD_OPT_OUT_OBSCURE = "optOutObscure";
    public static final String OUTPUT_FIELD_MULTISOURCE_OPERATOR = "multisourceOperator";

	/**
	 * getDMOutputProfiles and getDMOutputProfileDetails are flags, and outputRecordName takes one
	 * value. The add, delete and update profile and output-record commands below are flags too,
	 * with folderName and fileSchemaName taking one value each.
	 */
	public static final String GET_DM_OUTPUT_PROFILES = "getDMOutputProfiles";
	public static final String GET_DM_OUTPUT_PROFILES_DETAILS = "getDMOutputProfileDetails";
	public static final String OUTPUT_RECORD_NAME = "outputRecordName";
	// Add DM output profile
	public static final String ADD_DM_OUTPUT_PROFILE = "addDMOutputProfile";
	public static final String FOLDER_NAME = "folderName";
	public static final String FILE_SCHEMA_NAME = "fileSchemaName";
	// Delete DM output profile
	public static final String DELETE_DM_OUTPUT_PROFILE = "deleteDMOutputProfile";
	// Update DM output profile
	public static final String UPDATE_DM_OUTPUT_PROFILE = "updateDMOutputProfile";
	// Add Output record
	public static final String ADD_OUTPUT_RECORD = "addOutputRecord";
	// Update output record
	public static final String UPDATE_OUTPUT_RECORD = "updateOutputRecord";
	// Delete output record
	public static final String DELETE_OUTPUT_RECORD = "deleteOutputRecord";

	/**
	 * The four filtering-rule-set commands and getDMGlobalInputFilteringRule are flags; ruleName
	 * takes one value.
	 */
	public static final String ADD_DM_GLOBAL_INPUT_FILTERING_RULE_SET = "addDMGlobalInputFilteringRuleSet";
	public static final String GET_DM_GLOBAL_INPUT_FILTERING_RULE = "getDMGlobalInputFilteringRule";
	public static final String DELETE_DM_GLOBAL_INPUT_FILTERING_RULE = "deleteDMGlobalInputFilteringRule";
	public static final String ADD_INPUT_FILTERING_RULE_SET = "addInputFilteringRuleSet";
	public static final String DELETE_INPUT_FILTERING_RULE = "deleteInputFilteringRule";
	public static final String RULE_NAME = "ruleName";

	/**
	 * The get and set DM commands in this block, including the encryption-key pair, are zero-value
	 * flags. profileName, profileNewName, profileDescr, escapeChar and the file, retention and
	 * push settings take one value each, except general and setPush, which take none.
	 */
	public static final String SET_DM_PROFILE_ESCAPE_CHAR = "setDmProfileEscapeChar";
    /**
     * The global trigger timeout get and set keys are registered twice with the same zero-value
     * settings. The later entries replace the earlier ones under the same keys.
     */
    public static final String GET_DM_GLOBAL_TRIGGER_TIMEOUT = "getDmGlobalTriggerTimeout";
    public static final String SET_DM_GLOBAL_TRIGGER_TIMEOUT = "setDmGlobalTriggerTimeout";
    public static final String GET_DM_FIELD_EXTENSION = "getDmFieldExtension";
    public static final String SET_DM_FIELD_EXTENSION = "setDmFieldExtension";
    public static final String GET_DM_EK = "getDmEncryptionKey";
    public static final String SET_DM_EK = "setDmEncryptionKey";
    public static final String PROFILE_NAME = "profileName";
    public static final String PROFILE_NEW_NAME = "profileNewName";
    public static final String ESCAPE_CHAR = "escapeChar";
    public static final String PROFILE_DESCRIPTION = "profileDescr";
    public static final String GENERAL_OPTION = "general";
    public static final String SET_FILE_COMPRESS = "setFileCompress";
    public static final String SET_FILE_SIZE_LIMIT = "setFileSizeLimit";
    public static final String SET_FILE_CLOSE_TIME_INTERVAL = "setFileCloseTimeInterval";
    public static final String NAME = "name";
    public static final String SET_RETENTION_PERIOD = "setRetentionPeriod";
    public static final String SET_ENABLE_PUSH = "setEnablePush";
    public static final String SET_PUSH = "setPush";
    public static final String SET_PUSH_METHOD = "setPushMethod";
    public static final String SET_USERNAME = "setUsername";
    public static final String SET_SERVER = "setServer";
    public static final String SET_PASSWORD= "setPassword";
    public static final String SET_PATH = "setPath";
    public static final String SET_SSH_KEY_FILE = "setSSHKeyFile";
    public static final String PRIMARY_SERVER = "primaryServer";
    public static final String SECONDARY_SERVER = "secondaryServer";
    /**
     * NO_DNS is a value word and is not registered; primaryServer and secondaryServer each take
     * one value.
     */
    public static final String SERVER_NO_DNS_SERVER = "NO_DNS";
    
    /**
     * Takes one value.
     */
    public static final String SET_DEFAULT_CAPTIVE_PORTAL ="defaultCaptivePortal";

    /**
     * addSyslog and removeSyslog accept up to 250 values each. The get/set connection and enabled
     * commands are flags, and syslogEnabled takes one value.
     */
    public static final String ADD_SYSLOG = "addSyslog";
    public static final String REMOVE_SYSLOG = "removeSyslog";
    
    public static final String GET_SYSLOG_CONNECTIONS = "getSyslogConnections";
    public static final String SET_SYSLOG_CONNECTIONS = "setSyslogConnections";

    public static final String GET_SYSLOG_ENABLED = "getSyslogEnabled";
    public static final String SET_SYSLOG_ENABLED = "setSyslogEnabled";
    public static final String IS_SYSLOG_ENABLED = "syslogEnabled";

    /**
     * The four CS system commands are flags; csSystemName, biHaGroupName, biName, transportMethod,
     * username and password take one value each. csSystemName is registered again later with the
     * same settings, and password shares its string with NPP_USER_PASSWORD.
     */
    public static final String CREATE_CS_SYSTEM = "createCsSystem";
    public static final String UPDATE_CS_SYSTEM = "updateCsSystem";
    public static final String DELETE_CS_SYSTEM = "deleteCsSystem";
    public static final String GET_CS_SYSTEM = "getCsSystem";

    public static final String CS_SYSTEM_NAME = "csSystemName";
    public static final String BI_HA_GROUP_NAME = "biHaGroupName";
    public static final String BI_NAME = "biName";
    public static final String TRANSPORT_METHOD = "transportMethod";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    /**
     * setAggregations takes one value; addEtlGroup, updateEtlGroup and deleteEtlGroup are flags;
     * setSnmpIps and etlName take one value.
     */
    public static final String SET_ETL_GROUP_TO_CLEARSEE_SYSTEM = "setEtlGroupToClearsee";
    public static final String SET_AGGREGATIONS = "setAggregations";
    public static final String ADD_ETL_GROUP = "addEtlGroup";
    public static final String UPDATE_ETL_GROUP = "updateEtlGroup";
    public static final String SET_SNMP_IPS = "setSnmpIps";
    public static final String ETL_NAME = "etlName";

    /**
     * maxPendingExtractFiles and dwsNames take one value; setDws and setDms are flags.
     */
    public static final String SET_MAX_PENDING_EXTRACT_FILES = "maxPendingExtractFiles";
    public static final String SET_DWS = "setDws";
    public static final String DWS_NAMES = "dwsNames";
    public static final String SET_DMS = "setDms";

    /**
     * The constant is DMS_PARAMS but the key is setDmsParams; it takes one value.
     */
    public static final String DMS_PARAMS = "setDmsParams";
    public static final String DELETE_ETL_GROUP = "deleteEtlGroup";

    /**
     * location, externalDmsDataCollection, reportMode, weekend, busyHours, workHours,
     * smartDataExportOnly and wspDeploymentMode take one value each, but timeIndication is a
     * zero-value flag.
     */
    public static final String LOCATION = "location";
    public static final String EXTERNAL_DMS_DATA_COLLECTION = "externalDmsDataCollection";
    public static final String CS_REPORT_MODE = "reportMode";
    public static final String CS_TIME_INDICATION = "timeIndication";
    public static final String CS_WEEKEND = "weekend";
    public static final String CS_BUSY_HOURS = "busyHours";
    public static final String CS_WORK_HOURS = "workHours";
    public static final String CS_SMART_DATA = "smartDataExportOnly";

    public static final String CS_WSP_DEPLOYMENT_MODE = "wspDeploymentMode";

    /**
     * setDataSourceFiles is a flag and the five file-path keys take one value each. The
     * data-export config set and get commands are flags, and filePath takes one value.
     */
    public static final String SET_DATA_SOURCE_FILES = "setDataSourceFiles";
    public static final String SET_SUBSCRIBERS_FILE_PATH = "setSubscribersFilePath";
    public static final String SET_DEVICES_FILE_PATH = "setDevicesFilePath";
    public static final String SET_IANA_FILE_PATH = "setIanaFilePath";
    public static final String SET_NETWORK_ACCESS_TECHNOLOGY_FILE_PATH = "setNetworkAccessTechnologyFilePath";
    public static final String SET_SUBNET_MAP_FILE_PATH = "setSubnetMapFilePath";

    public static final String SET_DATA_EXPORT_CONFIG_FILE = "setDataExportConfigFile";
    public static final String GET_DATA_EXPORT_CONFIG_FILE = "getDataExportConfigFile";

    public static final String FILE_PATH = "filePath";
	/**
	 * setSessionUpdatesParameter and setSdSubscription are flags.
	 */
	public static final String SET_SESSION_UPDATES_PARAMETER = "setSessionUpdatesParameter";
    public static final String SET_SD_SUBSCRIPTION = "setSdSubscription";
    /**
     * Typed as Object and bound to the very same strings as the two set constants, so each get
     * name and its set name are one registered key. Passing them where a String is required needs
     * a cast.
     */
    public static final Object GET_SESSION_UPDATES_PARAMETER = SET_SESSION_UPDATES_PARAMETER;
    public static final Object GET_SD_SUBSCRIPTION = SET_SD_SUBSCRIPTION;

    /**
     * addRTFilters and removeRTFilters are flags; rtRuleIds and rtRules take one value each.
     */
    public static final String ADD_RT_FILTERS = "addRTFilters";
    public static final String REMOVE_RT_FILTERS = "removeRTFilters";
    public static final String CS_RT_RULE_IDS = "rtRuleIds";
    public static final String CS_RT_RULES = "rtRules";

	/**
	 * removeAndSetDeviceConfiguration, dumpCache, getReturnCodeDescription and createFullSetup are
	 * flags. returnCode and the seven address keys from deviceIp to wspFilterIp1 take one value
	 * each.
	 */
	public static final String REMOVE_AND_SET_DEVICE_CONFIGURATION = "removeAndSetDeviceConfiguration";
	public static final String DUMP_CACHE = "dumpCache";
    public static final String GET_RETURN_CODE_DESCRIPTION = "getReturnCodeDescription";
    public static final String RETURN_CODE = "returnCode";
	public static final String CREATE_FULL_SETUP = "createFullSetup";
	public static final String DEVICE_IP = "deviceIp";
	public static final String DEVICE_IP1 = "deviceIp1";
	public static final String SMP_IP = "smpIp";
	public static final String DM_IP = "dmIP";
	public static final String CS_BI_DW_IP = "csBiDwIp";
	public static final String WSP_FILTER_IP = "wspFilterIp";
	public static final String WSP_FILTER_IP1 = "wspFilterIp1";

    /**
     * All five Facebook get and set commands are zero-value flags, including
     * setFacebookPollingTimeInterval. The one-value timeInterval key (POLLING_TIME_INTERVAL) is a
     * separate option.
     */
    public static final String GET_FACEBOOK_TRAFFIC_CONTROL_CONFIGURATION = "getFacebookTrafficControlConfiguration";
    public static final String SET_FACEBOOK_TRAFFIC_CONTROL_CONFIGURATION = "setFacebookTrafficControlConfiguration";
    public static final String GET_FACEBOOK_REVISION_CONFIGURATION = "getFacebookRevisionConfiguration";
	public static final String SET_FACEBOOK_REVISION_CONFIGURATION = "setFacebookRevisionConfiguration";
	public static final String SET_FACEBOOK_POLLING_TIME_INTERVAL = "setFacebookPollingTimeInterval";

    /**
     * These keys use underscores, as in vendor_password and carrier_id, and must be typed that
     * way. Each takes one value.
     */
    public static final String VENDOR_PASSWORD = "vendor_password";
    public static final String CARRIER_ID = "carrier_id";
    public static final String FACEBOOK_API_URL = "facebook_api_url";
    public static final String PERIODIC_UPDATE = "periodic_update";
    public static final String REPORT = "report";
    public static final String REVISION_ID = "revision_id";
    public static final String REVISION_TS = "revision_ts";

    /**
     * category, element, addCategory and removeCategory each take one value.
     */
    public static final String REVISION_CATEGORY = "category";
    public static final String REVISION_ELEMENT = "element";
    public static final String ADD_REVISION_CATEGORY = "addCategory";
    public static final String REMOVE_REVISION_CATEGORY = "removeCategory";
    public static final String POLLING_TIME_INTERVAL = "timeInterval";

	/**
	 * Takes one value.
	 */
	public static final String UPLOAD_NETWORK_INTERFACE_FILE = "uploadNetworkInterfaceFile";

	/**
	 * Every QoE key from setQoeCdcDevices to setQoeBwDynamicSensitivityMethod takes exactly one
	 * value. Two carry help descriptions that differ from their keys
	 * (setQoeendBaselineTimeInterval, setQoeIntervalRttBaseline); the keys to type are the
	 * constant values.
	 */
	public static final String SET_QOE_CDC_DEVICES = "setQoeCdcDevices";
	public static final String SET_QOE_CDC_DYNAMIC_BW_UPDATE_MODE = "setQoeCdcDynamicBwUpdateMode";
	public static final String SET_QOE_SENSITIVITY_LEVEL = "setQoeSensitivityLevel";
	public static final String SET_QOE_START_BASELINE_TIME_INTERVAL = "setQoeStartBaselineTimeInterval";
	public static final String SET_QOE_END_BASELINE_TIME_INTERVAL = "setQoeEndBaselineTimeInterval";
	public static final String SET_QOE_INTERNAL_RTT_BASELINE = "setQoeInternalRttBaseline";
	public static final String SET_QOE_INBOUND_PACKET_DROP_BASELINE = "setQoeInboundPacketDropBaseline";
	public static final String SET_QOE_OUTBOUND_PACKET_DROP_BASELINE = "setQoeOutboundPacketDropBaseline";
	public static final String SET_QOE_INTERNAL_RTT_CONGESTION_THREASHOLD = "setQoeInternalRttCongestionThreashold";
	public static final String SET_QOE_INBOUND_PACKET_DROP_CONGESTION_THREASHOLD = "setQoeInboundPacketDropCongestionThreashold";
	public static final String SET_QOE_OUTBOUND_PACKET_DROP_CONGESTION_THREASHOLD = "setQoeOutboundPacketDropCongestionThreashold";
	public static final String SET_QOE_INTERNAL_RTT_CLEARANCE_THREASHOLD = "setQoeInternalRttClearanceThreashold";
	public static final String SET_QOE_INBOUND_PACKET_DROP_CLEARANCE_THREASHOLD = "setQoeInboundPacketDropClearanceThreashold";
	public static final String SET_QOE_OUTBOUND_PACKET_DROP_CLEARANCE_THREASHOLD = "setQoeOutboundPacketDropClearanceThreashold";
	public static final String SET_QOE_BW_UPDATES_MINIMUM_INTERVAL = "setQoeBwUpdatesMinimumInterval";
	public static final String SET_QOE_BW_UPDATE_CHANGE_PERCENTAGE = "setQoeBwUpdateChangePercentage";
	public static final String SET_QOE_BW_UPDATE_CHANGE_ABSOLUTE = "setQoeBwUpdateChangeAbsolute";
	public static final String SET_QOE_BW_DYNAMIC_INBOUND_LOWER_LIMIT = "setQoeBwDynamicInboundLowerLimit";
	public static final String SET_QOE_BW_DYNAMIC_OUTBOUND_LOWER_LIMIT = "setQoeBwDynamicOutboundLowerLimit";
	public static final String SET_QOE_BW_DYNAMIC_SESITIVITY_METHOD = "setQoeBwDynamicSensitivityMethod";
	/**
	 * getNetUnitInterfaceStatus and title are flags; netunit_names, inbound_status,
	 * outbound_status, output_format and file take one value each.
	 */
	public static final String GET_NETUNIT_INTERFACE_STATUS = "getNetUnitInterfaceStatus";
	public static final String NETUNIT_NAMES = "netunit_names";
	public static final String INBOUND_STATUS = "inbound_status";
	public static final String OUTBOUND_STATUS = "outbound_status";
	public static final String OUTPUT_FORMAT =  "output_format";
	public static final String TITLE = "title";
	public static final String FILE = "file";
	/**
	 * setUserAwareness is a flag; setGroupSpMapping, setExcludeIps, setExcludeUsers and
	 * setOneTimeRedirect take one value each.
	 */
	public static final String SET_USER_AWARENESS = "setUserAwareness";
	public static final String SET_GROUP_SP_MAPPING = "setGroupSpMapping";
	public static final String SET_EXCLUDE_IPS = "setExcludeIps";
	public static final String SET_EXCLUDE_USERS = "setExcludeUsers";
	public static final String SET_ONE_TIME_REDIRECT = "setOneTimeRedirect";

    /**
     * The account commands are flags. Several NPP keys share strings with keys defined elsewhere:
     * description, email, role, password and deviceName. Where two constants share a string,
     * Options holds one entry, the last one registered, so its value count applies to both
     * constants.
     */
    public static final String UPDATE_NPP_ACCOUNT = "updateNppAccount";
    public static final String ADD_NPP_ACCOUNT = "addNppAccount";
    public static final String DELETE_NPP_ACCOUNT = "deleteNppAccount";
    public static final String NPP_ACCOUNT_NAME = "accountName";
    public static final String NPP_ACCOUNT_DESCRIPTION = "description";
    public static final String NPP_ACCOUNT_MAX_VC = "maxRules";
    public static final String NPP_ACCOUNT_EMAIL = "email";
    public static final String NPP_ACCOUNT_ADMIN= "admin";

    /**
     * updateUser, deleteUser and addUser are also the strings of UPDATE_USER, DELETE_USER and
     * ADD_USER. The NPP forms are registered first, updateUser and addUser with one value. The
     * later registrations with zero values replace them, so in the final set all three take no
     * value.
     */
    public static final String UPDATE_NPP_USER = "updateUser";
    public static final String DELETE_NPP_USER = "deleteUser";
    public static final String ADD_NPP_USER = "addUser";

    public static final String NPP_USER_NAME = "userName";
    public static final String NPP_USER_DESCRIPTION = "userDescription";
    public static final String NPP_USER_FIRST_NAME = "firstName";
    public static final String NPP_USER_LAST_NAME = "lastName";
    public static final String NPP_USER_PASSWORD = "password";
    public static final String NPP_USER_EMAIL = "userEmail";
    public static final String NPP_USER_ROLE = "role";

    /**
     * removePipe, addPipe, line and pipe take one value each. NPP_DEVICE is the deviceName key,
     * registered first near the top and again later with the same one-value setting.
     */
    public static final String NPP_REMOVE_PIPE = "removePipe";
    public static final String NPP_ADD_PIPE = "addPipe";
    public static final String NPP_LINE = "line";
    public static final String NPP_PIPE = "pipe";
    public static final String NPP_DEVICE = "deviceName";


    /**
     * All four user commands are flags; email, role and phone take one value each.
     */
    public static final String ADD_USER = "addUser";
    public static final String UPDATE_USER = "updateUser";
    public static final String DELETE_USER = "deleteUser";
    public static final String GET_USERS = "getUsers";

    public static final String EMAIL = "email";
    public static final String USER_ROLE = "role";
    public static final String PHONE = "phone";
    
    /**
     * The three group commands are flags and are the only options printAsymHelp shows. The name,
     * description, healthCheck, device-list and device-file keys take one value each, so the whole
     * semicolon-separated device list in the footer example must be one token.
     */
    public static final String CREATE_ASYM_GROUP = "createAsymGroup";
    public static final String DELETE_ASYM_GROUP = "deleteAsymGroup";
    public static final String GET_ASYM_GROUPS = "getAsymGroups";
    public static final String ASYM_GROUP_NAME = "asymGroupName";
    public static final String ASYM_GROUP_DESC = "asymGroupDesc";
    public static final String HEALTH_CHECK = "healthCheck";
    public static final String ADD_ASYM_DEVICES = "addAsymDevices";
    /**
     * addVlanDefinition takes one value.
     */
    public static final String ADD_VLAN_DEFINITION = "addVlanDefinition";
    public static final String ADD_ASYM_DEVICES_FILE = "addAsymDevicesFile";
    
    /**
     * The five websafe user commands, the black- and white-list get and save commands, the
     * category commands and loadWebSafeImportFile are flags.
     */
    public static final String ADD_WEBSAFE_USER = "addWebSafeUser";
    public static final String UPDATE_WEBSAFE_USER = "updateWebSafeUser";
    public static final String DELETE_WEBSAFE_USER = "deleteWebSafeUser";
    public static final String GET_WEBSAFE_USERS = "getWebSafeUsers";
    public static final String GET_WEBSAFE_AUTHENTICATED_USER = "getWebSafeAuthenticatedUser";
    public static final String GET_WEBSAFE_BLACK_LIST_OPTION = "getWSBlackList";
    public static final String SAVE_WEBSAFE_BLACK_LIST_OPTION = "saveWSBlackList";

    public static final String GET_WEBSAFE_BLACK_LIST_CATEGORY_OPTION = "getWSCategoryBlackList";
    public static final String ADD_WEBSAFE_BLACK_LIST_CATEGORY_OPTION = "addWSCategoryBlackList";

    public static final String LOAD_WEBSAFE_IMPORT_FILE_OPTION = "loadWebSafeImportFile";
    
    /**
     * filename, setDateTimeFormat, expDate, saveBlackList, saveWhiteList, filter, listType,
     * isSaveWS and saveMode each take one value. Their help descriptions spell out the expected
     * words, for example append or overwrite for saveMode.
     */
    public static final String FILE_NAME_OPTION = "filename";
    public static final String SET_WEBSAFE_DATE_TIME_OPTION = "setDateTimeFormat";
    public static final String WEB_SAFE_EXP_DATE = "expDate";
    public static final String WEB_SAVE_BLACK_LIST_FILE = "saveBlackList";
    public static final String WEB_SAVE_LIST_TYPE_FILE= "listType";

    public static final String WEB_SAVE_FILTER = "filter";
    public static final String WEB_SAVE_WHITE_LIST_FILE = "saveWhiteList";
    public static final String WEB_SAVE_IS_SAVE = "isSaveWS";
    public static final String WEB_SAVE_MODE_OPTION = "saveMode";

    public static final String GET_WEBSAFE_WHITE_LIST_OPTION = "getWSWhiteList";
    public static final String SAVE_WEBSAFE_WHITE_LIST_OPTION = "saveWSWhiteList";
    /**
     * setHttpMonitoring is a flag; defaultPolicy takes one value.
     */
    public static final String SET_HTTP_MONITORING = "setHttpMonitoring";
    public static final String DEFAULT_POLICY_ACTION = "defaultPolicy";

     /**
      * setGenericEvent, severity, add and delete take one value each. list_all,
      * controlPlaneIdentifierName and networkDomainIdentifier are registered with zero values, so
      * they can be present or absent but carry no text.
      */
     public static final String SET_CUSTOM_EVENT = "setGenericEvent";
     public static final String SEVERITY = "severity";
     public static final String ADD = "add";
     public static final String DELETE = "delete";
     public static final String LIST_ALL = "list_all";
     
     public static final String CONTROL_PLANE_IDENTIFIER_NAME = "controlPlaneIdentifierName";
     public static final String NETWORK_DOMAIN_IDENTIFIER = "networkDomainIdentifier";
     
     /**
      * setSnmpV3ClientUser is a flag; the security name and level, the two passwords and the two
      * protocols take one value each. The auth-password key is snmpv3authPass while its neighbours
      * start with v3.
      */
     public static final String SET_SNMPV3_CLIENT_USER = "setSnmpV3ClientUser";
     
     public static final String SNMPV3_SECURITY_NAME = "v3secName";
     public static final String SNMPV3_SECURITY_LEVEL = "v3secLevel";
     public static final String SNMPV3_AUTH_PASS = "snmpv3authPass";
     public static final String SNMPV3_ENC_PASS = "v3encPass";
     public static final String SNMPV3_AUTH_PROTOCOL = "v3authProtocol";
     public static final String SNMPV3_PRIV_PROTOCOL = "v3privProtocol";

    /**
     * setDatabasePassword accepts up to two values.
     */
    public static final String SET_DATABASE_PASSWORD = "setDatabasePassword";
    /**
     * Assigned only by the static initializer below. The field has no initializer of its own, so
     * nothing resets it after that block stores the instance.
     */
    private static ConfigurationOptionBuilder instance;

    // Singleton is created eagerly; failure to build the options is fatal
    static {
	// If construction throws, the error and its cause are logged and a new RuntimeException
	// carrying only the message is thrown, so the original exception is visible only in the log.
	// Thrown from a static initializer, it surfaces as ExceptionInInitializerError on first use of
	// the class, and later uses fail with NoClassDefFoundError.
	try {
	    instance = new ConfigurationOptionBuilder();
	} catch (Exception e) {
	    String errMsg = "Could Not Initialize Monitor Option Builder";
	    LogUtils.error(ConfigurationOptionBuilder.class, errMsg, e);
	    throw new RuntimeException(errMsg);
	}
    }

    /**
     * Constant names are case-sensitive Java identifiers, so PCRFbased and QoEMobile keep their
     * capitals. Ordinals follow declaration order: disabled is 0 and QoEMobile is 5.
     */
    public enum workingModeOption{disabled,standAlone,PCRFbased,cmts,QoE,QoEMobile}
    public enum workingEnvironmentOption{staticSubscribers,floatingSubscribers}
    public enum domainTypeOption{ipDomain,subscriberDomain}
    public enum ipSessionPerSubsOption{multipleIpSessionPerSubs,singleIpSessionPerSubs,singleIpSessionPerSubsApn}
    /**
     * disable is declared first, so its ordinal is 0 and enable is 1.
     */
    public enum EnableDisableOption{disable,enable}

    /**
     * Seventeen constants in this order. userLocation also appears in
     * sessionUpdatesParameterNameOption, and ratType appears in both that enum and
     * sdSubscriptionOption. These are separate types, so the same word yields a different enum
     * value in each.
     */
    public enum sessionParameterNameOption{sgsnAddress, userLocation, ggsnAddress, mccMncImsi, mccMncGgsn, mccMncSgsn , imeisv, msTimeZone, ratType, chargingId, ipCanType, acctSessionId,
                                  msisdn, imsi, calledStationId, framedIpAddress, framedIpv6Address}
    public enum sessionUpdatesParameterNameOption{userLocation, mccMncGgsn, rai, ratType}
    /**
     * This enum spells user_location with an underscore, while the other two parameter enums use
     * userLocation, so a lookup by name must use each enum's own spelling.
     */
    public enum sdSubscriptionOption{rai, tai, user_location, plmn, ratType}
    /**
     * LTE and NA are constants in both ratTypeOption and ipCanTypeOption, as distinct values of
     * distinct types.
     */
    public enum ratTypeOption{UMTS,GPRS,NA,HSPA,LTE,CDMA}
    public enum ipCanTypeOption{GPRS_UMTS,LTE,NA}
    /**
     * Ids are stored explicitly and are not the ordinals: conditional_gx has ordinal 2 but id 3,
     * and no constant has id 2.
     */
    public enum PolicySourceOption {
        radius(0),
        pcrf(1),
        conditional_gx(3);

        /**
         * Fixed per constant by its constructor argument.
         */
        private final int id;
        PolicySourceOption(int id) { this.id = id; }
        public int getId() { return id;}

        /**
         * Maps an id back to its constant with an explicit switch rather than by ordinal, so the
         * gap at 2 is kept. getByID(3) returns conditional_gx, while getByID(2), a negative id or
         * any id above 3 returns null, which callers must handle. Adding a constant also requires
         * adding its case here.
         */
        public static PolicySourceOption getByID(int id) {
            switch(id) {
                case 0:
                    return radius;
                case 1:
                    return pcrf;
                case 3:
                    return conditional_gx;
                default:
                    return null;
            }
        }
    }
    /**
     * Each of these declares off first, so off has ordinal 0 in all four.
     */
    public enum onlineManagerOption{off,ocsAndGy}
    public enum billingDomainOption{off,cdr}
    public enum sdrCollectionOption{off,on}
    public enum dynamicRuleOption{off,on}


    /**
     * Returns the instance created by the static initializer. A failed construction aborts class
     * initialization, so any caller that reaches this method gets a non-null instance.
     */
    public static ConfigurationOptionBuilder getInstance() {
	return instance;
    }

    /**
     * Returns the shared static set itself, not a copy. Options added or changed through the
     * returned object therefore show up in later printHelp output and in every other caller's
     * view.
     */
    public Options getOptions() {
	return options;
    }

    /**
     * Filled by the constructor while the static block above runs. It must keep having no
     * initializer: static initializers run in textual order, so an initializer here, such as new
     * Options(), would run after the constructor and discard every option it registered.
     */
    private static Options options;

    /**
     * Prints the full help with an empty header message.
     */
    public void printHelp() {
	printHelp("");
    }

    /**
     * A new formatter is built per call, so the width setting never carries over between calls.
     * HelpFormatter writes to standard output, lists options sorted by key rather than in
     * registration order, and ends with HELP_FOOTER.
     */
    public void printHelp(String message) {
	HelpFormatter formatter = new HelpFormatter();
	formatter.defaultWidth = DEFAULT_WIDTH;
	formatter.printHelp(HELP_HEADER, message, options, HELP_FOOTER);
    }

    /**
     * Builds a separate three-option set from fresh Option objects via getOption instead of using
     * the shared set. This help therefore shows only the asymmetry commands and none of their
     * value keys; the footer carries the syntax for those keys. The shared options field is not
     * touched.
     */
    public void printAsymHelp(String message) {
	HelpFormatter formatter = new HelpFormatter();
	Options asymOptions = new Options();
	asymOptions.addOption(getOption(CREATE_ASYM_GROUP,CREATE_ASYM_GROUP,false,0));
	asymOptions.addOption(getOption(DELETE_ASYM_GROUP,DELETE_ASYM_GROUP,false,0));
	asymOptions.addOption(getOption(GET_ASYM_GROUPS,GET_ASYM_GROUPS,false,0));
	formatter.defaultWidth = DEFAULT_WIDTH;
	formatter.printHelp(HELP_HEADER, message, asymOptions, HELP_ASYM_FOOTER);
    }

    /**
     * Same pattern as printAsymHelp, with only updateNic and updateLag. The per-attribute keys and
     * their value words are described in HELP_NIC_LAG_FOOTER rather than listed as options.
     */
    public void printNicsLagsHelp(String message) {
	HelpFormatter formatter = new HelpFormatter();
	Options nicLagOptions = new Options();
	nicLagOptions.addOption(getOption(UPDATE_NIC_OPTION,UPDATE_NIC_OPTION,false,0));
	nicLagOptions.addOption(getOption(UPDATE_LAG_OPTION,UPDATE_LAG_OPTION,false,0));
	formatter.defaultWidth = DEFAULT_WIDTH;
	formatter.printHelp(HELP_HEADER, message, nicLagOptions, HELP_NIC_LAG_FOOTER);
    }

    /**
     * Creates an Option whose description is shown in help and sets its value count. A count of 0
     * makes a flag, 1 a single value, a larger n at most n values, and -2 unlimited values. Option
     * construction can reject a key with IllegalArgumentException, which here would abort class
     * initialization through the static block.
     */
    private Option getOption(String name, String description,
	    boolean required, int args) {
	Option option = new Option(name, description);
	option.setRequired(required);
	option.setArgs(args);
	return option;
    }

    /**
     * Runs once, from the static initializer, and stores a fresh Options in the static field
     * before adding to it. Two registration styles follow, the getOption helper and inline new
     * Option with setRequired and setArgs. Both give the same result, and inline options without
     * setArgs take no value.
     */
    private ConfigurationOptionBuilder() {
	options = new Options();

	// One local is reused for every inline option. Each addOption call stores the current Option
	// before the variable is pointed at a new one; an addOption moved below the next new Option
	// would lose the earlier option.
	Option option;

	options.addOption(getOption(SET_EXTERNAL_AUTHENTICATION_OPTION,SET_EXTERNAL_AUTHENTICATION_OPTION,false,0));
	options.addOption(getOption(GET_EXTERNAL_AUTHENTICATION_OPTION,GET_EXTERNAL_AUTHENTICATION_OPTION,false,0));
	options.addOption(getOption(ENABLE_EXTERNAL_AUTHENTICATION_OPTION,ENABLE_EXTERNAL_AUTHENTICATION_OPTION,false,1));
	options.addOption(getOption(CLIENT_IDENTIFIER_OPTION,CLIENT_IDENTIFIER_OPTION,false,1));
	options.addOption(getOption(RADIUS_REQUEST_TIMEOUT_OPTION,RADIUS_REQUEST_TIMEOUT_OPTION,false,1));
	options.addOption(getOption(TACACS_REQUEST_TIMEOUT_OPTION,TACACS_REQUEST_TIMEOUT_OPTION,false,1));
	options.addOption(getOption(REQUEST_RETRIES_OPTION,REQUEST_RETRIES_OPTION,false,1));
	options.addOption(getOption(LDAP_BASE_DN_OPTION,LDAP_BASE_DN_OPTION,false,1));
	options.addOption(getOption(LDAP_UPDATE_ROLES_OPTION,LDAP_UPDATE_ROLES_OPTION,false,1));
	options.addOption(getOption(ADD_EXTERNAL_SERVERS_OPTION,ADD_EXTERNAL_SERVERS_OPTION,false,-2));
	options.addOption(getOption(DELETE_EXTERNAL_SERVERS_OPTION,DELETE_EXTERNAL_SERVERS_OPTION,false,-2));
	options.addOption(getOption(UPDATE_EXTERNAL_SERVERS_OPTION,UPDATE_EXTERNAL_SERVERS_OPTION,false,-2));
	
	
	
	// Created without setArgs, so these three take no value.
	option = new Option(REMOTE_NXS_ADD, REMOTE_NXS_ADD);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(REMOTE_NXS_UPDATE, REMOTE_NXS_UPDATE);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(REMOTE_NXS_DELETE, REMOTE_NXS_DELETE);
	option.setRequired(false);
	options.addOption(option);

	// -2 is the unlimited marker, so remote_nxs gathers every following word up to the next
	// option.
	option = new Option(REMOTE_NXS, REMOTE_NXS);
	option.setRequired(false);
	option.setArgs(-2);
	options.addOption(option);

	option = new Option(GET_WEBSAFE_OPTION, GET_WEBSAFE_OPTION);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_WEBSAFE_OPTION, SET_WEBSAFE_OPTION);
	option.setRequired(false);
	options.addOption(option);

	// First registration of help. It is replaced by the zero-value registration near the end of
	// the constructor, which stores a new Option under the same key.
	option = new Option(HELP_OPTION, HELP_OPTION);
	option.setRequired(false);
	options.addOption(option);

    // The readable description is what help prints beside -setNXGeneral.
    option = new Option(SET_GENERAL_NX, "Set general NX definitions.");
    option.setRequired(false);
    options.addOption(option);

    option = new Option(GET_GENERAL_NX, "Get general NX definitions.");
    option.setRequired(false);
    options.addOption(option);

	option = new Option(ADMIN_STATUS_OPTION, "Admin status");
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(TRAFFIC_SERVICE_OPTION, "Traffic service");
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	// 1000 is an upper bound, not a requirement. With two words supplied, the option holds two
	// values and parsing continues normally.
	option = new Option(ALL_SOURCES_OPTION, ALL_SOURCES_OPTION);
	option.setRequired(false);
	option.setArgs(1000);
	options.addOption(option);

	option = new Option(OPERATOR_SOURCES_OPTION, OPERATOR_SOURCES_OPTION);
	option.setRequired(false);
	option.setArgs(1000);
	options.addOption(option);

	option = new Option(UPDATE_SERVER_TRACKING_RATE_OPTION,
		UPDATE_SERVER_TRACKING_RATE_OPTION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(UPDATE_SERVER_BLACKLIST_DOWN_OPTION,
		UPDATE_SERVER_BLACKLIST_DOWN_OPTION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(OPERATOR_DIRECTORY_OPTION,OPERATOR_DIRECTORY_OPTION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	// Key Operational_mode, description urlMonitoringOpMode. Help shows both, but only the key is
	// matched when parsing.
	option = new Option(URL_MONITORING_OP_MODE_OPTION, "urlMonitoringOpMode");
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SNMP_STAT_NOTIFY, SNMP_STAT_NOTIFY);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(ENFORCEMENT_MODE, "enforcement mode");
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(DISTRIBUTE_WEBSAFE_FILES, DISTRIBUTE_WEBSAFE_FILES);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	option = new Option(GET_ALARMS, GET_ALARMS);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	option = new Option(SET_ALARM, SET_ALARM);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	option = new Option(ALARM_EVENT_ACTION_ID, ALARM_EVENT_ACTION_ID);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(ALARM_DEVICE_ID, ALARM_DEVICE_ID);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(ALARM_CONFIG_ID, ALARM_CONFIG_ID);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(ALARM_TUBE_ID, ALARM_TUBE_ID);
	option.setRequired(false);
	option.setArgs(1);

	// This addOption stores the alarmTubeId option built just above. It must stay before the
	// variable is reassigned to alarmParams, or alarmTubeId would never reach the set.
	options.addOption(option);
	option = new Option(ALARM_PARAMS, ALARM_PARAMS);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);


	option = new Option(GET_DEVICE_OPTION, GET_DEVICE_OPTION);
	option.setRequired(false);
	options.addOption(option);

	// deviceName takes one value here and is registered again later through NPP_DEVICE with the
	// same setting; the later entry is the one kept.
	option = new Option(DEVICE_NAME, DEVICE_NAME);
	option.setRequired(false);
	option.setArgs(1);

	options.addOption(option);



	option = new Option(GET_NIC_OPTION, GET_NIC_OPTION);
	option.setRequired(false);
	options.addOption(option);


	option = new Option(GET_LAG_OPTION, GET_LAG_OPTION);
	option.setRequired(false);
	options.addOption(option);


	option = new Option(GET_NETWORK_OPTION, GET_NETWORK_OPTION);
	option.setRequired(false);
	options.addOption(option);


	option = new Option(GET_DATE_OPTION, GET_DATE_OPTION);
	option.setRequired(false);
	options.addOption(option);


	option = new Option(GET_SECURITY_OPTION, GET_SECURITY_OPTION);
	option.setRequired(false);
	options.addOption(option);


	option = new Option(GET_IDENTIFICATION_OPTION, GET_IDENTIFICATION_OPTION);
	option.setRequired(false);
	options.addOption(option);


	option = new Option(GET_SNMP_OPTION, GET_SNMP_OPTION);
	option.setRequired(false);
	options.addOption(option);


	// The description getNeGeneral differs from the key getDeviceGeneral; only help text is
	// affected.
	option = new Option(GET_NE_GENERAL_OPTION, "getNeGeneral");
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_NE_GENERAL_OPTION, "setNeGeneral");
	option.setRequired(false);
	options.addOption(option);


	option = new Option(SET_MULTIPOLICY_ENABLE, SET_MULTIPOLICY_ENABLE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_INTERNAL_TO_EXTERNAL, SET_INTERNAL_TO_EXTERNAL);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_EXTERNAL_TO_INTERNAL, SET_EXTERNAL_TO_INTERNAL);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);


	option = new Option(GET_NE_IP_PROPERTY_OPTION, "getNEIPProperty");
	option.setRequired(false);
	options.addOption(option);


	option = new Option(GET_ASIP_OPTION, GET_ASIP_OPTION);
	option.setRequired(false);
	options.addOption(option);

	// First of two identical registrations; the second, just below, replaces this entry.
	option = new Option(EMBEDDED_SENSOR_ACTIVATION, EMBEDDED_SENSOR_ACTIVATION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(EMBEDDED_SENSOR_ACTIVATION,
		EMBEDDED_SENSOR_ACTIVATION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_DEVICE_OPTION, SET_DEVICE_OPTION);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);


	// setAccounting and getAccounting make the zero value count explicit with setArgs(0).
	option = new Option(SET_ACCOUNTING, SET_ACCOUNTING);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);


	option = new Option(GET_ACCOUNTING, GET_ACCOUNTING);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);


	// Key ExportRootDir with a capital E; the lower-case description is only help text.
	option = new Option(EXPORT_ROOT_DIR, "exportRootDir");
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(INTERVAL, "Interval");
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(TIME_TO_KEEP_FILES, TIME_TO_KEEP_FILES);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(MODE, MODE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	// part takes one value. The NIC/LAG footer shows it used as -help -part UPDATE_NIC_LAG_OPTION.
	option = new Option(PART, "Part");
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_DATE_OPTIONS, SET_DATE_OPTIONS);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	option = new Option(DATETIME, DATETIME);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(TIMEZONE, TIMEZONE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);


	// Description and key are both setDeviceIdentification; the constant name DEVICE_IP_OPTION
	// does not match its key.
	option = new Option(DEVICE_IP_OPTION, "setDeviceIdentification");
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);


	option = new Option(GATEWAY, GATEWAY);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);


	option = new Option(HOST, HOST);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(COC_IP_ADDRESS, COC_IP_ADDRESS);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(COC_NETWORK_MASK, COC_NETWORK_MASK);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(DOMAIN_NAME, DOMAIN_NAME);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(COC_GATEWAY, COC_GATEWAY);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(GATEWAY_INBAND, GATEWAY_INBAND);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(GATEWAY_OB, GATEWAY_OB);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(GATEWAY_OUTBAND, GATEWAY_OUTBAND);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(IP_ADDRESS, IP_ADDRESS);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(IP_ADDRESS_INBAND, IP_ADDRESS_INBAND);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(IP_ADDRESS_OUTBAND, IP_ADDRESS_OUTBAND);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(MANAGMENT_STATUS, MANAGMENT_STATUS);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(VLANID, VLANID);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(VLAN_ID_INBAND, VLAN_ID_INBAND);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(VLAN_ID_OUTBAND, VLAN_ID_OUTBAND);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(NETWORK_MASK, NETWORK_MASK);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(NETWORK_MASK_INBAND, NETWORK_MASK_INBAND);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(NETWORK_MASK_OUTBAND, NETWORK_MASK_OUTBAND);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(DIRECT_ACCESS, DIRECT_ACCESS);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_SERVICE_PROTECTOR, SET_SERVICE_PROTECTOR);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	option = new Option(SP_IP, SP_IP);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SP_USER, SP_USER);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SP_PASS, SP_PASS);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_SNMP, SET_SNMP);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	option = new Option(CONTACT, CONTACT);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SNMP_LOCATION, SNMP_LOCATION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SYSTEM_DESCRIPTION, SYSTEM_DESCRIPTION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SYSTEM_NAME, SYSTEM_NAME);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);


	option = new Option(SET_SECURITY_OPTIONS, SET_SECURITY_OPTIONS);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);


	option = new Option(CONSOLE_TELNET_TIMEOUT, CONSOLE_TELNET_TIMEOUT);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);


	option = new Option(ENHANCED_TCP_SEC, ENHANCED_TCP_SEC);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(HTTP, HTTP);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(IS_PING_ENABLED, IS_PING_ENABLED);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(IS_TELNET_ENABLED, IS_TELNET_ENABLED);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(LCD_ENABLED, LCD_ENABLED);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SSH_ENABLED, SSH_ENABLED);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SSL_ENABLED, SSL_ENABLED);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(UNLIMITED_ACCESS, UNLIMITED_ACCESS);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);


	option = new Option(SET_NETWORKING_OPTIONS, SET_NETWORKING_OPTIONS);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	option = new Option(SPANNING_TREE_STATUS, SPANNING_TREE_STATUS);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(IS_LEARNING_BRIDGE_ENABLED, IS_LEARNING_BRIDGE_ENABLED);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(DOUBLE_SESSION, DOUBLE_SESSION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(DEVICE_MODE, DEVICE_MODE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(BYPASS_UNIT, BYPASS_UNIT);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(UDS_STATE, UDS_STATE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

    option = new Option(ENABLE_PDPI, ENABLE_PDPI);
    option.setRequired(false);
    option.setArgs(1);
    options.addOption(option);

    option = new Option(ENABLE_IPV6, ENABLE_IPV6);
    option.setRequired(false);
    option.setArgs(1);
    options.addOption(option);

    option = new Option(HTTP_MULTIPLE_GEST, HTTP_MULTIPLE_GEST);
    option.setRequired(false);
    option.setArgs(1);
    options.addOption(option);

    option = new Option(INTERNAL_DQOS_STATUS, INTERNAL_DQOS_STATUS);
    option.setRequired(false);
    option.setArgs(1);
    options.addOption(option);

    // captivePortal takes zero values, even though passphrase and redirectionTechique, which
    // follow, take one each.
    option = new Option(CAPTIVE_PORTAL, CAPTIVE_PORTAL);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	option = new Option(PASSPHRASE, PASSPHRASE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(REDIRECTION_TECHIQUE, REDIRECTION_TECHIQUE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(GET_NET_AWARENESS_OPTION, GET_NET_AWARENESS_OPTION);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_NET_AWARENESS_OPTION, SET_NET_AWARENESS_OPTION);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_WORKING_MODE, SET_WORKING_MODE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_CONGESTION_TIME, SET_CONGESTION_TIME);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_CLEAR_TIME, SET_CLEAR_TIME);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_INTERVAL_TIME, SET_INTERVAL_TIME);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	// setArgs(2) caps the plan option at two values, so a third word does not attach to it.
	option = new Option(EDIT_CONGESTION_SERVICE_PLAN, EDIT_CONGESTION_SERVICE_PLAN);
	option.setRequired(false);
	option.setArgs(2);
	options.addOption(option);

	option = new Option(ADD_CONGESTION_SERVICE_PLAN, ADD_CONGESTION_SERVICE_PLAN);
	option.setRequired(false);
	option.setArgs(2);
	options.addOption(option);

	option = new Option(REMOVE_CONGESTION_SERVICE_PLAN, REMOVE_CONGESTION_SERVICE_PLAN);
	option.setRequired(false);
	option.setArgs(2);
	options.addOption(option);

	// In the SMP block setArgs is called before setRequired; the order of these two calls does not
	// matter.
	option = new Option(GET_SMP_OPTION, GET_SMP_OPTION);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_SMP_OPTION, SET_SMP_OPTION);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(GET_SMP_TARGET, GET_SMP_TARGET);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(ADD_SMP_TARGET, ADD_SMP_TARGET);
	// Up to 11 values for adding targets, one more than the 10 allowed for updating below.
	option.setArgs(11);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(DELETE_SMP_TARGET, DELETE_SMP_TARGET);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(UPDATE_SMP_TARGET, UPDATE_SMP_TARGET);
	option.setArgs(10);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(GET_GENERAL, GET_GENERAL);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_GENERAL, SET_GENERAL);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_WORKING_ENVIRONMENT, SET_WORKING_ENVIRONMENT);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_DOMAIN_TYPE, SET_DOMAIN_TYPE);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_MAX_SUBS_PER_SMP, SET_MAX_SUBS_PER_SMP);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_DEFAULT_SP, SET_DEFAULT_SP);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);
	option = new Option(SET_DEFAULT_CAPTIVE_PORTAL, SET_DEFAULT_CAPTIVE_PORTAL);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_IP_SESSION_PER_SUBS, SET_IP_SESSION_PER_SUBS);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);
	option = new Option(SET_BLOCK_NEW_SUBS, SET_BLOCK_NEW_SUBS);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_IP_LEASE_TIME, SET_IP_LEASE_TIME);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_ENABLE_TIMEOUT_TRAP, SET_ENABLE_TIMEOUT_TRAP);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_INACTIVITY_TIME, SET_INACTIVITY_TIME);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_ENABLE_IP_TIMEOUT, SET_ENABLE_IP_TIMEOUT);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(GET_BILLING_DOMIN, GET_BILLING_DOMIN);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_BILLING_DOMIN, SET_BILLING_DOMIN);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(PRIMARY_PATH, PRIMARY_PATH);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(ALTERNATIVE_PATH, ALTERNATIVE_PATH);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	// First registration of timeInterval. POLLING_TIME_INTERVAL registers the same key again later
	// with one value, and that entry replaces this one.
	option = new Option(TIME_INTERVAL, TIME_INTERVAL);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(RECORD_VOLUME, RECORD_VOLUME);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(DISCARD_ZERO_RECORDS, DISCARD_ZERO_RECORDS);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(FILE_CLOSURE_TIME_INTERVAL, FILE_CLOSURE_TIME_INTERVAL);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(RECORD_GENERATION_TRIGGER, RECORD_GENERATION_TRIGGER);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(GET_SESSION_PARAMETER, GET_SESSION_PARAMETER);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_SESSION_PARAMETER, SET_SESSION_PARAMETER);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(IS_PCRF, IS_PCRF);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);
	option = new Option(IS_OCS, IS_OCS);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);
	option = new Option(IS_BILLING_DOMAIN, IS_BILLING_DOMAIN);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);
	option = new Option(IS_SDR, IS_SDR);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_VALUE, SET_VALUE);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_PARAMETER_NAME, SET_PARAMETER_NAME);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(GET_POLICY_AND_CHARGING, GET_POLICY_AND_CHARGING);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_POLICY_AND_CHARGING, SET_POLICY_AND_CHARGING);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(POLICY_SOURCE, POLICY_SOURCE);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(ONLINE_CHARGING_MANAFER, ONLINE_CHARGING_MANAFER);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(BILLING_DOMAIN_COMMUNICATION, BILLING_DOMAIN_COMMUNICATION);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SDR_COLLECTION_STATUS, SDR_COLLECTION_STATUS);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(DYNAMIC_RULE, DYNAMIC_RULE);
	option.setArgs(1);
	option.setRequired(false);
	options.addOption(option);

	// Help description reloadProductCapabilitiesFromDB; key reloadProductCapabilities.
	option = new Option(RELOAD_PRODUCT_CAPABILITIES_OPTION, "reloadProductCapabilitiesFromDB");
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_NX_LICENSE, SET_NX_LICENSE);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(GET_NX_LICENSE, GET_NX_LICENSE);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(KEY_OPTION, KEY_OPTION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SERIAL_OPTION, SERIAL_OPTION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	options.addOption(getOption(SET_USER_AWARENESS, SET_USER_AWARENESS, false, 0));
	options.addOption(getOption(SET_GROUP_SP_MAPPING, SET_GROUP_SP_MAPPING, false, 1));
	options.addOption(getOption(SET_EXCLUDE_IPS, SET_EXCLUDE_IPS, false, 1));
	options.addOption(getOption(SET_EXCLUDE_USERS, SET_EXCLUDE_USERS, false, 1));
	options.addOption(getOption(SET_ONE_TIME_REDIRECT, SET_ONE_TIME_REDIRECT, false, 1));

	option = new Option(FETCH_CELL_SECTORS, FETCH_CELL_SECTORS);
	option.setArgs(0);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(PREFIX_OPTION, PREFIX_OPTION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	// First registration of filePath. FILE_PATH registers the same key again later with one value.
	option = new Option(FILE_PATH_OPTION, FILE_PATH_OPTION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(CELL_COUNT, CELL_COUNT);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	// uploadFile is a zero-value flag whose description equals its key.
	option = new Option(UPLOAD_FILE, "uploadFile");
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	// The description getAllParam lacks the trailing s of the key getAllParams. It is created
	// without setArgs, so it takes no value.
	option = new Option(GET_ALL_PARAMS, "getAllParam");
	option.setRequired(false);
	options.addOption(option);

	option = new Option(GET_PARAM, GET_PARAM);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(SET_PARAM, SET_PARAM);
	option.setRequired(false);
	options.addOption(option);

	option = new Option(PARAM_NAME, PARAM_NAME);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(PARAM_SUB_NAME, PARAM_SUB_NAME);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_STRING_PARAM, SET_STRING_PARAM);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_INTEGER_PARAM, SET_INTEGER_PARAM);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_DATE_PARAM, SET_DATE_PARAM);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_TEXT_PARAM, SET_TEXT_PARAM);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_DESCRIPTION_PARAM, SET_DESCRIPTION_PARAM);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(GET_SLOTS_AND_BOARDS_OPTION, GET_SLOTS_AND_BOARDS_OPTION);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	// setDeviceServiceActivation and serviceActivation are both zero-value flags.
	option = new Option(SET_DEVICE_SERVICE_ACTIVATION, SET_DEVICE_SERVICE_ACTIVATION);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

    options.addOption(getOption(SERVICE_ACTIVATION, SERVICE_ACTIVATION, false, 0));

	option = new Option(SET_HTTP_CDR, SET_HTTP_CDR);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	option = new Option(HTTP_CDR_GENERATION_ENABLE, HTTP_CDR_GENERATION_ENABLE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(HTTP_CDR_GENERATION_RATE_PER_SEC, HTTP_CDR_GENERATION_RATE_PER_SEC);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(HTTP_CDR_GENERATION_COMPRESSION_TYPE, HTTP_CDR_GENERATION_COMPRESSION_TYPE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_VDR, SET_VDR);
	option.setRequired(false);
	option.setArgs(0);
	options.addOption(option);

	option = new Option(VDR_GENERATION_ENABLE, VDR_GENERATION_ENABLE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(VDR_GENERATION_RATE_PER_SEC, VDR_GENERATION_RATE_PER_SEC);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(VDR_GENERATION_COMPRESSION_TYPE, VDR_GENERATION_COMPRESSION_TYPE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(UPDATE_TIMEOUT, UPDATE_TIMEOUT);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(UPDATE_TIMEOUT_ENABLE, UPDATE_TIMEOUT_ENABLE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

    // The MMDR keys use the getOption helper but the same layout as HTTP CDR and VDR: a flag plus
    // three one-value keys.
    options.addOption(getOption(SET_MMDR, SET_MMDR, false, 0));
    options.addOption(getOption(MMDR_GENERATION_ENABLE, MMDR_GENERATION_ENABLE, false, 1));
    options.addOption(getOption(MMDR_GENERATION_RATE_PER_SEC, MMDR_GENERATION_RATE_PER_SEC, false, 1));
    options.addOption(getOption(MMDR_GENERATION_COMPRESSION_TYPE, MMDR_GENERATION_COMPRESSION_TYPE, false, 1));

    // From here the getOption helper is used for most keys. All DM record commands in this run are
    // zero-value flags.
    options.addOption(getOption(GET_DM_OUTPUT_RECORDS, GET_DM_OUTPUT_RECORDS,false,0));
    options.addOption(getOption(GET_DM_OUTPUT_RECORD_DETAILS, GET_DM_OUTPUT_RECORD_DETAILS,false,0));
    options.addOption(getOption(ADD_DM_OUTPUT_RECORD, ADD_DM_OUTPUT_RECORD,false,0));
    options.addOption(getOption(UPDATE_DM_OUTPUT_RECORD, UPDATE_DM_OUTPUT_RECORD,false,0));
    options.addOption(getOption(DELETE_DM_OUTPUT_RECORD, DELETE_DM_OUTPUT_RECORD,false,0));
    options.addOption(getOption(DM_OUTPUT_FIELDS, DM_OUTPUT_FIELDS,false,0));
    options.addOption(getOption(DM_OUTPUT_TRIGGERS, DM_OUTPUT_TRIGGERS,false,0));
    options.addOption(getOption(DM_INPUT_FILTERING_RULES, DM_INPUT_FILTERING_RULES,false,0));

    options.addOption(getOption(VERSION, VERSION,false,1));
    options.addOption(getOption(STREAMS, STREAMS,false,1));
    options.addOption(getOption(FORMAT, FORMAT,false,1));
    options.addOption(getOption(FORMAT_PARAMS, FORMAT_PARAMS,false,1));
    options.addOption(getOption(DESCRIPTION, DESCRIPTION,false,1));
    options.addOption(getOption(CROSS_UNITS, CROSS_UNITS,false,1));
    options.addOption(getOption(CSV_QUOTATION_MARKS, CSV_QUOTATION_MARKS,false,1));
    options.addOption(getOption(CSV_DELIMITER_CHAR, CSV_DELIMITER_CHAR,false,1));

    options.addOption(getOption(ADD_FIELDS, ADD_FIELDS,false,0));

    options.addOption(getOption(DM_BUCKET_TYPE, DM_BUCKET_TYPE,false,1));
    options.addOption(getOption(DM_SOURCE_FIELD, DM_SOURCE_FIELD,false,1));
    options.addOption(getOption(OPERATOR, OPERATOR,false,1));
    options.addOption(getOption(OBFUSCATION, OBFUSCATION,false,1));
    options.addOption(getOption(EXPORT_ENABLE, EXPORT_ENABLE,false,1));
    options.addOption(getOption(PERSISTENT, PERSISTENT,false,1));
    options.addOption(getOption(EXTENSION_MANDATORY, EXTENSION_MANDATORY,false,1));
    options.addOption(getOption(TEXT_DECODING, TEXT_DECODING,false,1));

    options.addOption(getOption(FIELD_NAME, FIELD_NAME,false,1));

    options.addOption(getOption(UPDATE_FIELD, UPDATE_FIELD,false,0));

    options.addOption(getOption(INDEX, INDEX,false,1));

    options.addOption(getOption(DELETE_FIELDS, DELETE_FIELDS,false,0));

    options.addOption(getOption(TRIGGER_NAME, TRIGGER_NAME,false,1));
    options.addOption(getOption(TIME_DRIVEN_TYPE, TIME_DRIVEN_TYPE, false,1));
    options.addOption(getOption(TIMEOUT,TIMEOUT,false,1));

    options.addOption(getOption(ADD_TRIGGER,ADD_TRIGGER,false,0));
    options.addOption(getOption(EXPORT_RECORD,EXPORT_RECORD,false,1));
    options.addOption(getOption(RESET_PERSISTANCE,RESET_PERSISTANCE,false,1));

    options.addOption(getOption(UPDATE_TRIGGER,UPDATE_TRIGGER,false,0));
    options.addOption(getOption(DELETE_TRIGGER,DELETE_TRIGGER,false,0));
    options.addOption(getOption(FIELD_LIST,FIELD_LIST,false,1));
    options.addOption(getOption(ID,ID,false,1));

    options.addOption(getOption(GET_DM_OUTPUT_PROFILES,GET_DM_OUTPUT_PROFILES,false,0));
    options.addOption(getOption(GET_DM_OUTPUT_PROFILES_DETAILS,GET_DM_OUTPUT_PROFILES_DETAILS,false,0));
    options.addOption(getOption(OUTPUT_RECORD_NAME,OUTPUT_RECORD_NAME,false,1));

    options.addOption(getOption(ADD_DM_OUTPUT_PROFILE,ADD_DM_OUTPUT_PROFILE,false,0));
    options.addOption(getOption(FOLDER_NAME,FOLDER_NAME,false,1));
    options.addOption(getOption(FILE_SCHEMA_NAME,FILE_SCHEMA_NAME,false,1));

    options.addOption(getOption(DELETE_DM_OUTPUT_PROFILE,DELETE_DM_OUTPUT_PROFILE,false,0));
    options.addOption(getOption(UPDATE_DM_OUTPUT_PROFILE,UPDATE_DM_OUTPUT_PROFILE,false,0));

    options.addOption(getOption(ADD_OUTPUT_RECORD,ADD_OUTPUT_RECORD,false,0));
    options.addOption(getOption(UPDATE_OUTPUT_RECORD,UPDATE_OUTPUT_RECORD,false,0));
    options.addOption(getOption(DELETE_OUTPUT_RECORD,DELETE_OUTPUT_RECORD,false,0));

    options.addOption(getOption(ADD_DM_GLOBAL_INPUT_FILTERING_RULE_SET, ADD_DM_GLOBAL_INPUT_FILTERING_RULE_SET,false,0));
    options.addOption(getOption(GET_DM_GLOBAL_INPUT_FILTERING_RULE, GET_DM_GLOBAL_INPUT_FILTERING_RULE,false,0));
    options.addOption(getOption(DELETE_DM_GLOBAL_INPUT_FILTERING_RULE, DELETE_DM_GLOBAL_INPUT_FILTERING_RULE,false,0));
    options.addOption(getOption(ADD_INPUT_FILTERING_RULE_SET, ADD_INPUT_FILTERING_RULE_SET,false,0));
    options.addOption(getOption(DELETE_INPUT_FILTERING_RULE, DELETE_INPUT_FILTERING_RULE,false,0));
    options.addOption(getOption(RULE_NAME, RULE_NAME,false,1));

	// These five use sentence descriptions instead of repeating the key, so help explains them;
	// each takes one value.
	options.addOption(getOption(OUTPUT_BUCKET_CONSENT_FIELD_1, "Output bucket consent field 1",false,1));
	options.addOption(getOption(OUTPUT_BUCKET_CONSENT_FIELD_2, "Output bucket consent field 2",false,1));
	options.addOption(getOption(OUTPUT_FIELD_DEFAULT_VALUE, "Output field default value",false,1));
	options.addOption(getOption(OUTPUT_FIELD_MULTISOURCE_OPERATOR, "Output field multisource operator",false,1));
	options.addOption(getOption(OUTPUT_FIELD_OPT_OUT_OBSCURE, "Output field opt out obscure",false,1));

    options.addOption(getOption(SET_DM_PROFILE_ESCAPE_CHAR, SET_DM_PROFILE_ESCAPE_CHAR,false,0));

    // Registered again with identical settings near the end of the constructor; the later
    // addOption calls replace these entries.
    options.addOption(getOption(GET_DM_GLOBAL_TRIGGER_TIMEOUT, GET_DM_GLOBAL_TRIGGER_TIMEOUT,false,0));

    options.addOption(getOption(SET_DM_GLOBAL_TRIGGER_TIMEOUT, SET_DM_GLOBAL_TRIGGER_TIMEOUT,false,0));

    options.addOption(getOption(GET_DM_FIELD_EXTENSION, GET_DM_FIELD_EXTENSION,false,0));

    options.addOption(getOption(SET_DM_FIELD_EXTENSION, SET_DM_FIELD_EXTENSION,false,0));

    options.addOption(getOption(PROFILE_NAME, PROFILE_NAME,false,1));

    options.addOption(getOption(PROFILE_NEW_NAME, PROFILE_NEW_NAME,false,1));

    options.addOption(getOption(PROFILE_DESCRIPTION, PROFILE_DESCRIPTION,false,1));

    options.addOption(getOption(ESCAPE_CHAR, ESCAPE_CHAR,false,1));

    options.addOption(getOption(GENERAL_OPTION, GENERAL_OPTION,false,0));

    options.addOption(getOption(SET_FILE_COMPRESS, SET_FILE_COMPRESS,false,1));

    options.addOption(getOption(SET_FILE_SIZE_LIMIT, SET_FILE_SIZE_LIMIT,false,1));

    options.addOption(getOption(SET_FILE_CLOSE_TIME_INTERVAL, SET_FILE_CLOSE_TIME_INTERVAL,false,1));

    options.addOption(getOption(NAME, NAME,false,1));

    options.addOption(getOption(SET_RETENTION_PERIOD, SET_RETENTION_PERIOD,false,1));

    options.addOption(getOption(SET_PUSH, SET_PUSH,false,0));

    options.addOption(getOption(SET_ENABLE_PUSH, SET_ENABLE_PUSH,false,1));

    options.addOption(getOption(SET_PUSH_METHOD, SET_PUSH_METHOD,false,1));

    options.addOption(getOption(SET_USERNAME, SET_USERNAME,false,1));

    options.addOption(getOption(SET_SERVER, SET_SERVER,false,1));

    options.addOption(getOption(SET_PASSWORD, SET_PASSWORD,false,1));

    options.addOption(getOption(SET_PATH, SET_PATH,false,1));

    options.addOption(getOption(SET_SSH_KEY_FILE, SET_SSH_KEY_FILE,false,1));

    options.addOption(getOption(TETHERING_DETECT, TETHERING_DETECT,false,1));

    options.addOption(getOption(SELECTIVE_BYPASS, SELECTIVE_BYPASS,false,1));
    options.addOption(getOption(VLAN_GROUP_NAME, VLAN_GROUP_NAME,false,1));
    options.addOption(getOption(HOST_LIST_NAME, HOST_LIST_NAME,false,1));
    options.addOption(getOption(BYPASSED_HOST_LIST_NAME, BYPASSED_HOST_LIST_NAME,false,1));
    options.addOption(getOption(BLOCKED_HOST_LIST_NAME, BLOCKED_HOST_LIST_NAME,false,1));
    options.addOption(getOption(HOST_LIST_NETWORK_SIDE, HOST_LIST_NETWORK_SIDE,false,1));

    options.addOption(getOption(CMTS_CHANNEL_UPDATE_INTERVAL, CMTS_CHANNEL_UPDATE_INTERVAL,false,1));

    options.addOption(getOption(CMTS_INTERFACE_UPDATE_INTERVAL, CMTS_INTERFACE_UPDATE_INTERVAL,false,1));

    options.addOption(getOption(CMTS_INTERFACE_CLEARANCE_INTERVAL, CMTS_INTERFACE_CLEARANCE_INTERVAL,false,1));

    options.addOption(getOption(CMTS_CONGESTION_THRESHOLD, CMTS_CONGESTION_THRESHOLD,false,1));

    options.addOption(getOption(CMTS_CLEARANCE_THRESHOLD, CMTS_CLEARANCE_THRESHOLD,false,1));

    // Up to four values each for the CMTS plan keys.
    options.addOption(getOption(EDIT_CMTS_CONGESTION_SERVICE_PLAN, EDIT_CMTS_CONGESTION_SERVICE_PLAN, false, 4));

    options.addOption(getOption(ADD_CMTS_CONGESTION_SERVICE_PLAN, ADD_CMTS_CONGESTION_SERVICE_PLAN,false,4));

    options.addOption(getOption(REMOVE_CMTS_CONGESTION_SERVICE_PLAN, REMOVE_CMTS_CONGESTION_SERVICE_PLAN,false,4));

    options.addOption(getOption(GET_CMTS_REPORT_STATUS, GET_CMTS_REPORT_STATUS,false,0));

    // Up to 250 names as separate words.
    options.addOption(getOption(CMTS_FILTER_NAMES, CMTS_FILTER_NAMES,false,250));

    options.addOption(getOption(CMTS_FILTER_DIRECTION, CMTS_FILTER_DIRECTION,false,1));

    options.addOption(getOption(CMTS_FILTER_INTERFACE_TYPE, CMTS_FILTER_INTERFACE_TYPE,false,1));

    options.addOption(getOption(CMTS_FILTER_CONGESTION_STATE, CMTS_FILTER_CONGESTION_STATE,false,1));

    options.addOption(getOption(UPLOAD_CMTS_INFO_FILE, UPLOAD_CMTS_INFO_FILE,false,1));

    options.addOption(getOption(ENABLE_VOIP_REPORTS, ENABLE_VOIP_REPORTS, false , 1));

    options.addOption(getOption(DYNAMIC_GROUPING, DYNAMIC_GROUPING, false , 1));

	// Takes one value, so setDeviceLicense expects its argument directly after it.
	option = new Option(SET_NE_LICENSE_OPTIONS, SET_NE_LICENSE_OPTIONS);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(NE_ACT_SERIAL_OPTION, NE_ACT_SERIAL_OPTION);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

	option = new Option(SET_NE_BANDWIDTH_OPTIONS, SET_NE_BANDWIDTH_OPTIONS);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);

    option = new Option(SECONDARY_SERVER, SECONDARY_SERVER);
    option.setRequired(false);
    option.setArgs(1);
    options.addOption(option);

    option = new Option(PRIMARY_SERVER, PRIMARY_SERVER);
    option.setRequired(false);
    option.setArgs(1);
    options.addOption(option);

	option = new Option(SET_ORTHOGONAL_POLICY_ENABLE, SET_ORTHOGONAL_POLICY_ENABLE);
	option.setRequired(false);
	option.setArgs(1);
	options.addOption(option);


	// The proxy and work-server commands are flags; setIpAddress, setPort, setType, setDescription
	// and setName take one value.
	options.addOption(getOption(DELETE_PROXY_SERVER, DELETE_PROXY_SERVER,false,0));

	options.addOption(getOption(UPDATE_PROXY_SERVER, UPDATE_PROXY_SERVER,false,0));

	options.addOption(getOption(ADD_PROXY_SERVER, ADD_PROXY_SERVER,false,0));

	options.addOption(getOption(GET_PROXY_SERVER, GET_PROXY_SERVER,false,0));

	options.addOption(getOption(SET_IP_ADDRESS, SET_IP_ADDRESS,false,1));

	options.addOption(getOption(SET_PORT, SET_PORT,false,1));

	options.addOption(getOption(GET_ALL_WORK_SERVERS, GET_ALL_WORK_SERVERS,false,0));

	options.addOption(getOption(ADD_WORK_SERVER, ADD_WORK_SERVER,false,0));

	options.addOption(getOption(SET_TYPE, SET_TYPE,false,1));

	// Up to 50 values, as separate words after setParams.
	options.addOption(getOption(SET_PARAMS, SET_PARAMS,false,50));

	options.addOption(getOption(SET_DESCRIPTION, SET_DESCRIPTION,false,1));

	options.addOption(getOption(SET_NAME, SET_NAME,false,1));

     // Second registration of the global trigger timeout keys, with the same zero-value settings
     // as before.
     options.addOption(getOption(GET_DM_GLOBAL_TRIGGER_TIMEOUT, GET_DM_GLOBAL_TRIGGER_TIMEOUT,false,0));

     options.addOption(getOption(SET_DM_GLOBAL_TRIGGER_TIMEOUT, SET_DM_GLOBAL_TRIGGER_TIMEOUT,false,0));

     // Replaces the earlier help entry; from here on help is explicitly a zero-value flag.
     options.addOption(getOption(HELP_OPTION, HELP_OPTION, false, 0));

     options.addOption(getOption(ADD_POLICY_DISTRIBUTION_GROUP, ADD_POLICY_DISTRIBUTION_GROUP,false,0));

     options.addOption(getOption(DELETE_POLICY_DISTRIBUTION_GROUP, DELETE_POLICY_DISTRIBUTION_GROUP,false,0));

     options.addOption(getOption(GET_POLICY_DISTRIBUTION_GROUPS, GET_POLICY_DISTRIBUTION_GROUPS,false,0));

     // The device add and remove keys take one value each.
     options.addOption(getOption(ADD_DEVICES_TO_POLICY_DISTRIBUTION_GROUP, ADD_DEVICES_TO_POLICY_DISTRIBUTION_GROUP,false,1));

     options.addOption(getOption(REMOVE_DEVICES_FROM_POLICY_DISTRIBUTION_GROUP, REMOVE_DEVICES_FROM_POLICY_DISTRIBUTION_GROUP,false,1));

     options.addOption(getOption(POLICY_DISTRIBUTION_GROUP_NAME, POLICY_DISTRIBUTION_GROUP_NAME,false,1));

     options.addOption(getOption(POLICY_DISTRIBUTION_GROUP_DEVICES, POLICY_DISTRIBUTION_GROUP_DEVICES,false,1));

     options.addOption(getOption(POLICY_DISTRIBUTION_GROUP_DESCRIPTION, POLICY_DISTRIBUTION_GROUP_DESCRIPTION, false, 1));

     options.addOption(getOption(UPDATE_POLICY_DISTRIBUTION_GROUP, UPDATE_POLICY_DISTRIBUTION_GROUP,false,0));

     options.addOption(getOption(GET_POLICY_DISTRIBUTION_GROUP, GET_POLICY_DISTRIBUTION_GROUP,false,0));

     // 250 caps the syslog add and remove lists.
     options.addOption(getOption(ADD_SYSLOG, ADD_SYSLOG,false,250));

     options.addOption(getOption(REMOVE_SYSLOG, REMOVE_SYSLOG,false,250));

     options.addOption(getOption(GET_SYSLOG_CONNECTIONS, GET_SYSLOG_CONNECTIONS,false,0));

     options.addOption(getOption(SET_SYSLOG_CONNECTIONS, SET_SYSLOG_CONNECTIONS,false,0));

     options.addOption(getOption(GET_SYSLOG_ENABLED, GET_SYSLOG_ENABLED,false,0));

     options.addOption(getOption(SET_SYSLOG_ENABLED, SET_SYSLOG_ENABLED,false,0));

     options.addOption(getOption(IS_SYSLOG_ENABLED, IS_SYSLOG_ENABLED,false,1));

     options.addOption(getOption(SET_DM_EK, SET_DM_EK,false,0));

     options.addOption(getOption(GET_DM_EK, GET_DM_EK,false,0));

     options.addOption(getOption(CREATE_CS_SYSTEM, CREATE_CS_SYSTEM,false,0));

     options.addOption(getOption(UPDATE_CS_SYSTEM, UPDATE_CS_SYSTEM,false,0));

     options.addOption(getOption(DELETE_CS_SYSTEM, DELETE_CS_SYSTEM, false, 0));

     options.addOption(getOption(GET_CS_SYSTEM, GET_CS_SYSTEM, false, 0));

     options.addOption(getOption(CS_SYSTEM_NAME, CS_SYSTEM_NAME, false, 1));

     options.addOption(getOption(BI_HA_GROUP_NAME, BI_HA_GROUP_NAME, false, 1));

     options.addOption(getOption(BI_NAME, BI_NAME, false, 1));

     options.addOption(getOption(TRANSPORT_METHOD, TRANSPORT_METHOD, false, 1));

     options.addOption(getOption(USERNAME, USERNAME, false, 1));

     // password is also the NPP_USER_PASSWORD key. That registration comes later with one value
     // and replaces this entry.
     options.addOption(getOption(PASSWORD, PASSWORD, false, 1));

     options.addOption(getOption(SET_AGGREGATIONS, SET_AGGREGATIONS, false, 1));

     options.addOption(getOption(ADD_ETL_GROUP, ADD_ETL_GROUP, false, 0));

     options.addOption(getOption(UPDATE_ETL_GROUP, UPDATE_ETL_GROUP, false, 0));

     options.addOption(getOption(SET_SNMP_IPS, SET_SNMP_IPS, false, 1));

     options.addOption(getOption(ETL_NAME, ETL_NAME, false, 1));

     options.addOption(getOption(SET_MAX_PENDING_EXTRACT_FILES, SET_MAX_PENDING_EXTRACT_FILES, false, 1));

     options.addOption(getOption(SET_DWS, SET_DWS, false, 0));

     options.addOption(getOption(DWS_NAMES, DWS_NAMES, false, 1));

     options.addOption(getOption(SET_DMS, SET_DMS, false, 0));

     options.addOption(getOption(DMS_PARAMS, DMS_PARAMS, false, 1));

     options.addOption(getOption(DELETE_ETL_GROUP, DELETE_ETL_GROUP, false, 0));

     options.addOption(getOption(LOCATION, LOCATION, false, 1));

     options.addOption(getOption(EXTERNAL_DMS_DATA_COLLECTION, EXTERNAL_DMS_DATA_COLLECTION, false, 1));

     options.addOption(getOption(CS_REPORT_MODE, CS_REPORT_MODE, false, 1));

     // timeIndication takes no value, unlike the CS keys around it.
     options.addOption(getOption(CS_TIME_INDICATION, CS_TIME_INDICATION, false, 0));

     options.addOption(getOption(CS_WEEKEND, CS_WEEKEND, false, 1));

     options.addOption(getOption(CS_BUSY_HOURS, CS_BUSY_HOURS, false, 1));

     options.addOption(getOption(CS_WORK_HOURS, CS_WORK_HOURS, false, 1));

     options.addOption(getOption(CS_SMART_DATA, CS_SMART_DATA, false, 1));

     options.addOption(getOption(CS_WSP_DEPLOYMENT_MODE, CS_WSP_DEPLOYMENT_MODE, false, 1));

     options.addOption(getOption(SET_DATA_SOURCE_FILES, SET_DATA_SOURCE_FILES, false, 0));

     options.addOption(getOption(SET_SUBSCRIBERS_FILE_PATH, SET_SUBSCRIBERS_FILE_PATH, false, 1));

     options.addOption(getOption(SET_DEVICES_FILE_PATH, SET_DEVICES_FILE_PATH, false, 1));

     options.addOption(getOption(SET_IANA_FILE_PATH, SET_IANA_FILE_PATH, false, 1));

     options.addOption(getOption(SET_NETWORK_ACCESS_TECHNOLOGY_FILE_PATH, SET_NETWORK_ACCESS_TECHNOLOGY_FILE_PATH, false, 1));

     options.addOption(getOption(SET_SUBNET_MAP_FILE_PATH, SET_SUBNET_MAP_FILE_PATH, false, 1));

     options.addOption(getOption(SET_DATA_EXPORT_CONFIG_FILE, SET_DATA_EXPORT_CONFIG_FILE, false, 0));

     options.addOption(getOption(GET_DATA_EXPORT_CONFIG_FILE, GET_DATA_EXPORT_CONFIG_FILE, false, 0));

     options.addOption(getOption(FILE_PATH, FILE_PATH, false, 1));

     options.addOption(getOption(SET_SESSION_UPDATES_PARAMETER, SET_SESSION_UPDATES_PARAMETER, false, 0));

     options.addOption(getOption(SET_SD_SUBSCRIPTION, SET_SD_SUBSCRIPTION, false, 0));

     options.addOption(getOption(RAI, RAI, false, 1));

     options.addOption(getOption(TAI, TAI, false, 1));

     options.addOption(getOption(USER_LOCATION, USER_LOCATION, false, 1));

     options.addOption(getOption(PLMN, PLMN, false, 1));

     options.addOption(getOption(RAT_TYPE, RAT_TYPE, false, 1));

     options.addOption(getOption(ADD_RT_FILTERS, ADD_RT_FILTERS, false, 0));

     options.addOption(getOption(REMOVE_RT_FILTERS, REMOVE_RT_FILTERS, false, 0));

     // csSystemName is registered a second time with the same one-value settings.
     options.addOption(getOption(CS_SYSTEM_NAME, CS_SYSTEM_NAME, false, 1));

     options.addOption(getOption(CS_RT_RULE_IDS, CS_RT_RULE_IDS, false, 1));

     options.addOption(getOption(CS_RT_RULES, CS_RT_RULES, false, 1));
     
     options.addOption(getOption(REMOVE_AND_SET_DEVICE_CONFIGURATION, REMOVE_AND_SET_DEVICE_CONFIGURATION, false, 0));
     
     options.addOption(getOption(DUMP_CACHE, DUMP_CACHE, false, 0));

     options.addOption(getOption(GET_RETURN_CODE_DESCRIPTION, GET_RETURN_CODE_DESCRIPTION, false, 0));

     options.addOption(getOption(RETURN_CODE, RETURN_CODE, false, 1));

     options.addOption(getOption(CREATE_FULL_SETUP, CREATE_FULL_SETUP, false, 0));

     options.addOption(getOption(DEVICE_IP, DEVICE_IP, false, 1));

     options.addOption(getOption(DEVICE_IP1, DEVICE_IP1, false, 1));

     options.addOption(getOption(SMP_IP, SMP_IP, false, 1));

     options.addOption(getOption(DM_IP, DM_IP, false, 1));

     options.addOption(getOption(CS_BI_DW_IP, CS_BI_DW_IP, false, 1));

     options.addOption(getOption(WSP_FILTER_IP, WSP_FILTER_IP, false, 1));

     options.addOption(getOption(WSP_FILTER_IP1, WSP_FILTER_IP1, false, 1));

    	

    	options.addOption(getOption(GET_FACEBOOK_TRAFFIC_CONTROL_CONFIGURATION, GET_FACEBOOK_TRAFFIC_CONTROL_CONFIGURATION, false, 0));

    	options.addOption(getOption(SET_FACEBOOK_TRAFFIC_CONTROL_CONFIGURATION, SET_FACEBOOK_TRAFFIC_CONTROL_CONFIGURATION, false, 0));

    	options.addOption(getOption(GET_FACEBOOK_REVISION_CONFIGURATION, GET_FACEBOOK_REVISION_CONFIGURATION, false, 0));

    	options.addOption(getOption(SET_FACEBOOK_REVISION_CONFIGURATION, SET_FACEBOOK_REVISION_CONFIGURATION, false, 0));

	// Zero values: this command carries no interval text of its own.
	options.addOption(getOption(SET_FACEBOOK_POLLING_TIME_INTERVAL, SET_FACEBOOK_POLLING_TIME_INTERVAL, false, 0));

    	options.addOption(getOption(VENDOR_PASSWORD, VENDOR_PASSWORD, false, 1));

    	options.addOption(getOption(CARRIER_ID, CARRIER_ID, false, 1));

    	options.addOption(getOption(FACEBOOK_API_URL, FACEBOOK_API_URL, false, 1));

    	options.addOption(getOption(PERIODIC_UPDATE, PERIODIC_UPDATE, false, 1));

    	options.addOption(getOption(REPORT, REPORT, false, 1));

    	options.addOption(getOption(REVISION_CATEGORY, REVISION_CATEGORY, false, 1));

    	options.addOption(getOption(ADD_REVISION_CATEGORY, ADD_REVISION_CATEGORY, false, 1));

    	options.addOption(getOption(REMOVE_REVISION_CATEGORY, REMOVE_REVISION_CATEGORY, false, 1));

    	options.addOption(getOption(REVISION_ELEMENT, REVISION_ELEMENT, false, 1));

    	options.addOption(getOption(REVISION_ID, REVISION_ID, false, 1));

    	options.addOption(getOption(REVISION_TS, REVISION_TS, false, 1));

    	// Second registration of the timeInterval key, replacing the billing-domain one with
    	// identical settings.
    	options.addOption(getOption(POLLING_TIME_INTERVAL, POLLING_TIME_INTERVAL, false, 1));

    	options.addOption(getOption(UPLOAD_NETWORK_INTERFACE_FILE, UPLOAD_NETWORK_INTERFACE_FILE, false, 1));

   		options.addOption(getOption(SET_QOE_CDC_DEVICES, SET_QOE_CDC_DEVICES, false, 1));

		options.addOption(getOption(SET_QOE_CDC_DYNAMIC_BW_UPDATE_MODE, SET_QOE_CDC_DYNAMIC_BW_UPDATE_MODE, false, 1));

		options.addOption(getOption(SET_QOE_SENSITIVITY_LEVEL, SET_QOE_SENSITIVITY_LEVEL, false, 1));

		options.addOption(getOption(SET_QOE_START_BASELINE_TIME_INTERVAL, SET_QOE_START_BASELINE_TIME_INTERVAL, false, 1));

		// These two descriptions differ from their keys in case or wording; the keys remain
		// setQoeEndBaselineTimeInterval and setQoeInternalRttBaseline.
		options.addOption(getOption(SET_QOE_END_BASELINE_TIME_INTERVAL, "setQoeendBaselineTimeInterval", false, 1));

		options.addOption(getOption(SET_QOE_INTERNAL_RTT_BASELINE, "setQoeIntervalRttBaseline", false, 1));

		options.addOption(getOption(SET_QOE_INBOUND_PACKET_DROP_BASELINE, SET_QOE_INBOUND_PACKET_DROP_BASELINE, false, 1));

		options.addOption(getOption(SET_QOE_OUTBOUND_PACKET_DROP_BASELINE, SET_QOE_OUTBOUND_PACKET_DROP_BASELINE, false, 1));

		options.addOption(getOption(SET_QOE_INTERNAL_RTT_CONGESTION_THREASHOLD, SET_QOE_INTERNAL_RTT_CONGESTION_THREASHOLD, false, 1));

		options.addOption(getOption(SET_QOE_INBOUND_PACKET_DROP_CONGESTION_THREASHOLD, SET_QOE_INBOUND_PACKET_DROP_CONGESTION_THREASHOLD, false, 1));

		options.addOption(getOption(SET_QOE_OUTBOUND_PACKET_DROP_CONGESTION_THREASHOLD, SET_QOE_OUTBOUND_PACKET_DROP_CONGESTION_THREASHOLD, false, 1));

		options.addOption(getOption(SET_QOE_INTERNAL_RTT_CLEARANCE_THREASHOLD, SET_QOE_INTERNAL_RTT_CLEARANCE_THREASHOLD, false, 1));

		options.addOption(getOption(SET_QOE_INBOUND_PACKET_DROP_CLEARANCE_THREASHOLD, SET_QOE_INBOUND_PACKET_DROP_CLEARANCE_THREASHOLD, false, 1));

		options.addOption(getOption(SET_QOE_OUTBOUND_PACKET_DROP_CLEARANCE_THREASHOLD, SET_QOE_OUTBOUND_PACKET_DROP_CLEARANCE_THREASHOLD, false, 1));

		options.addOption(getOption(SET_QOE_BW_UPDATES_MINIMUM_INTERVAL, SET_QOE_BW_UPDATES_MINIMUM_INTERVAL, false, 1));

		options.addOption(getOption(SET_QOE_BW_UPDATE_CHANGE_PERCENTAGE, SET_QOE_BW_UPDATE_CHANGE_PERCENTAGE, false, 1));

		options.addOption(getOption(SET_QOE_BW_UPDATE_CHANGE_ABSOLUTE, SET_QOE_BW_UPDATE_CHANGE_ABSOLUTE, false, 1));

		options.addOption(getOption(SET_QOE_BW_DYNAMIC_INBOUND_LOWER_LIMIT, SET_QOE_BW_DYNAMIC_INBOUND_LOWER_LIMIT, false, 1));

		options.addOption(getOption(SET_QOE_BW_DYNAMIC_OUTBOUND_LOWER_LIMIT, SET_QOE_BW_DYNAMIC_OUTBOUND_LOWER_LIMIT, false, 1));

		options.addOption(getOption(SET_QOE_BW_DYNAMIC_SESITIVITY_METHOD, SET_QOE_BW_DYNAMIC_SESITIVITY_METHOD, false, 1));

		options.addOption(getOption(GET_NETUNIT_INTERFACE_STATUS, GET_NETUNIT_INTERFACE_STATUS, false, 0));

		options.addOption(getOption(NETUNIT_NAMES, NETUNIT_NAMES, false, 1));

		options.addOption(getOption(INBOUND_STATUS, INBOUND_STATUS, false, 1));

		options.addOption(getOption(OUTBOUND_STATUS, OUTBOUND_STATUS, false, 1));

		// Help shows only csv beside output_format, which takes one value.
		options.addOption(getOption(OUTPUT_FORMAT, "csv", false, 1));

		// title is a flag, so its presence is the whole signal.
		options.addOption(getOption(TITLE, "csv columns title", false, 0));

		// file takes one value; its description refers to an output file.
		options.addOption(getOption(FILE, "output file full pass", false, 1));
    // The enterprise SNMP and server keys are registered with explicit descriptions that repeat
    // the key text, except for the two trap-target keys.
    options.addOption(getOption(SET_ENTERPRISE_SNMP, SET_ENTERPRISE_SNMP, false, 0));

    options.addOption(getOption(GET_ENTERPRISE_SNMP, GET_ENTERPRISE_SNMP, false, 0));

    // The descriptions for the trap-target keys use snmpTrapTargets wording, while the keys are
    // snmpSubagentTargetsAdd and snmpSubagentTargetsDelete.
    options.addOption(getOption(SNMP_TRAP_TARGETS_ADD, "snmpTrapTargetsAdd", false, 1));

    options.addOption(getOption(SNMP_TRAP_TARGETS_DELETE, "snmpTrapTargetsDelete", false, 1));

    options.addOption(getOption(SNMP_IP_TARGET_RECEIVER, "snmpIpTrapReceiver", false, 1));

    options.addOption(getOption(SNMP_IPV6_TARGET_RECEIVER, "snmpIpv6TrapReceiver", false, 1));

    options.addOption(getOption(SNMP_TIMEOUT, "snmpTimeout", false, 1));

    options.addOption(getOption(SNMP_COMMUNITY, "snmpSubagentCommunity", false, 1));

    options.addOption(getOption(GET_ENTERPRISE_SERVERS, "getEnterpriseServers", false, 0));

    options.addOption(getOption(SET_ENTERPRISE_SERVERS, "setEnterpriseServers", false, 0));

    options.addOption(getOption(SMTP_SERVER_IP_ADD, "smtpServerIpAdd", false, 1));

    options.addOption(getOption(SMTP_SERVER_IP_DELETE, "smtpServerIpDelete", false, 1));

    options.addOption(getOption(SMTP_AUTH, "smtpAuth", false, 1));

    options.addOption(getOption(SMTP_PASS, "smtpPass", false, 1));

    options.addOption(getOption(SMTP_USER, "smtpUser", false, 1));

    options.addOption(getOption(SMTP_PORT, "smtpServerPort", false, 1));

    options.addOption(getOption(SMTP_PRIM_SRV_DELETE, "smtpPrimaryServerDelete", false, 0));

    options.addOption(getOption(DISPATCH_EMAIL_ADDR, "dispatchEmailAddr", false, 1));

    options.addOption(getOption(ADD_ALLOWED_HOSTS, "addAllowedHosts", false, 1));

    options.addOption(getOption(DELETE_ALLOWED_HOSTS, "deleteAllowedHosts", false, 1));

    options.addOption(getOption(ALL_HOSTS_ALLOWED, "allHostsAllowed", false, 1));

    options.addOption(getOption(GET_DEVICE_SECURITY_TOPIC, "getDeviceSecurityTopic", false, 0));

    options.addOption(getOption(GET_DEVICE_ACCESS_LIST, "getDeviceAccessList", false, 0));

    options.addOption(getOption(UPDATE_DEVICE_ACCESS_LIST, "updateDeviceAccessList", false, 0));

    options.addOption(getOption(ADD_IPS_PARAM, "addIps", false, 1));

    options.addOption(getOption(DELETE_IPS_PARAM, "deleteIps", false, 1));

    // Zero values: only the presence of unrestrictedAccessAllowed is visible after parsing.
    options.addOption(getOption(UNRESTRICTED_ACCESS_ALLOWED_PARAM, "unrestrictedAccessAllowed", false, 0));


	// The NPP account commands are zero-value flags.
	options.addOption(getOption(UPDATE_NPP_ACCOUNT, UPDATE_NPP_ACCOUNT,false,0));

	options.addOption(getOption(ADD_NPP_ACCOUNT, ADD_NPP_ACCOUNT,false,0));

	options.addOption(getOption(DELETE_NPP_ACCOUNT, DELETE_NPP_ACCOUNT,false,0));

	options.addOption(getOption(NPP_ACCOUNT_NAME, NPP_ACCOUNT_NAME,false,1));

	// description is the same key as DESCRIPTION, registered earlier with one value; this entry
	// replaces that one with identical settings.
	options.addOption(getOption(NPP_ACCOUNT_DESCRIPTION, NPP_ACCOUNT_DESCRIPTION,false,1));

	options.addOption(getOption(NPP_ACCOUNT_MAX_VC, NPP_ACCOUNT_MAX_VC,false,1));

	// email equals EMAIL, and the later EMAIL registration replaces this one.
	options.addOption(getOption(NPP_ACCOUNT_EMAIL, NPP_ACCOUNT_EMAIL,false,1));


	options.addOption(getOption(NPP_ACCOUNT_ADMIN, NPP_ACCOUNT_ADMIN,false,1));

     // updateUser with one value. UPDATE_USER re-registers the same key with zero values below,
     // and that later entry is the one that stays.
     options.addOption(getOption(UPDATE_NPP_USER, UPDATE_NPP_USER,false,1));

     options.addOption(getOption(DELETE_NPP_USER, DELETE_NPP_USER,false,0));

     // addUser with one value, later replaced by ADD_USER with zero values.
     options.addOption(getOption(ADD_NPP_USER, ADD_NPP_USER,false,1));

     options.addOption(getOption(NPP_USER_NAME, NPP_USER_NAME,false,1));

     options.addOption(getOption(NPP_USER_DESCRIPTION, NPP_USER_DESCRIPTION,false,1));

     options.addOption(getOption(NPP_USER_FIRST_NAME, NPP_USER_FIRST_NAME,false,1));

     options.addOption(getOption(NPP_USER_LAST_NAME, NPP_USER_LAST_NAME,false,1));

     // Same key as PASSWORD; this later registration replaces the CS system one.
     options.addOption(getOption(NPP_USER_PASSWORD, NPP_USER_PASSWORD,false,1));

     options.addOption(getOption(NPP_USER_EMAIL, NPP_USER_EMAIL,false,1));

     // role equals USER_ROLE, which registers the key again later.
     options.addOption(getOption(NPP_USER_ROLE, NPP_USER_ROLE,false,1));

     options.addOption(getOption(NPP_REMOVE_PIPE, NPP_REMOVE_PIPE,false,1));

     options.addOption(getOption(NPP_ADD_PIPE, NPP_ADD_PIPE,false,1));

     options.addOption(getOption(NPP_LINE, NPP_LINE,false,1));

     options.addOption(getOption(NPP_PIPE, NPP_PIPE,false,1));

     // Same key as DEVICE_NAME; this replaces the earlier entry with identical settings.
     options.addOption(getOption(NPP_DEVICE, NPP_DEVICE, false, 1));


    // These three zero-value registrations replace the NPP user entries with the same keys. A
    // change to the value count of updateUser or addUser has to be made here to take effect.
    options.addOption(getOption(ADD_USER, ADD_USER, false, 0));

    options.addOption(getOption(UPDATE_USER, UPDATE_USER, false, 0));

    options.addOption(getOption(DELETE_USER, DELETE_USER,false,0));

    options.addOption(getOption(GET_USERS, GET_USERS,false,0));

    options.addOption(getOption(EMAIL, EMAIL,false,1));

    options.addOption(getOption(USER_ROLE, USER_ROLE,false,1));

    options.addOption(getOption(PHONE, PHONE,false,1));

    options.addOption(getOption(CREATE_ASYM_GROUP, CREATE_ASYM_GROUP,false,0));

    options.addOption(getOption(DELETE_ASYM_GROUP, DELETE_ASYM_GROUP,false,0));

    options.addOption(getOption(GET_ASYM_GROUPS, GET_ASYM_GROUPS,false,0));

    options.addOption(getOption(ASYM_GROUP_NAME, ASYM_GROUP_NAME,false,1));

    options.addOption(getOption(ASYM_GROUP_DESC, ASYM_GROUP_DESC,false,1));

    options.addOption(getOption(HEALTH_CHECK, HEALTH_CHECK,false,1));

    // One value: the semicolon-separated device list is passed as a single token, and nothing here
    // splits it.
    options.addOption(getOption(ADD_ASYM_DEVICES, ADD_ASYM_DEVICES,false,1));

    // Takes one value, a file path per the asymmetry footer.
    options.addOption(getOption(ADD_ASYM_DEVICES_FILE, ADD_ASYM_DEVICES_FILE,false,1));
    options.addOption(getOption(ADD_VLAN_DEFINITION, ADD_VLAN_DEFINITION,false,1));
    options.addOption(getOption(ADD_WEBSAFE_USER, ADD_WEBSAFE_USER,false,0));
    options.addOption(getOption(UPDATE_WEBSAFE_USER, UPDATE_WEBSAFE_USER,false,0));
    options.addOption(getOption(DELETE_WEBSAFE_USER, DELETE_WEBSAFE_USER,false,0));
    options.addOption(getOption(GET_WEBSAFE_USERS, GET_WEBSAFE_USERS,false,0));
    options.addOption(getOption(GET_WEBSAFE_AUTHENTICATED_USER, GET_WEBSAFE_AUTHENTICATED_USER,false,0));
    
    options.addOption(getOption(GET_WEBSAFE_BLACK_LIST_OPTION, GET_WEBSAFE_BLACK_LIST_OPTION, false,0));
    options.addOption(getOption(SAVE_WEBSAFE_BLACK_LIST_OPTION, SAVE_WEBSAFE_BLACK_LIST_OPTION, false,0));    
    
    options.addOption(getOption(GET_WEBSAFE_BLACK_LIST_CATEGORY_OPTION,GET_WEBSAFE_BLACK_LIST_CATEGORY_OPTION,false,0));
    options.addOption(getOption(ADD_WEBSAFE_BLACK_LIST_CATEGORY_OPTION,ADD_WEBSAFE_BLACK_LIST_CATEGORY_OPTION,false,0));
    
    options.addOption(getOption(LOAD_WEBSAFE_IMPORT_FILE_OPTION,LOAD_WEBSAFE_IMPORT_FILE_OPTION,false,0));
    
    // The descriptions in this run state the expected words, such as true/false or
    // BLACK_LIST/WHITE_LIST.
    options.addOption(getOption(FILE_NAME_OPTION, "filename", false, 1));
    options.addOption(getOption(SET_WEBSAFE_DATE_TIME_OPTION,SET_WEBSAFE_DATE_TIME_OPTION,false,1));
    options.addOption(getOption(WEB_SAFE_EXP_DATE, "Expiration date for all entries set", false, 1));
    options.addOption(getOption(WEB_SAVE_BLACK_LIST_FILE, "Save to black list file true/false", false, 1));
    options.addOption(getOption(WEB_SAVE_WHITE_LIST_FILE, "Save to white list file true/false", false, 1));
    options.addOption(getOption(WEB_SAVE_FILTER,"Name of Websafe Filter",false, 1));
    options.addOption(getOption(WEB_SAVE_LIST_TYPE_FILE, "Operator list type (BLACK_LIST/WHITE_LIST)", false, 1));

    options.addOption(getOption(WEB_SAVE_IS_SAVE, "Save Websafe list (true/false)", false, 1));
    // The saveMode description names append as the default, but no default value is set on the
    // option here; an absent saveMode has no value after parsing.
    options.addOption(getOption(WEB_SAVE_MODE_OPTION, "Save Websafe list mode (append(default),overwrite)", false, 1));

    options.addOption(getOption(GET_WEBSAFE_WHITE_LIST_OPTION, GET_WEBSAFE_WHITE_LIST_OPTION, false,0));
    options.addOption(getOption(SAVE_WEBSAFE_WHITE_LIST_OPTION, SAVE_WEBSAFE_WHITE_LIST_OPTION, false,0));
    options.addOption(getOption(SET_HTTP_MONITORING, SET_HTTP_MONITORING, false,0));
    options.addOption(getOption(DEFAULT_POLICY_ACTION, DEFAULT_POLICY_ACTION,false,1));

    // updateLag and updateNic are zero-value flags; the NIC and LAG attribute keys below take one
    // value each.
    options.addOption(getOption(UPDATE_LAG_OPTION, UPDATE_LAG_OPTION, false, 0));

    options.addOption(getOption(UPDATE_NIC_OPTION, UPDATE_NIC_OPTION, false, 0));

    options.addOption(getOption(NIC_NAME_OPTION, NIC_NAME_OPTION, false,1));

    options.addOption(getOption(SPEED_OPTION, SPEED_OPTION, false, 1));

    options.addOption(getOption(DUPLEX_MODE_OPTION, DUPLEX_MODE_OPTION, false, 1));

    options.addOption(getOption(ACT_ON_FAIL_OPTION, ACT_ON_FAIL_OPTION, false, 1));

    options.addOption(getOption(USAGE_OPTION, USAGE_OPTION, false, 1));

    options.addOption(getOption(LAG_NAME_OPTION, LAG_NAME_OPTION, false,1));

    // No value separator is configured, so a comma list like SB_7_L1,SB_7_L2 stays one string
    // value.
    options.addOption(getOption(ADD_LAG_MEMBERS_OPTION, ADD_LAG_MEMBERS_OPTION, false,1));

    options.addOption(getOption(DELETE_LAG_MEMBERS_OPTION, DELETE_LAG_MEMBERS_OPTION, false,1));

    options.addOption(getOption(LAG_DISTR_FUNCTION, LAG_DISTR_FUNCTION, false,1));

    options.addOption(getOption(LAG_MODE, LAG_MODE, false,1));

    options.addOption(getOption(LAG_MAC_ADDR_POLICY, LAG_MAC_ADDR_POLICY, false,1));

    options.addOption(getOption(LAG_MIN_ACTIVE_PORTS, LAG_MIN_ACTIVE_PORTS, false,1));


    // setGenericEvent takes one value, unlike most set commands, which are flags.
    options.addOption(getOption(SET_CUSTOM_EVENT, SET_CUSTOM_EVENT,false,1));
    options.addOption(getOption(SEVERITY, SEVERITY,false,1));
    options.addOption(getOption(ADD, ADD,false,1));
    options.addOption(getOption(DELETE, DELETE,false,1));
    // list_all is a zero-value flag.
    options.addOption(getOption(LIST_ALL, LIST_ALL, false, 0));
    // Both identifier keys are registered with zero values.
    options.addOption(getOption(CONTROL_PLANE_IDENTIFIER_NAME, CONTROL_PLANE_IDENTIFIER_NAME,false,0));
    options.addOption(getOption(NETWORK_DOMAIN_IDENTIFIER, NETWORK_DOMAIN_IDENTIFIER,false,0));
    options.addOption(getOption(SET_SNMPV3_CLIENT_USER, SET_SNMPV3_CLIENT_USER,false,0));
    options.addOption(getOption(SNMPV3_SECURITY_NAME, SNMPV3_SECURITY_NAME,false,1));
    options.addOption(getOption(SNMPV3_SECURITY_LEVEL, SNMPV3_SECURITY_LEVEL,false,1));
    // snmpv3authPass breaks the v3 prefix pattern of its neighbours, so typing v3authPass would
    // not match.
    options.addOption(getOption(SNMPV3_AUTH_PASS, SNMPV3_AUTH_PASS,false,1));
    options.addOption(getOption(SNMPV3_ENC_PASS, SNMPV3_ENC_PASS,false,1));
    options.addOption(getOption(SNMPV3_AUTH_PROTOCOL, SNMPV3_AUTH_PROTOCOL,false,1));
    options.addOption(getOption(SNMPV3_PRIV_PROTOCOL, SNMPV3_PRIV_PROTOCOL,false,1));

    // Last registration: at most two values follow setDatabasePassword.
    options.addOption(getOption(SET_DATABASE_PASSWORD,
        "Configure the given database password", false, 2));
    }
}
