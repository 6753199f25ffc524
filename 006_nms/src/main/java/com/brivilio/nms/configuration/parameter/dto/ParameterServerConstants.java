/*
 * Holds the string keys that parameter-server code uses to look up configuration entries, plus two
 * boxed integer values and one value read from the vault. Most keys come in groups: a top-level
 * name, such as the monitor, WebSafe or login name, and the sub-names read under it, as the
 * SUBNAME note below describes. As interface fields, all of them are implicitly public, static and
 * final, so a class can read them directly or inherit them by implementing the interface. Fields
 * set from plain literals are compile-time constants. The new String, new Integer and vault-loaded
 * fields are computed only when the interface itself is initialized.
 */
package com.brivilio.nms.configuration.parameter.dto;

import com.brivilio.nms.configuration.management.client.ConfigurationHelper;

//Contain constants for the use in parameter server package.
public interface ParameterServerConstants {
    /**
     * A literal field like this is a compile-time constant, so the compiler copies its text into
     * every class that reads it. Changing the value takes effect only after those reading classes
     * are recompiled, not just this interface.
     */
    public static final String INSTALL_NAME = "Install";

    // SUBNAME is Parameter name
    public static final String COMMUNICATION_TYPE_SUBNAME = "Communication_type";
    public static final String ENTERPRISE_SERVERS_TOPIC = "ENTERPRISE_SERVERS_TOPIC";
    /**
     * The text is the three letters in the literal, not the letters of the field name. Any prefix
     * match or string building has to use this constant, not a spelling taken from the field name.
     */
    public static final String EC_PREFIX = "STC";
    public static final String LTC_PREFIX = "LTC";
    public static final String LTC_DB_NAME = "LTC_DB";
    public static final String CFG_DB_NAME = "CFG_DB";
    public static final String ETC_DB_NAME = "ETC_DB";
    public static final String HTTP_NAME = "HTTP";
    /**
     * This holds the same text as DATA_SOURCE_PORT further down. It differs only by case from
     * HTTP_PORT_SUBNAME's "PORT", so equals tells the two apart but equalsIgnoreCase does not.
     * Only the group name it is paired with says which port is meant.
     */
    public static final String DB_PORT_SUBNAME = "port";
    public static final String DB_NAME_SUBNAME = "db_name";
    /**
     * The text is "user_name" with an underscore, while SMF_DB_USERNAME_SUBNAME below is
     * "username". The two spellings are different keys, and swapping one for the other finds
     * nothing.
     */
    public static final String DB_USER_SUBNAME = "user_name";
    public static final String MAPPING_SYSTEM_DEFAULT_SP_ID = "default_service_plan_id";
    public static final String SMF_DEFAULT_GROUP_ID = "Default_group_id";
    public static final String HTTP_PORT_SUBNAME = "PORT";
    /**
     * "enable" appears again as COMPOUND_REPORT_SUBNAME. "ENABLE" and "Enable" are also used
     * elsewhere in this interface. Comparison is case-sensitive, so these are three different
     * keys, and the repeated lower-case one is told apart only by its group name.
     */
    public static final String DB_LTC_ENABLE_SUBNAME = "enable";
    public static final String SMF_URL_SUBNAME = "url";
    public static final String SMF_FILENAME_SUBNAME = "filename";
    public static final String SMF_DB_URL_SUBNAME = "db_url";
    /**
     * The username and password sub-name texts here are the same strings as
     * COUNTY_IP_SUBNAME_USERNAME and COUNTY_IP_SUBNAME_PASSWORD. A map keyed on the sub-name alone
     * would merge the two groups' entries.
     */
    public static final String SMF_DB_USERNAME_SUBNAME = "username";
    public static final String SMF_DB_PASSWORD_SUBNAME = "password";
    public static final String SMF_SOURCE_SUBNAME = "source";
    public static final String SMF_LEASE_TIME = "lease_time";
    public static final String SMF_MAX_SUB_INACTIVITY_TIME = "max_sub_inactivity_time";
    /**
     * This and the two sub-names after it are key names only. The license key value itself is not
     * held in this interface.
     */
    public static final String SERVER_LICENSE_KEY_NAME = "LICENSE";
    public static final String SERVER_LICENSE_KEY_SUBNAME = "key";
    public static final String SERVER_LICENSE_KEY_VERSION_SUBNAME = "key_version";
    public static final String MONITOR_REQ_FILE_EN_NAME = "MONITOR_REQ_FILE_EN";
    public static final String MONITOR_REQ_FILE_EN_SUBNAME = "ENABLE";
    public static final String MONITOR_AGGR_WAIT_NAME = "MONITOR_AGGR_WAIT";
    /**
     * The HOURS_TO_DAYS and DAYS_TO_MONTHS texts are upper case, like the rest of this monitor
     * block. Lookups match on this exact case.
     */
    public static final String MONITOR_HOURS_TO_DAYS_SUBNAME = "HOURS_TO_DAYS";
    public static final String MONITOR_DAYS_TO_MONTHS_SUBNAME = "DAYS_TO_MONTHS";
    public static final String MONITOR_FILTER_NAME = "MONITOR_FILTER";
    public static final String MONITOR_FILTER_SUBNAME = "MOST_ACTIVE_SERVICE";
    public static final String MONITOR_MOST_ACTIVE_FACTOR_SUBNAME = "MOST_ACTIVE_FACTOR";
    public static final String MONITOR_MOST_ACTIVE_THREE_PHASES_SUBNAME = "THREE_PHASE_ENABLE";
    public static final String MONITOR_DATE_FORMAT = "DATE_FORMAT";
    public static final String MONITOR_MOST_ACTIVE_BULK_SIZE_SUBNAME = "MOST_ACTIVE_BULK_SIZE";
    /**
     * These two sub-names switch to lower case with underscores, unlike the upper-case monitor
     * keys around them. Each must be used exactly as written.
     */
    public static final String MONITOR_ENABLE_NX_REPORTS = "enable_nx_reports";
    public static final String MONITOR_USE_LTC_FOR_HOUR_RES_BUCKETS = "use_ltc_for_hour_res_buckets";
    public static final String MONITOR_NAME = "MONITOR";
    public static final String MONITOR_SCALE_ENABLE = "SCALE_ENABLE";
    public static final String MONITOR_SQL_LIMIT = "SQL_LIMIT";
    public static final String AS_VERSION = "Version";
    public static final String AS_VERSION_SUBNAME = "Name";
    public static final String COUNTY_IP_NAME = "COUNTRY_IP";
    public static final String COUNTY_IP_SUBNAME_USERNAME = "username";
    public static final String COUNTY_IP_SUBNAME_PASSWORD = "password";
    public static final String COUNTY_IP_SUBNAME_SCHEDULE = "schedule";
    public static final String COUNTY_IP_HOST_LIMIT = "host_limit";
    public static final String COUNTY_IP_DOWNLOAD_URL = "download_url";
    public static final String NPP_PARAM_NAME = "NPP";
    public static final String NPP_PARAM_HOME_SITE_URL_SUBNAME = "home_site_url";
    public static final String NPP_PARAM_HEADER_LOGO_FILEPATH_SUBNAME = "header_logo_filepath";
    public static final String NPP_PARAM_HEADER_IMAGE_FILEPATH_SUBNAME = "header_image_filepath";
    public static final String NPP_PARAM_HEADER_FILLER_FILEPATH_SUBNAME = "header_filler_filepath";
    public static final String NPP_PARAM_TUBE_EXPORT_ENABLED = "tubeExportEnabled";
    /**
     * NPP_PARAM_SESSION_TIMEOUT through NPP_PARAM_AUTO_UPDATE carry the same five texts as the
     * SMP_PARAM_* constants below. For example, both session-timeout fields are "session_timeout".
     * Only the group names, NPP_PARAM_NAME and SMP_PARAM_NAME, tell which screen's setting is
     * meant.
     */
    public static final String NPP_PARAM_SESSION_TIMEOUT = "session_timeout";
    public static final String NPP_PARAM_POLICY_DISPLAY_LEVEL = "policy_display_level";
    public static final String NPP_PARAM_POLICY_DISPLAY_TYPE = "policy_display_type";
    public static final String NPP_PARAM_MAX_REPORT_ELEMENTS = "max_report_elements";
    public static final String NPP_PARAM_AUTO_UPDATE = "auto_update";

    /**
     * This group name is the one thing that separates these five sub-names from the identical NPP
     * ones above. Changing it without also changing the stored configuration breaks the lookups.
     */
    public static final String SMP_PARAM_NAME = "SMP_WEB";
    public static final String SMP_PARAM_SESSION_TIMEOUT = "session_timeout";
    public static final String SMP_PARAM_POLICY_DISPLAY_LEVEL = "policy_display_level";
    public static final String SMP_PARAM_POLICY_DISPLAY_TYPE = "policy_display_type";
    public static final String SMP_PARAM_MAX_REPORT_ELEMENTS = "max_report_elements";
    public static final String SMP_PARAM_AUTO_UPDATE = "auto_update";

    /**
     * The pool sub-names that follow are camelCase, unlike most keys here that use underscores.
     * The exact capitalisation is part of the key.
     */
    public static final String COLLECTOR_DBCP_NAME = "COLLECTOR_DBCP";
    public static final String COLLECTOR_DBCP_LOGIN_TIMEOUT_SUBNAME = "loginTimeout";
    public static final String COLLECTOR_DBCP_MAX_ACTIVE_SUBNAME = "maxActive";
    public static final String COLLECTOR_DBCP_MAX_IDLE_SUBNAME = "maxIdle";
    public static final String COLLECTOR_DBCP_MIN_IDLE_SUBNAME = "minIdle";
    public static final String COLLECTOR_DBCP_INITIAL_SIZE_SUBNAME = "initialSize";
    public static final String COLLECTOR_DBCP_RECOVERY_TIMEOUT_SUBNAME = "recoveryTimeout";
    public static final String COLLECTOR_DBCP_JDBC_URL_PROPERTIES_SUBNAME = "jdbcUrlProperties";
    public static final String COLLECTOR_DBCP_VALIDATION_QUERY_TIMEOUT_SUBNAME = "validationQueryTimeout";

    public static final String COMPOUND_REPORT_NAME = "COMPOUND_REPORT";
    public static final String COMPOUND_REPORT_SUBNAME = "enable";

    /**
     * Because this is built with new String, the value is a distinct object, not the interned
     * literal, and it is not a compile-time constant. Comparing with == against an equal literal
     * gives false, so equals must be used. Reading this field also forces the interface to
     * initialize, and that runs the vault lookup for DM_ENCRYPTION_KEY. If that lookup throws, the
     * read fails with ExceptionInInitializerError, and later reads get NoClassDefFoundError.
     */
    public static final String WU_NAME = new String("WEB_UPDATE");
    public static final String WU_SITE_CONF_FILE = new String("site_conf_file");
    public static final String WU_AS_COUNTER = new String("as_counter");
    /**
     * Unlike the three new String fields above, this and the next two are plain literals. They are
     * interned, can be inlined by the compiler, and reading them does not initialize the
     * interface.
     */
    public static final String WU_DEFUALT_FILE = "allot_provision_DB";
    public static final String WU_AS_PATCH_NUMBER = "as_patch_number";
    public static final String WU_AS_BASE_PATCH_NUMBER = "as_base_patch_number"; //is used to show all patches applied or need to be applied since major AS change

    public static final String DATA_SOURCE = "DATA_SOURCE";
    /**
     * This holds the same "port" text as DB_PORT_SUBNAME. The DATA_SOURCE group name is what keeps
     * the two apart.
     */
    public static final String DATA_SOURCE_PORT = "port";

    public static final String ESPHION_DETAILS_NAME = "ESPHION_DETAILS";

    public static final String TRACE_CONFIG_NAME = "TRACE_CONFIG";
    public static final String TRACE_WS_SUBNAME = "TRACE_WS";

    /**
     * "WebSafe" here, "webSafe" for the thread pool key and "websafe" for the feature toggle key
     * are three different strings under case-sensitive comparison.
     */
    public static final String WEBSAFE_NAME = "WebSafe";
    public static final String WEBSAFE_US_URL_SUBNAME = "US_URL";
    public static final String WEBSAFE_US_ARCHIVE_SUBNAME = "US_archive";
    public static final String WEBSAFE_US_BLACKLIST_DOWNLOADS_SUBNAME = "US_blacklist_downloads";
    public static final String WEBSAFE_US_TRACKING_RATE_SUBNAME = "US_tracking_rate";
    public static final String WEBSAFE_US_STATUS_CHANGE_EN_SUBNAME = "US_status_change_en";
    public static final String WEBSAFE_OPERATOR_SOURCES_SUBNAME = "OPERATOR_SOURCES";
    public static final String WEBSAFE_OPERATOR_DIRECTORY_SUBNAME = "OPERATOR_DIRECTORY";
    public static final String WEBSAFE_ADMIN_STATUS_SUBNAME = "admin_status";
    public static final String WEBSAFE_TRAFFIC_SERVICE_LOCAL_ID = "traffic_service_local_id";
    public static final String WEBSAFE_ENFORCEMENT_MODE = "enforcement_mode";
    public static final String WEBSAFE_NE_CGI_URL_SUBNAME = "NE_cgi_url";   //enforcing URL to download categories from NEs in case of disconnection.
    public static final String WEBSAFE_UPDATE_TIMEOUT_SUBNAME = "update_timeout";
    public static final String WEBSAFE_UPDATE_TIMEOUT_ENABLE_SUBNAME = "update_timeout_enable";
    public static final String WEBSAFE_BLACKLIST_EXPIRE_CLEAN_INTERVAL = "blacklist_expire_clean_interval";
    /**
     * The value is shorter than the field name, so search the codebase by the field name, not by a
     * spelled-out form of the value.
     */
    public static final String WEBSAFE_IMPORT_FILES_CLEAN_INTERVAL = "websafe_imp_files_clean_int";
    public static final String WEBSAFE_IMP_FILES_DAYS_EXP = "websafe_imp_files_days_exp";

    public static final String URL_MONITORING_NAME = "URLMonitoring";
    public static final String URL_MON_OPERATION_MODE_SUBNAME = "URL_MON_OPERATION_MODE";

    public static final String MARKET_VERSION_SUBNAME = "Market_Version";

    /**
     * LOG_FILE_CONF_PATH_NAME below holds this same "GUI" text. Both fields therefore name one
     * group, and changing one value without the other splits the group in two.
     */
    public static final String GUI_NAME = "GUI";
    public static final String GUI_MAX_MEMORY_SUBNAME = "Max_Memory_Xmx";

    public static final String NETWORK_AWARENESS_WORKING_MODE_SUBNAME = "Working_mode";
    /**
     * The value contains a space instead of an underscore. The exact text, including the space, is
     * the key.
     */
    public static final String NETWORK_AWARENESS_AUTOLEARNING_SUBNAME = "Enable learning";
    public static final String NETWORK_AWARENESS_MONITORING_INTERVAL_SUBNAME = "Monitoring_interval";
    public static final String NETWORK_AWARENESS_MONITORING_RESOLUTION_SUBNAME = "Monitoring_resolution";
    public static final String NETWORK_AWARENESS_CONGESTION_ON_TIME_SUBNAME = "Congestion_On_time";
    public static final String NETWORK_AWARENESS_CONGESTION_OFF_TIME_SUBNAME = "Congestion_Off_time";
    public static final String NETWORK_AWARENESS_PARALLEL_SMP_MODE = "Parallel_SMP_Mode";
    public static final String NETWORK_CMTS_CHANNEL_UPDATE_INTERVAL_SUBNAME = "CMTS_channel_interval";
    public static final String NETWORK_CMTS_INTERFACE_UPDATE_INTERVAL_SUBNAME = "CMTS_interface_interval";
    public static final String NETWORK_CMTS_INTERFACE_CLEARANCE_INTERVAL_SUBNAME = "CMTS_clearance_interval";
    public static final String NETWORK_CMTS_CONGESTION_ON_THRESHOLD_SUBNAME = "CMTS_congestion_on_threshold";
    public static final String NETWORK_CMTS_CONGESTION_OFF_THRESHOLD_SUBNAME = "CMTS_congestion_off_threshold";
    public static final String NETWORK_CMTS_DEFAULT_ENFORCEMENT_ACTION_SUBNAME = "CMTS_Default_Enforcement_Action";
    /**
     * This sub-name keeps the same capitalised-with-underscores style as the other
     * network-awareness keys above it. The CMTS entries before it start with a fixed "CMTS_"
     * prefix.
     */
    public static final String NETWORK_AWARENESS_DYNAMIC_BW_UPDATE_MODE_SUBNAME = "Dynamic_BW_Update_mode";


    public static final String DEBUG_NAME = "Debug";
    public static final String VALIDATION_SUBNAME = "Validation";
    /**
     * This value also contains a space. It differs from VALIDATION_SUBNAME by that prefix and by
     * the lower-case "validation".
     */
    public static final String VDC_VALIDATION_SUBNAME = "VDC validation";

    /**
     * This resolves to the same group text as GUI_NAME. The log-config path is therefore read from
     * the same group as the GUI memory setting, differing only by LOG_FILE_CONF_PATH_SUBNAME.
     */
    public static final String LOG_FILE_CONF_PATH_NAME = "GUI";
    public static final String LOG_FILE_CONF_PATH_SUBNAME = "Log_File_Conf_Path";

    public static final String SMF_PCC_POLICY_SOURCE_SUBNAME = "PCC_Policy_Source";
    public static final String SMF_PCC_SDR_COLLECTION_STATUS_SUBNAME = "SDR_Collection_Status";
    public static final String SMF_PCC_ONLINE_CHARGING_MANAGER_SUBNAME = "PCC_Online_Charging_Manager";
    public static final String SMF_PCC_OFFLINE_CHARGING_MANAGER_SUBNAME = "PCC_Offline_Charging_Manager";
    public static final String SMF_PCC_CDR_TIME_INTERVAL_SUBNAME = "PCC_CDR_TIME_INTERVAL";
    public static final String SMF_PCC_CDR_VOLUME_THRESHOLD_SUBNAME = "PCC_CDR_VOLUME_THRESHOLD";
    /**
     * This field lacks the SUBNAME suffix that the other PCC_CDR keys around it have. Its value
     * still follows their upper-case "PCC_CDR_" pattern.
     */
    public static final String SMF_PCC_CDR_VOLUME_CLOSING_RECORD = "PCC_CDR_VOLUME_CLOSING_RECORD";
    public static final String SMF_PCC_CDR_FILE_LIFETIME_SUBNAME = "PCC_CDR_FILE_LIFETIME";
    public static final String SMF_PCC_CDR_FILE_FORMAT_SUBNAME = "PCC_CDR_FILE_FORMAT";
    public static final String SMF_PCC_CDR_FILES_PATH_SUBNAME = "PCC_CDR_FILES_PATH";
    public static final String SMF_PCC_CDR_FILES_PATH_ALTERNATIVE_SUBNAME = "PCC_CDR_FILES_PATH_ALTERNATIVE";
    public static final String SMF_PCC_DYNAMIC_RULE_SUBNAME = "PCC_Dynamic_Rule";
    public static final String SMF_PCC_CDR_DISCARD_ZERO_RECORDS = "PCC_CDR_DISCARD_ZERO_RECORDS";
    /**
     * These two SMF keys drop the PCC prefix. Their values are lower-case and capitalised
     * respectively, and must be used exactly as written.
     */
    public static final String SMF_SOAP_PORT = "soap_port";
    public static final String SMF_DEFAULT_CAPTIVE_PORTAL = "Default_captive_portal";

    public static final String EVENT_DELETE_SCHEDULER = "EVENT_DELETE_SCHEDULER";
    public static final String DAYS_KEEP_QUOTA_EVENTS = "number_days_keep_quota_events";
    /**
     * Two day-count keys share the "number_days_keep_" stem. They differ in their endings:
     * "quota_events", plain "events", and the "change_log" key below.
     */
    public static final String DAYS_KEEP_EVENTS = "number_days_keep_events";
    public static final String ACTIVATION = "activation";
    /**
     * Built with new Integer, so this is never the cached instance that autoboxing returns. For
     * example, Integer.valueOf(0) == NMS_ACTIVATION_ENABLE_VALUE is false. Compare with equals, or
     * unbox, as in an int compared with ==. Reading it also initializes the interface, which runs
     * the vault lookup.
     */
    public static final Integer NMS_ACTIVATION_ENABLE_VALUE = new Integer(0);
    /**
     * The same boxing rule applies. It holds 1, while the constant above holds 0, so equals
     * between the two is false.
     */
    public static final Integer DB_ACTIVATION_ENABLE_VALUE = new Integer(1);
    public static final String CHUNK_SIZE = "chunk_size";
    public static final String DELAY = "delay";

    public static final String CHANGE_LOG_DELETE_SCHEDULER = "CHANGE_LOG_DELETE_SCHEDULER";
    public static final String DAYS_KEEP_CHANGE_LOG = "number_days_keep_change_log";

    public static final String CHARGING = "Charging";
    public static final String CHARGING_ENABLE = "Enable";

    public static final String LOGIN_PARAM_NAME = "Login";
    public static final String TIMEFRAME = "timeframe";
    /**
     * The login block's sub-names use lower case with underscores. "max_retries" here differs from
     * the "requestRetries" style of the external-server keys below.
     */
    public static final String MAX_LOGIN_RETRIES = "max_retries";
    public static final String BLOCK_PERIOD = "block_period";
    public static final String ENFORCE_SECURITY = "enforce_security";
    public static final String CHECK_PRIVILEGES = "check_privileges";
    public static final String SECURE_GQL_CALLS = "secure_gql_calls";

    public static final String TARGET_FILE_HOST_IP_SUBNAME = "targetFileHostIp";

    public static final String EXTERNAL_SERVER = "EXTERNAL_SERVER";
    /**
     * The external-server sub-names mix camelCase ("requestTimeout") with underscores
     * ("external_auth_enable"). Each exact form is the key.
     */
    public static final String EXTERNAL_SERVER_REQ_TIMEOUT = "requestTimeout";
    public static final String EXTERNAL_SERVER_REQ_RETRIES = "requestRetries";
    public static final String EXTERNAL_SERVER_CLIENT_IDENTIFIER = "clientIdentifier";
    public static final String EXTERNAL_SERVER_AUTH_ENABLE = "external_auth_enable";
    public static final String EXTERNAL_SERVER_RADIUS_ALLOT_ATTRIBUTE = "radiusAllotAttribute";
    public static final String EXTERNAL_SERVICE_IDENTIFIER = "serviceKey";
    public static final String EXTERNAL_ROLE_IDENTIFIER = "roleKey";

    public static final String EXTERNAL_SERVER_LDAP = "EXTERNAL_SERVER_LDAP";    
    public static final String EXTERNAL_SERVER_RADIUS = "EXTERNAL_SERVER_RADIUS";    
    public static final String EXTERNAL_SERVER_TACACS = "EXTERNAL_SERVER_TACACS";

    public static final String EXTERNAL_SERVER_LDAP_CONTEXT_USERS = "context_users";
    public static final String EXTERNAL_SERVER_LDAP_ROLE_ADMINISTRATOR = "role_administrator";
    public static final String EXTERNAL_SERVER_LDAP_ROLE_DPO = "role_dpo";
    public static final String EXTERNAL_SERVER_LDAP_ROLE_MONITOR = "role_monitor";
    public static final String EXTERNAL_SERVER_LDAP_ROLE_REGULAR = "role_regular";
    /**
     * This and the next constant are sub-name keys for the directory credentials and principal.
     * The values those keys map to are not stored in this interface.
     */
    public static final String EXTERNAL_SERVER_LDAP_SECURITY_CREDENTIALS = "security_credentials";
    public static final String EXTERNAL_SERVER_LDAP_SECURITY_PRINCIPAL = "security_principal";

    public static final String DHG_NAME = "DYNAMIC_HOST_GROUP";
    /**
     * "DHG_CGI_URL", "CGI_URL" for the autonomous-system group, "NE_cgi_url" for WebSafe and
     * "GENERIC_CGI_URL" are four distinct keys. Each must go with its own group.
     */
    public static final String DHG_CGI_URL = "DHG_CGI_URL";
    public static final String DHG_MAX_CATALOGS = "DHG_MAX_CATALOGS";
    public static final String DHG_MAX_IPS = "DHG_MAX_IPS";

    public static final String SMF_WS_NAME = "SMF_WS";
    /**
     * The field name says SUBS_AMOUNT, but the value spells out PARSE_SUBSCRIBERS_AMOUNT in full.
     * Lookups use the full text.
     */
    public static final String WS_PARSE_SUBS_AMOUNT = "PARSE_SUBSCRIBERS_AMOUNT";

    public static final String DM_WARNING_ALARM_INTERVAL = "warningAlarmInterval";
    public static final String DM_KPI_LAST_INTERVAL = "kpiLastInterval";
    public static final String DM_RECORDS_RATE_ALARM_THRESHOLD = "recordsRateAlarmThreshold";
    /**
     * This is the key under which the separator signature is stored, not the separator itself.
     */
    public static final String DM_BDR_RECORDS_SEPARATOR_SIGNATURE = "bdrRecordsSeparatorSignature";
    public static final String DM_ADD_HEADER_TO_OUTPUT_FILE = "addHeaderToOutputFile";
    public static final String DM_CONNECTION_TIMEOUT = "connectionTimeout";
    public static final String DM_PORT_NUMBER_FOR_CLI = "portNumberForCLI";
    public static final String DM_FIELD_EXTENTION = "dmFieldExtention";
    // Resolved once from the vault when the interface is initialized
    public static String DM_ENCRYPTION_KEY = new ConfigurationHelper().getAndDecryptValueFromVault("VAULT::NX_APPLICATION::ParameterServerConstants.DM_ENCRYPTION_KEY::1");
    /**
     * This is a plain literal again, unlike the vault-loaded field just above. It is a
     * compile-time constant, and reading it does not trigger the vault lookup.
     */
    public static final String DM_DISCARD_ON_SUB_RESOLUTION_FAILURE_KEY = "discardOnSubResolutionFailure";


    //Autonomous System Server Constants
    public static final String AUTO_SYSTEM_NAME = "AUTONOMOUS_SYSTEM";
    public static final String AUTO_SYSTEM_CGI_URL = "CGI_URL";
    /**
     * The value "MAX_ROW_LIMIT" differs only by case from DEVICE_ROW_LIMIT's "max_row_limit" at
     * the end of this interface. equals keeps them apart, but equalsIgnoreCase would treat them as
     * the same.
     */
    public static final String AUTO_SYSTEM_NUM_OF_FILE_ROWS = "MAX_ROW_LIMIT";
    /**
     * These five keys share the lower-case "sd_" prefix, unlike the upper-case keys just above
     * them.
     */
    public static final String PLMN = "sd_plmn";
    public static final String RAI = "sd_rai";
    public static final String TAI = "sd_tai";
    public static final String USER_LOCATION = "sd_user_location";
    public static final String RAT_TYPE = "sd_rat_type";
    //Autonomous System Server Constants End

    //PNR Web Service Constants
    public static final String WEB_SERVICE = "WEB_SERVICE";
    public static final String MTOM_ENABLE = "MTOM_ENABLE";
    /**
     * The key text adds a prefix to MTOM_ENABLE's text. A prefix or contains match on
     * "MTOM_ENABLE" would also catch this one.
     */
    public static final String GDPR_MTOM_ENABLE = "GDPR_MTOM_ENABLE";
    //PNR Web Service Constants End

    //IPEXDR File Constants
    public static final String WSP_FILTER_DETECTION_JOB_CRON_EXPRESSION = "Job_interval_min";
    /**
     * The three step and tries keys use capitalised words with underscores. The field names add a
     * prefix that the values do not contain.
     */
    public static final String WSP_FILTER_DETECTION_FIRST_STEP_PERCENTAGE = "First_step_percentage";
    public static final String WSP_FILTER_DETECTION_SECOND_STEP_PERCENTAGE = "Second_step_percentage";
    public static final String WSP_FILTER_DETECTION_NUM_OF_TRIES = "Num_of_tries";
    //IPEXDR File Constants End


    // Key for  thread pool parameter 
    public static final String THREAD_POOL_COLLECTORS = "collectors";    		//key collector pool
    public static final String THREAD_POOL_SCHEDULED_REPORTS = "scheduled_reports";    		//key scheduled report pool  
    public static final String THREAD_POOL_TOPOLOGY = "topology";    				//key topology pool
    public static final String THREAD_POOL_CONFIGURATION = "configuration";    		//key config pool
    public static final String THREAD_POOL_SCRIPTING = "scripting";				//key scripting pool
    public static final String THREAD_POOL_ACCOUNTING = "accounting";    			//key accounting pool
    public static final String THREAD_POOL_COLLECTOR_EVENTS = "collectorEvents";   	// key for  collector events pool
    /**
     * The pool keys mix styles: underscore ("web_updates"), camelCase ("webSafe") and upper case
     * ("MEDIATION_COMM"). No two pool keys here share a text.
     */
    public static final String THREAD_POOL_WEB_UPDATES = "web_updates";
    public static final String THREAD_POOL_MEDIATION_COMM = "MEDIATION_COMM";
    public static final String THREAD_POOL_WEB_SAFE = "webSafe";
    public static final String THREAD_POOL_DYNAMIC_HOST = "dynamic_host";

    public static final String THREAD_POOL_EVENTS = "events";
    public static final String THREAD_POOL_DBCPS = "DBCPs";
    public static final String THREAD_POOL_REPORTSCOMPLETION = "reportsCompletion";

    public static final String THREAD_POOL_REPORTS = "reports";
    public static final String THREAD_POOL_NAMECACHE = "NameCache";

    /**
     * This is the name of a JBoss server property, not a directory path. The base directory comes
     * from resolving the property, and the directory names that follow sit under it.
     */
    public static final String JBOSS_ROOT_DIRECTORY = "jboss.server.base.dir";
    //Under jboss.server.base.dir directory
    public static final String NMSTMP_DIRECTORY = "nms-tmp";
    //Under nmstmp directory
    public static final String LINKSUPDATE_DIRECTORY = "Interfaces";

    public static final String THREAD_POOL_COMMON = "common";
    /**
     * Both pool keys here are lower case or camelCase. "common" is a plain word that must not
     * collide with another pool key added later.
     */
    public static final String THREAD_POOL_DATA_LOADER = "dataLoader";

    public static final String FACEBOOK_DIRECTORY = "facebook-traffic-control";
    public static final String USER_AWARENESS_DIRECTORY = "user_awareness";
    /**
     * These three status keys share the "_file_status" ending and differ only in their first
     * words.
     */
    public static final String GROUP_SP_MAPPING_FILE_STATUS = "group_sp_mapping_file_status";
    public static final String EXCLUDE_IPS_FILE_STATUS = "exclude_ips_file_status";
    public static final String EXCLUDE_USERS_FILE_STATUS = "exclude_users_file_status";


    //  Facebook Traffic Control server constants
    public static final String FB_API_URL_SUBNAME = "FB_API_URL";
    public static final String FB_VENDOR_ID_SUBNAME = "FB_Vendor_ID";
    /**
     * Like the vendor and carrier ID entries, this is only the sub-name key. The value it maps to
     * is not held here.
     */
    public static final String FB_VENDOR_SECRET_SUBNAME = "FB_Vendor_Secret";
    public static final String FB_CARRIER_ID_SUBNAME = "FB_Carrier_ID";
    public static final String FB_POLL_ENABLE_SUBNAME = "FB_Poll_Enable";
    public static final String FB_POLL_TIME_INTERVAL_SUBNAME = "FB_Poll_Time_Interval";
    public static final String FB_REPORT_ENABLE_SUBNAME = "FB_Report_Enable";
    /**
     * The sub-names in this block share the "FB_" prefix with mixed-case words. Each exact
     * spelling is the key.
     */
    public static final String FB_ELEMENT_SUBNAME = "FB_Element";
    //Facebook Traffic Control server constants end

    //  Sub_one_time_redirect_enable
    public static final String SMF_ONE_TIME_REDIRECT_SUBNAME = "sub_one_time_redirect_enable";

    // Net Enforcer Server constants
    public static final String NET_ENFORCER = "NET_ENFORCER";

    // CGI URLs
    public static final String GENERIC_CGI_URL = "GENERIC_CGI_URL";

    // Charging Plan
    public static final String CHARGING_PLAN = "CHARGING_PLAN";
    /**
     * This is the sub-name read under the CHARGING_PLAN group declared above it.
     */
    public static final String MAX_LOCAL_ID = "maxLocalId";

    //FEATURE TOGGLE
    public static final String FEATURE_TOGGLE = "FEATURE_TOGGLE";
    /**
     * The toggle keys mostly use camelCase. The exceptions are "WS_warningPage", "WS_overwrite"
     * and "WebSafeAuditWriteUpdateEntries", so no single naming pattern can be assumed when adding
     * or matching keys.
     */
    public static final String FEATURE_TOGGLE_WEBSAFE = "websafe";
    public static final String FEATURE_TOGGLE_WEBSAFE_WHITE_LIST = "whiteList";
    public static final String FEATURE_TOGGLE_WEBSAFE_EXPORT_WS = "exportWSfile";
    public static final String FEATURE_TOGGLE_WEBSAFE_WARNING_PAGE = "WS_warningPage";
    public static final String FEATURE_TOGGLE_WEBSAFE_AUDIT_WRITE_OLD = "WebSafeAuditWriteUpdateEntries";
    public static final String FEATURE_TOGGLE_SELECTIVE_STEERING = "selectiveSteering";
    public static final String FEATURE_TOGGLE_WHITE_LABELING = "whiteLabeling";
    public static final String FEATURE_TOGGLE_WHITE_LABELING_REPLACEMENT = "whiteLabelingReplacement";
    public static final String FEATURE_TOGGLE_SUBNET_MAPPING = "subnetMapping";
    public static final String FEATURE_TOGGLE_HDR_AUDIT_BLOCKED_SITES = "hdrAuditBlockedSites";
    public static final String FEATURE_TOGGLE_SYSLOG_OBJECT_CHANGES = "syslogObjectChanges";
    /**
     * SSL is fully upper case inside this camelCase key. The exact case has to be kept.
     */
    public static final String FEATURE_TOGGLE_FORCE_DEVICE_SSL_CONNECTION = "forceDeviceSSLConnection";


    /**
     * Despite the blank lines above, this is part of the same feature-toggle list, which continues
     * to the end-of-toggle marker.
     */
    public static final String FEATURE_TOGGLE_LOAD_CATALOGS_FOR_UPDATE_POLICY = "loadCatalogsForUpdatePolicy";
    public static final String FEATURE_TOGGLE_DM_REDUNDANCY = "dmRedundancy";
    public static final String FEATURE_TOGGLE_EXTERNAL_CDC = "externalCDC";
    public static final String FEATURE_TOGGLE_QOE_RULE = "qoeRule";
    public static final String FEATURE_TOGGLE_MULTI_ASYM_GROUP = "multiAsymGroup";
    public static final String FEATURE_TOGGLE_SOURCE_AS_PATH = "sourceASPath";
    public static final String FEATURE_TOGGLE_SEARCH_TEMPLATES = "searchTemplates";
    public static final String FEATURE_TOGGLE_CENTRAL_NX = "centralNX";
    public static final String FEATURE_TOGGLE_SYNC_FROM_REMOTE_NX = "syncFromRemoteNX";
    public static final String FEATURE_TOGGLE_DDOS_SECURE = "ddosSecure";
    public static final String FEATURE_TOGGLE_IPV6_HOSTNAME = "ipv6Hostname";
    public static final String FEATURE_TOGGLE_ALL_IPS_FOR_SNMP = "allIpsForSnmp";
    public static final String FEATURE_TOGGLE_WEBSAFE_IDN_ENCODE = "websafeIDNEncode";
    /**
     * This is the last toggle in the marked block. Two more keys with the FEATURE_TOGGLE_ prefix
     * appear among the limit keys below.
     */
    public static final String FEATURE_TOGGLE_INFO_BLOX_PROFILE_FOR_CS = "infoBloxProfileForCS";

    //End FEATURE TOGGLE

    //Catalog entries limit 
    public static final String CATALOG_ENTRIES_LIMIT_NAME = "Catalog_entries_limit";
    /**
     * The limit keys are lower case with underscores. Several mirror texts used elsewhere:
     * "qoe_rule" differs from the toggle "qoeRule" only by style, and the two are distinct keys.
     */
    public static final String SERVICE_PLAN_ENTRIES_LIMIT_NAME = "service_plan";
    public static final String QOE_RULE_ENTRIES_LIMIT_NAME = "qoe_rule";
    public static final String QOS_ENTRIES_LIMIT_NAME = "qos";
    public static final String SERVERS_PER_SERVICE_LIMIT_NAME = "servers_per_service";
    public static final String SERVERS_PER_DEVICE_LIMIT_NAME = "servers_per_device";
    public static final String MEMBERS_PER_CHAIN_LIMIT_NAME = "members_per_chain";
    public static final String COC_SERVER_LIMIT_NAME = "coc_server";
    public static final String WEBSAFE_FILTER_LIMIT_NAME = "websafe_filter";
    public static final String WEBSAFE_SERVICE_LIMIT_NAME = "websafe_service";
    /**
     * These two keys carry the FEATURE_TOGGLE_ prefix, although they are declared inside the
     * catalog limit block.
     */
    public static final String FEATURE_TOGGLE_WS_DECODE_AND_ESCAPE = "websafeDecodeAndEscape";
    public static final String FEATURE_TOGGLE_WEBSAFE_OVERWRITE = "WS_overwrite";

    public static final String CATALOG_DUMMY_NAME = "Catalog_distribution_log";
    /**
     * This sub-name is read under CATALOG_DUMMY_NAME on the line above.
     */
    public static final String CATALOG_DUMMY_SUBNAME = "filter_catalog_name";

    public static final String NX_CONFIG = "NX_CONFIG";
    public static final String NX_IP_TYPE = "NxIPType";
    /**
     * "CONFIGURATION" differs only by case from the thread pool key "configuration". Comparisons
     * must stay case-sensitive to keep them apart.
     */
    public static final String CONFIGURATION = "CONFIGURATION";

    public static final String NX_MIB = "NX_MIB";
    /**
     * The sub-name "ROOT_VALUE" is read under the NX_MIB group declared on the line above.
     */
    public static final String NX_MIB_ROOT_VALUE = "ROOT_VALUE";
    public static final String SG_GROUPING = "sg_grouping";
    public static final String BULK_HOST_LIST = "Bulk_host_list";
    /**
     * The lower-case "max_row_limit" must stay distinct from AUTO_SYSTEM_NUM_OF_FILE_ROWS's
     * upper-case text. Lower-casing both would make the two keys collide.
     */
    public static final String DEVICE_ROW_LIMIT = "max_row_limit";
}
