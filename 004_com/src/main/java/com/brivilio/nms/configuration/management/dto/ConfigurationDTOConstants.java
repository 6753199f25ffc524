/*
 * Holds shared configuration constants: string keys for SNMP, trap, web-update and CDC parameters,
 * numeric protocol, level and mode codes, and file-system paths. Most values are fixed, but
 * several are computed once when the class is initialized. The server base directory is read from
 * a system property, and the cell-info and CSV paths are built from it. One file name is taken
 * from CsDsFileNames, and a default passphrase is produced by OldEncryptionUtils. The private
 * constructor leaves the class as a holder of static fields only.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDsFileNames;

import java.io.File;

public class ConfigurationDTOConstants {

	//prevent someone from instantiating this class
    private ConfigurationDTOConstants(){}
    
    /**
     * Keys built with new String are distinct objects from equal literals and are not compile-time
     * constants. Callers must compare them with equals rather than ==, and other classes read
     * their values at run time instead of inlining them.
     */
    public static final String USER_NAME = new String("user_name");
    public static final String PASSPHRASE_AUTHENTICATION = new String("passphrase_authentication");
    public static final String PASSPHRASE_ENCRYPTION = new String("passphrase_encryption");
    public static final String SMTP_SERVER = new String("smtp_server");
   

    public static final String ENTERPRISE_SERVERS_TOPIC_PARAM_NAME = new String("ENTERPRISE_SERVERS_TOPIC");
	public static final int IANA_TYPE_VIPI = 132;
	public static final int VIPI_TYPE_INBAND = 0;
	public static final int VIPI_TYPE_OUTBAND = 1;
	public static final int INTERFACE_TYPE_MANAGMENT = 3;

	public static final String ENTERPRISE_SNMP_TOPIC_PARAM_NAME = new String("ENTERPRISE_SNMP_TOPIC");
	public static final String SECURITY_NAME = new String("security_name");
	public static final String SECURITY_LEVEL = new String("security_level");
	public static final String AUTHENTICATION_PROTOCOL = new String("authentication_protocol");
	public static final String AUTHENTICATION_PASSPHRASE = new String("authentication_passphrase");
	public static final String PRIVACY_PROTOCOL = new String("privacy_protocol");
	public static final String PRIVACY_PASSPHRASE = new String("privacy_passphrase");
	public static final String AS_TRAP_IP = new String("as_trap_ip");
	public static final String AS_TRAP_PORT = new String("as_trap_port");
	/**
	 * Unlike most neighbouring keys, TIMEOUT is a plain literal, so it is a compile-time constant
	 * that other classes inline when compiled and that is == to any equal literal.
	 */
	public static final String TIMEOUT = "timeout";
	public static final String SERVER_SUPPORTED_VERSION = new String("SERVER_SUPPORTED_VERSION");
	public static final int TRAPS_SECURITY_MODE_V2 = 1;
	public static final int TRAPS_SECURITY_MODE_V3 = 2;
	/**
	 * Authentication protocol codes run 1 to 6, privacy codes 1 to 4 and security levels 1 to 3;
	 * the ranges overlap, so a number means something only together with the field it is stored
	 * under.
	 */
	public static final int AUTH_PROTOCOL_TYPE_MD5 = 1;
	public static final int NOAUTH_NOPRIV = 1;
	public static final int AUTH_NOPRIV = 2;
	public static final int AUTH_PRIV = 3;
	public static final int AUTH_PROTOCOL_TYPE_SHA = 2;
	public static final int AUTH_PROTOCOL_TYPE_HMAC128SHA224 = 3;
	public static final int AUTH_PROTOCOL_TYPE_HMAC192SHA256 = 4;
	public static final int AUTH_PROTOCOL_TYPE_HMAC256SHA384 = 5;
	public static final int AUTH_PROTOCOL_TYPE_HMAC384SHA512 = 6;
	public static final int PRIV_PROTOCOL_TYPE_DES = 1;
	public static final int PRIV_PROTOCOL_TYPE_AES128 = 2;
	public static final int PRIV_PROTOCOL_TYPE_AES192 = 3;
	public static final int PRIV_PROTOCOL_TYPE_AES256 = 4;
	public static final int INTERFACE_OPER_STATUS_UP = 1;
	public static final int DATA_SOURCE_STATUS_ON = 2;
	public static final int BYPASS_STATUS_BYPASS = 1;
	public static final String AS_REGISTERED_NAME_FOR_TRAPS = "AS";
	
    public static final int WS_CALLER_ADD_DEVICE_CONFIGURATION = 1;
	public static final int WS_CALLER_HANDLE_EVENT = 2;
	public static final int REMOVE_AND_SET_CONF_TYPE_ADD_DEVICE = 1;
	public static final int REMOVE_AND_SET_CONF_TYPE_STABILITY = 2;
	public static final int PERFORM_ACTION_FORCED_REBOOT = 1;
	public static final int PERFORM_ACTION_FORCED_SHUTDOWN = 2;

	public static final int NON_STANDALONE_MODE = 0;
	
    public static final String WU_CONF_TOPIC_PARAM_NAME = new String("WEBUPDATE_ENTERPRISE_CONF");
    public static final String WU_SCHEDULED_TIME = new String("scheduled_time");
    public static final String WU_SCHEDULED_PERIOD = new String("scheduled_period");
    public static final String WU_DATE_TIME = new String("date_time");
    public static final String WU_DOWNLOAD_TYPE = new String("download_type");
    public static final String WU_AS_INSTALL_TYPE = new String("as_install_type");
    public static final String WU_DEVICE_INSTALL_TYPE = new String("device_install_type");
    public static final String WU_CHECK_FOR_UPDATES = new String("check_for_updates");
    
    public static final String DEFAULT_SERVICE_PLAN_NAME = "Default Service Plan";
    public static final String SNMP_AGENT_NAME = "SNMP_AGENT";
    public static final String SNMP_AGENT_PORT = "get_port";
    public static final String SNMP_AGENT_COMMUNITY = "agent_community";
    public static final String SNMP_AGENT_REQUEST_TIMEOUT = "request_timeout";
    
    public static final String AOS = "AOS"; 
    /**
     * Computed when the class is initialized, by passing a fixed literal through
     * OldEncryptionUtils.encrypt. If that call throws, initialization fails with
     * ExceptionInInitializerError and later accesses to the class fail with NoClassDefFoundError.
     */
    public static final String DEFAULT_PASSPHRASE = OldEncryptionUtils.encrypt(new String("1234"));
    
    public static final String JBOSS_ROOT_DIRECTORY = "jboss.server.base.dir";

	/**
	 * Read from the system property once, during class initialization; setting the property
	 * afterwards has no effect. If the property is unset, getProperty returns null and each path
	 * built from it below starts with the text null, e.g. null/cell_info/.
	 */
	public static final String JBOSS_ROOT_PATH = System.getProperty(JBOSS_ROOT_DIRECTORY);
	

	/**
	 * Surrounded by separators so that CELL_INFO_PATH ends with one and bare file names can be
	 * appended directly; on Unix with a base of /srv this gives /srv/cell_info/.
	 */
	public static final String CELL_INFO_DIRECTORY =  File.separator + "cell_info" + File.separator;
	
	/**
	 * Must stay below JBOSS_ROOT_PATH: a static field initializer cannot refer by simple name to a
	 * static field declared later, so moving it above would not compile.
	 */
	public static final String CELL_INFO_PATH = JBOSS_ROOT_PATH + CELL_INFO_DIRECTORY;
	public static final String CELL_INFO_FILE = "cell_info.csv";
	public static final String CELL_INFO_TO_DB_FILE = "cell_info_14_5_10.csv";
	public static final String SMP_CELL_INFO_TO_DB_FILE = "smp_cell_info_14_5_10.csv";
	
	public static final String CELL_INFO_ZIPPED = "cellInfoZipped.gzip";
	
	public static final String CMTS_INFO_FILE = "cmts_info.csv";
	/**
	 * Unlike the bare file names around it, this value begins with a separator, so joining it to a
	 * path that already ends in one yields a doubled separator.
	 */
	public static final String CACHE_DUMP = File.separator + "cacheDump.zip";
	
	public static final String NET_UNIT_INTERFACE_FILE = "net_unit_interface.csv";

	/**
	 * With the /srv base this resolves to /srv/cell_info/net_unit_interface.csv; the zipped name
	 * on the next line stays bare and is not joined to any directory here.
	 */
	public static final String NET_UNIT_INTERFACE_FILE_PATH = CELL_INFO_PATH + NET_UNIT_INTERFACE_FILE;
	public static final String NET_UNIT_INTERFACE_ZIPPED = "netUnitsInterfaceZipped.gzip";
	
	public static final String NET_UNIT_INTERFACE_ZIPPED_CDC_PATH = CELL_INFO_PATH + "netUnitsInterfaceZippedCdc.gzip";
	/**
	 * Reads CsDsFileNames.cellInfo_14_5_10 while this class initializes, so loading these
	 * constants also initializes CsDsFileNames.
	 */
	public static final String NET_UNIT_CS_FILE_PATH = CELL_INFO_PATH + CsDsFileNames.cellInfo_14_5_10.getName();
	public static final String NET_UNIT_SMP_FILE_PATH = CELL_INFO_PATH + "net_unit_interface_smp.csv";
	
	public static final String CDC_BASE_GLOBAL_PARAM_NAME = "NetAwareness CDC BGlobal";
	public static final String CDC_INTERNAL_RTT_PARAM_SUBNAME = "Internal_RTT";
	public static final String CDC_INBOUND_PACKET_DROP_PARAM_SUBNAME = "Inbound_Packet_Drop";
	public static final String CDC_OUTBOUND_PACKET_DROP_PARAM_SUBNAME = "Outbound_Packet_Drop";
	public static final String CDC_DYNAMIC_BW_INBOUND_PARAM_SUBNAME = "Dynamic_Bw_Inbound_Enable";
	public static final String CDC_DYNAMIC_BW_OUTBOUND_PARAM_SUBNAME = "Dynamic_Bw_Outbound_Enable";

	/**
	 * Threshold subnames separate words with spaces while the other CDC subnames use underscores,
	 * so lookups need the exact strings.
	 */
	public static final String CDC_BASE_GLOBAL_THRESHOLDS_PARAM_NAME = "NetAwareness CDC GThresholds";
	public static final String CDC_INTERNAL_RTT_CONGESTION_PARAM_SUBNAME = "Internal RTT Congestion";
	public static final String CDC_INBOUND_PACKET_DROP_CONGESTION_PARAM_SUBNAME = "Inbound Packet Drop Congestion";
	public static final String CDC_OUTBOUND_PACKET_DROP_CONGESTION_PARAM_SUBNAME = "Outbound Packet Drop Congestion";
	public static final String CDC_INTERNAL_RTT_CLEARANCE_PARAM_SUBNAME = "Internal RTT Clearance";
	public static final String CDC_INBOUND_PACKET_DROP_CLEARANCE_PARAM_SUBNAME = "Inbound Packet Drop Clearance";
	public static final String CDC_OUTBOUND_PACKET_DROP_CLEARANCE_PARAM_SUBNAME = "Outbound Packet Drop Clearance";


	public static final String CDC_NETAWARENESS_PARAM_NAME = "NetAwareness CDC";
	public static final String CDC_CONGEST_DETECT_SENS_LEVEL_PARAM_NAME = "Congest_detect_sens_level";
	public static final String CDC_TIME_INTERVAL_START_PARAM_NAME = "Time_Interval_Start";
	public static final String CDC_TIME_INTERVAL_END_PARAM_NAME = "Time_Interval_End";
	public static final String CDC_BW_UPDATE_MINIMUM_INTERVAL_PARAM_NAME = "Bw_Update_Minimum_Interval";
	public static final String CDC_DYNAMIC_BW_SENSITIVITY_PARAM_NAME = "Dynamic_Bw_Sensitivity";
	public static final String CDC_BW_LOWER_LIMIT_PARAM_NAME = "Bw_Lower_Limit";
	public static final String CDC_BW_IN_LOWER_LIMIT_PARAM_NAME = "Bw_Inbound_Lower_Limit";
	public static final String CDC_BW_OUT_LOWER_LIMIT_PARAM_NAME = "Bw_Outbound_Lower_Limit";
	public static final String CDC_NETWORK_INTERFACE_FILE_LAST_CHANGE_SUBNAME = "NetworkInterfaceFile_Last_Change";
    public static final String CDC_CONNECTION_PORT = "Connection_Port";
    
    /**
     * Unlike CELL_INFO_PATH this has no trailing separator, e.g. /srv/nms-tmp/csv_data, so a
     * separator must be added before any file name.
     */
    public static final String CSV_DATA_PATH = JBOSS_ROOT_PATH + File.separator + "nms-tmp" + File.separator + "csv_data";
    
    public static final String TRAPS_MODE = "traps_security_mode";
    public static final String SECURITY_V3_NAME = "v3_snmp_security_name";
    public static final String SECURITY_V3_AUTH_PASS = "v3_authentication_passphrase";
    public static final String SECURITY_V3_ENC_PASS = "v3_encryption_passphrase";
    public static final String SECURITY_V3_AUTH_PROTOCOL = "v3_authentication_protocol";
    public static final String SECURITY_V3_PRIV_PROTOCOL = "v3_privacy_protocol";

  }
