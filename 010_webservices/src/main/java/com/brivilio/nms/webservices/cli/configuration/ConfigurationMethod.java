/*
 * Maps each command-line configuration command to a method name, an optional argument type and an
 * optional success message, so a caller can go from what a user typed to what should be invoked.
 * Each constant holds four fixed values, set once by the constructor and read back through plain
 * getters. A caller first resolves the typed text with valueOfByCommand, then reads the method
 * name, the argument type and the notification from the returned constant. The lookup key is the
 * command name only, which does not always equal the method name or the constant name.
 */
package com.brivilio.nms.webservices.cli.configuration;

/**
 * Declaration order matters only to valueOfByCommand, which scans the constants in that order.
 * Constant names are not the lookup key: SET_WEBSAFE_DATE_TIME_OPTION, for example, is reached by
 * typing "setDateTimeFormat".
 */
public enum ConfigurationMethod {

	/**
	 * The help entry and the two websafe entries below carry no method name, argument type or
	 * notification, so every getter except getCommandName returns null for them.
	 */
	HELP_OPTION ( "help", null, null, null ),

	//Websafe
	GET_WEBSAFE_OPTION("getWebsafe", null, null,  null),
	SET_WEBSAFE_OPTION( "setWebsafe", null, null, null),

	/**
	 * A null third value marks an entry that declares no String[] argument type, as here; entries
	 * that take arguments pass String[].class instead.
	 */
	GET_ALARMS("getAlarms", "printAlarms", null, null),
	SET_ALARM("setAlarm", "buildAlarmDto", String[].class, null),

	GET_DEVICE_OPTION ( "getDevice", "getDeviceInfo",String[].class, null),
	SET_DEVICE_OPTION("setDevice", "setDeviceOptions", String[].class, null),

	GET_NET_AWARENESS_OPTION( "getNetAwareness", "getNetAwarenessTopic", String[].class, null ),
	/**
	 * The fourth value is a message that only a few entries carry, this one among them; for all
	 * others getNotification returns null.
	 */
	SET_ACCOUNTING("setAccounting", "setAccounting", String[].class, "Accounting successfully changed."),
	GET_ACCOUNTING("getAccounting", "getAccounting", null, null),
	SET_NET_AWARENESS_OPTION("setNetAwareness", "setNetAwarenessTopic", String[].class, "Net Awareness successfully changed."),

	GET_SMP_OPTION("getSmp", "getSmpTopic", String[].class, null ),
	SET_SMP_OPTION("setSmp", "setSmpTopic", String[].class, "Smp topic successfully changed." ),

	RELOAD_PRODUCT_CAPABILITIES_OPTION ("reloadProductCapabilities", "reloadProductCapabilities", null, null ),

	SET_NX_LICENSE("setNxLicense", "setNxLicense", String[].class, null ),
	GET_NX_LICENSE("getNxLicense", "getNxLicense", String[].class, null ),
	FETCH_CELL_SECTORS("fetchCellSectors", "fetchCellSectors", String[].class, null ),

	GET_ALL_PARAMS ("getAllParams", "getAllParams", null, null ),
	GET_PARAM ("getParam", "getParam", String[].class, null ),
	SET_PARAM ("setParam", "setParam", String[].class, null ),
	SET_DM_PROFILE_ESCAPE_CHAR("setDmProfileEscapeChar", "setDmProfileEscapeChar", String[].class, null ),

	SET_GENERAL_NX("setNXGeneral", "setNXGeneral", String[].class, null ),
	GET_GENERAL_NX("getNXGeneral", "getNXGeneral", null, null ),

	GET_CMTS_REPORT_STATUS ("getCmtsReportStatus", "getCmtasReportStatus", String[].class, null ),

	GET_PROXY_SERVER ("getProxyServer", "getProxyServer", null, null ),
	ADD_PROXY_SERVER ("addProxyServer", "addProxyServer", String[].class, null ),
	UPDATE_PROXY_SERVER ("updateProxyServer", "updateProxyServer", String[].class, null ),
	DELETE_PROXY_SERVER ("deleteProxyServer", "deleteProxyServer", null, null ),

	ADD_WORK_SERVER("addWorkServer", "addWorkServer", String[].class, null ),
	GET_ALL_WORK_SERVERS("getAllWorkServers", "getAllWorkServer", null, null ),

	GET_DM_GLOBAL_TRIGGER_TIMEOUT("getDmGlobalTriggerTimeout", "getDmGlobalTriggerTimeout", null, null ),
	SET_DM_GLOBAL_TRIGGER_TIMEOUT("setDmGlobalTriggerTimeout", "setDmGlobalTriggerTimeout", String[].class, null ),

	GET_DM_FIELD_EXTENSION("getDmFieldExtension", "getDmFieldExtension", null, null ),
	SET_DM_FIELD_EXTENSION("setDmFieldExtension", "setDmFieldExtension", String[].class, null ),

	ADD_POLICY_DISTRIBUTION_GROUP ( "addPolicyDistributionGroup", "addPolicyDistributionGroup", String[].class, null ),
	DELETE_POLICY_DISTRIBUTION_GROUP ( "deletePolicyDistributionGroup", "deletePolicyDistributionGroup", String[].class, null ),
	GET_POLICY_DISTRIBUTION_GROUPS ( "getPolicyDistributionGroups", "getPolicyDistributionGroups", String[].class, null ),
	UPDATE_POLICY_DISTRIBUTION_GROUP ( "updatePolicyDistributionGroup", "updatePolicyDistributionGroup", String[].class, null ),
	GET_POLICY_DISTRIBUTION_GROUP ( "getPolicyDistributionGroup", "getPolicyDistributionGroup", String[].class, null ),

	SET_SYSLOG_CONNECTIONS("setSyslogConnections", "setSyslogConnections", String[].class, null),
	GET_SYSLOG_ENABLED("getSyslogEnabled", "getSyslogEnabled", null, null),
	SET_SYSLOG_ENABLED("setSyslogEnabled", "setSyslogEnabled", String[].class, null),
	GET_SYSLOG_CONNECTIONS("getSyslogConnections", "getSyslogConnections", null, null),

	GET_DM_EK("getDmEncryptionKey", "getDmEncryptionKey", null, null),
	SET_DM_EK("setDmEncryptionKey", "setDmEncryptionKey", String[].class, null ),

	CREATE_CS_SYSTEM("createCsSystem", "createCsSystem", String[].class, null ),
	UPDATE_CS_SYSTEM("updateCsSystem", "updateCsSystem", String[].class, null ),
	DELETE_CS_SYSTEM("deleteCsSystem", "deleteCsSystem", String[].class, null ),
	GET_CS_SYSTEM("getCsSystem", "getCsSystem", String[].class, null ),

	GET_DM_OUTPUT_RECORDS("getDMOutputRecords", "getDMOutputRecords", String[].class, null ),
	GET_DM_OUTPUT_RECORD_DETAILS("getDMOutputRecordDetails", "getDMOutputRecordDetails", String[].class, null ),
	ADD_DM_OUTPUT_RECORD("addDMOutputRecord", "addDMOutputRecord", String[].class, null ),
	UPDATE_DM_OUTPUT_RECORD("updateDMOutputRecord", "updateDMOutputRecord", String[].class, null ),
	DELETE_DM_OUTPUT_RECORD("deleteDMOutputRecord", "deleteDMOutputRecord", String[].class, null ),

	GET_DM_OUTPUT_PROFILES("getDMOutputProfiles", "getDMOutputProfiles", String[].class, null ),
	GET_DM_OUTPUT_PROFILES_DETAILS("getDMOutputProfileDetails", "getDMOutputProfileDetails", String[].class, null ),
	ADD_DM_OUTPUT_PROFILE("addDMOutputProfile", "addDMOutputProfile", String[].class, null ),
	DELETE_DM_OUTPUT_PROFILE("deleteDMOutputProfile", "deleteDMOutputProfile", String[].class, null ),
	UPDATE_DM_OUTPUT_PROFILE("updateDMOutputProfile", "updateDMOutputProfile", String[].class, null ),

	ADD_DM_GLOBAL_INPUT_FILTERING_RULE_SET("addDMGlobalInputFilteringRuleSet", "addDMGlobalInputFilteringRuleSet", String[].class, null ),
	GET_DM_GLOBAL_INPUT_FILTERING_RULE("getDMGlobalInputFilteringRule", "getDMGlobalInputFilteringRule", String[].class, null ),
	DELETE_DM_GLOBAL_INPUT_FILTERING_RULE("deleteDMGlobalInputFilteringRule", "deleteDMGlobalInputFilteringRule", String[].class, null ),

	SET_DATA_EXPORT_CONFIG_FILE ("setDataExportConfigFile", "setDataConfigFile", String[].class, null ),
	GET_DATA_EXPORT_CONFIG_FILE ("getDataExportConfigFile", "getDataExportConfigFile", null, null ),

	/**
	 * Command and method names diverge in this group: typing "getRadiusTargets" yields the method
	 * name "getSmpTargets", and typing "getSmpTargets" finds no entry because lookup never looks
	 * at method names.
	 */
	GET_SMP_TARGET ("getRadiusTargets", "getSmpTargets", null, null ),
	ADD_SMP_TARGET ("addRadiusTargets", "addSmpTargets", String[].class, null ),
	DELETE_SMP_TARGET ("deleteRadiusTargets", "deleteSmpTargets", String[].class, null ),
	UPDATE_SMP_TARGET ("updateRadiusTargets", "updateSmpTargets", String[].class, null ),

	ADD_RT_FILTERS ("addRTFilters", "addRtFilters", String[].class, null ),
	REMOVE_RT_FILTERS ("removeRTFilters", "removeRtFilters", String[].class, null ),

	REMOVE_AND_SET_DEVICE_CONFIGURATION("removeAndSetDeviceConfiguration","removeAndSetDeviceConfiguration", String[].class, null),
	DUMP_CACHE("dumpCache","dumpCache", String[].class, null),
	GET_RETURN_CODE_DESCRIPTION("getReturnCodeDescription","getReturnCodeDescription", String[].class, null),
	CREATE_FULL_SETUP("createFullSetup","createFullSetup", String[].class, null),

	//Facebook
	GET_FACEBOOK_TRAFFIC_CONTROL_CONFIGURATION ("getFacebookTrafficControlConfiguration", "getFacebookTrafficControlDTO", String[].class, null ),
	SET_FACEBOOK_TRAFFIC_CONTROL_CONFIGURATION ("setFacebookTrafficControlConfiguration", "updateFacebookTrafficControlDTO", String[].class, null ),
	GET_FACEBOOK_REVISION_CONFIGURATION ("getFacebookRevisionConfiguration", "getFacebookRevisionConfigurationDTO", String[].class, null ),
	SET_FACEBOOK_REVISION_CONFIGURATION ("setFacebookRevisionConfiguration", "updateDeployedFacebookRevision", String[].class, null ),
	SET_FACEBOOK_POLLING_TIME_INTERVAL ("setFacebookPollingTimeInterval", "setFacebookPollingTimeInterval", String[].class, null ),

    //netUnit
	GET_NETUNIT_INTERFACE_STATUS("getNetUnitInterfaceStatus", "getNetUnitInterfaceStatus", String[].class, null),

	SET_ENTERPRISE_SNMP("setEnterpriseSnmp", "setEnterpriseSnmpTopic", String[].class, null),
	GET_ENTERPRISE_SNMP("getEnterpriseSnmp", "getEnterpriseSnmpTopic", String[].class, null),
	GET_ENTERPRISE_SERVERS("getEnterpriseServers", "getEnterpriseServersTopic", String[].class, null),
	SET_ENTERPRISE_SERVERS("setEnterpriseServers", "setEnterpriseServersTopic", String[].class, null),

	GET_DEVICE_SECURITY_TOPIC("getDeviceSecurityTopic", "getDeviceSecurityTopic", String[].class, null),
	GET_DEVICE_ACCESS_LIST("getDeviceAccessList", "getDeviceAccessList", String[].class, null),
	UPDATE_DEVICE_ACCESS_LIST("updateDeviceAccessList", "updateDeviceAccessList", String[].class, null),
	ADD_NPP_ACCOUNT("addNppAccount", "addNppAcount", String[].class, null),
	UPDATE_NPP_ACCOUNT("updateNppAccount", "updateNppAcount", String[].class, null),
	DELETE_NPP_ACCOUNT("deleteNppAccount", "removeNppAcount", String[].class, null),

	ADD_USER("addUser", "addUser", String[].class, null),
	UPDATE_USER("updateUser", "updateUser", String[].class, null),
	DELETE_USER("deleteUser", "deleteUser", String[].class, null),
	GET_USERS("getUsers", "getUsers", String[].class, null),

	CREATE_ASYM_GROUP("createAsymGroup", "createAsymGroup", String[].class, null),
	DELETE_ASYM_GROUP("deleteAsymGroup", "deleteAsymGroup", String[].class, null),
	GET_ASYM_GROUPS("getAsymGroups", "getAsymGroups", String[].class, null),

	ADD_WEBSAFE_USER("addWebSafeUser", "addWebSafeUser", String[].class, null),
	UPDATE_WEBSAFE_USER("updateWebSafeUser", "updateWebSafeUser", String[].class, null),
	DELETE_WEBSAFE_USER("deleteWebSafeUser", "deleteWebSafeUser", String[].class, null),
	GET_WEBSAFE_USERS("getWebSafeUsers", "getWebSafeUsers", String[].class, null),
	GET_WEBSAFE_AUTHENTICATED_USER("getWebSafeAuthenticatedUser", "getWebSafeAuthenticatedUser", String[].class, null),

	GET_WEBSAFE_BLACK_LIST_OPTION("getWSBlackList","getBlackList",String[].class, null),
	SAVE_WEBSAFE_BLACK_LIST_OPTION("saveWSBlackList", "saveBlackList", String[].class, null),
	GET_WEBSAFE_BLACK_LIST_CATEGORY_OPTION("getWSCategoryBlackList", "getBlackListCategories", null, null),
	ADD_WEBSAFE_BLACK_LIST_CATEGORY_OPTION("addWSCategoryBlackList", "addBlackListCategories", String[].class, null),
	LOAD_WEBSAFE_IMPORT_FILE_OPTION("loadWebSafeImportFile", "loadWebSafeImportFile", String[].class, null),
	SET_WEBSAFE_DATE_TIME_OPTION("setDateTimeFormat", "setWebSafeBlackListDateTime", String[].class, null),

	SET_HTTP_MONITORING("setHttpMonitoring", "setHttpMonitoring", String[].class, null),
	SET_CUSTOM_EVENT("setGenericEvent", "setGenericEvent", String[].class, null),
	/**
	 * This entry and the next have different command names but the same method name, so both
	 * commands lead to setNetworkDomainIdentifierNames and can be told apart only by the constant
	 * that is returned.
	 */
	CONTROL_PLANE_IDENTIFIER_NAME("controlPlaneIdentifierName", "setNetworkDomainIdentifierNames", String[].class, null),
	NETWORK_DOMAIN_IDENTIFIER("networkDomainIdentifier", "setNetworkDomainIdentifierNames", String[].class, null),

	//snmpv3_client
	SET_SNMPV3_CLIENT_USER("setSnmpV3ClientUser", "setSnmpClientUser", String[].class, null),

	//Remote NXS
	REMOTE_NXS_ADD("add_remote_nxs","addRemoteNxs", String[].class, null),
	REMOTE_NXS_UPDATE("update_remote_nxs","updateRemoteNxs", String[].class, null),
	REMOTE_NXS_DELETE("delete_remote_nxs","deleteRemoteNxs", String[].class, null),

	//Websafe
	GET_WEBSAFE_WHITE_LIST_OPTION("getWSWhiteList","getWhiteList",String[].class, null),
	SAVE_WEBSAFE_WHITE_LIST_OPTION("saveWSWhiteList", "saveWhiteList", String[].class, null),
	SET_EXTERNAL_AUTHENTICATION_OPTION("setExternalAuthentication", "setExternalAuthentication", String[].class, "Set External Authentication command invoked"),
	GET_EXTERNAL_AUTHENTICATION_OPTION("getExternalAuthentication", "getExternalAuthentication", null, null),

    /**
     * The semicolon ends the constant list. A new command goes before it and needs a command name
     * that no other entry uses, because a later duplicate would never be returned by
     * valueOfByCommand.
     */
    SET_DATABASE_PASSWORD("setDatabasePassword", "setDatabasePassword", String[].class, null);

	/**
	 * The exact text a user types, and the only field valueOfByCommand compares; it is a non-null
	 * literal in every constant.
	 */
	private final String commandLineName;
	/**
	 * Name of the method the command resolves to; null for the help and the two websafe get/set
	 * entries.
	 */
	private final String methodName;
	/**
	 * Holds either String[].class or null in every constant, so it works as a marker of whether a
	 * string-array argument is declared, not as a general type slot.
	 */
	private final Class<String[]> args;
	/**
	 * Message for a successful command; it is non-null in only four constants and null everywhere
	 * else.
	 */
	private final String notification;

	/**
	 * Runs once per constant when the enum class initializes; the clazz parameter is stored under
	 * the field name args, which is what getArgs returns.
	 */
	ConfigurationMethod(String commandLineName, String methodName, Class<String[]> clazz, String notification) {
		this.commandLineName = commandLineName;
		this.methodName = methodName;
		args = clazz;
		this.notification = notification;
	}

	/**
	 * Returns the key that valueOfByCommand matches against typed input.
	 */
	public String getCommandName() {
		return commandLineName;
	}

	/**
	 * May return null, as for the help entry, so callers must check the value before using it as a
	 * method name.
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * Returns String[].class or null; a null result means the entry declares no argument type.
	 */
	public Class<String[]> getArgs() {
		return args;
	}

	/**
	 * Returns null for most constants, so a caller that prints it must check for null first.
	 */
	public String getNotification() {
		return notification;
	}

	/**
	 * Resolves typed text to a constant by a linear scan of values(), comparing with
	 * String.equals, so matching is exact and case-sensitive. For example, "getSmp" returns
	 * GET_SMP_OPTION, while "getsmp" or the method name "getSmpTopic" returns null. Each call
	 * walks a fresh array of all the constants.
	 */
	public static ConfigurationMethod valueOfByCommand(String commandName) {
		for(ConfigurationMethod configurationMethod : ConfigurationMethod.values()) {
			// equals is called on the constant's own non-null command name, so a null argument
			// simply fails every comparison and the method returns null instead of throwing.
			if(configurationMethod.getCommandName().equals(commandName)) {
				return configurationMethod;
			}
		}
		// Reached for unknown, misspelled or null input. Returning null rather than throwing means
		// callers must test the result before calling any getter on it.
		return null;
	}
}
