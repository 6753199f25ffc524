-- The data a first start of the server needs: one administrator account, the PARAM rows the
-- server reads at start and the definitions of the server's own events. Loaded by
-- server/start-server.sh into the schema Hibernate makes from the entities; each row is added
-- only when missing, so loading it again changes nothing.

-- The administrator (role 1): user admin, password admin (stored as its SHA-256 hash).
INSERT INTO SYSTEM_USER (NAME, PASSWORD, PASSWORD_INIT, ROLE, DESCRIPTION)
SELECT 'admin', '8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918', FALSE, 1, 'Administrator'
WHERE NOT EXISTS (SELECT 1 FROM SYSTEM_USER WHERE NAME = 'admin');

CREATE TEMPORARY TABLE FIRST_START_PARAM (NAME VARCHAR(255), SUBNAME VARCHAR(255), INT_VAL INTEGER, STR_VAL VARCHAR(255), DESCRIPTION VARCHAR(255), DEC_VAL NUMERIC(19,2));
INSERT INTO FIRST_START_PARAM (NAME, SUBNAME, INT_VAL, STR_VAL, DESCRIPTION) VALUES
  ('Install', 'Communication_type', NULL, 'RMI', 'How clients reach the server (RMI or HTTP)'),
  ('Login', 'enforce_security', 0, NULL, '1: every remote call must carry a user name and password, checked again on each call'),
  ('Login', 'check_privileges', 0, NULL, '1: remote calls are checked against the roles in user-actions.json'),
  ('Login', 'secure_gql_calls', 0, NULL, '1: GraphQL calls are checked'),
  ('Login', 'timeframe', 5, NULL, 'Minutes in which failed logins are counted'),
  ('Login', 'max_retries', 5, NULL, 'Failed logins in the time frame that block the user'),
  ('Login', 'block_period', 5, NULL, 'Minutes a blocked user stays blocked'),
  ('STANDALONE', 'mode', 0, NULL, '0: the full server; 1: the one-box variant'),
  ('GUI', 'Max_Memory_Xmx', NULL, '1024m', 'Maximum heap of the desktop client'),
  ('ALARM_EJB', 'max_row_limit', 10000, NULL, 'Most alarms returned at once'),
  ('EXTERNAL_SERVER', 'external_auth_enable', 0, NULL, '1: users are authenticated by an external server'),
  ('NX_CONFIG', 'NxIPType', 0, NULL, '1: the server is reached over IPv6'),
  ('NX_CONFIG', 'VIP', NULL, NULL, 'Virtual address of a redundant server pair; none: a single server'),
  ('SNMP_AGENT', 'agent_community', NULL, 'public', 'Community of the server''s SNMP agent'),
  ('SNMP_AGENT', 'request_timeout', 5000, NULL, 'Milliseconds the trap senders wait for an answer'),
  ('SNMP_AGENT', 'get_port', 1161, NULL, 'UDP port of the server''s SNMP agent'),
  ('AUDIT', 'sys_log_enabled', 0, NULL, '1: actions are logged to syslog'),
  ('ENTERPRISE_SNMP_TOPIC', 'as_trap_ip', NULL, NULL, 'Address traps are sent to; none: this server''s own'),
  ('ENTERPRISE_SNMP_TOPIC', 'as_trap_port', 162, NULL, 'UDP port the server receives the devices'' traps on'),
  ('ENTERPRISE_SNMP_TOPIC', 'traps_security_mode', 1, NULL, 'How a new trap target of the server''s SNMP agent gets its traps: 1 SNMPv2c with the agent community, 2 SNMPv3'),
  ('ExternalDMsPoller', 'interval', 600, NULL, 'Seconds between polls of the external data mediators'),
  ('FB_Traffic_Control', 'FB_Poll_Enable', 0, NULL, '1: Facebook traffic-control categories are polled'),
  ('COLLECTOR_DBCP', 'jdbcUrlProperties', NULL, '', 'Extra properties of the collector JDBC URLs'),
  ('COLLECTOR_DBCP', 'loginTimeout', 10, NULL, 'Seconds to connect to a collector database'),
  ('COLLECTOR_DBCP', 'maxActive', 10, NULL, 'Most connections of a collector pool'),
  ('COLLECTOR_DBCP', 'maxIdle', 5, NULL, 'Most idle connections of a collector pool'),
  ('COLLECTOR_DBCP', 'minIdle', 1, NULL, 'Fewest idle connections of a collector pool'),
  ('COLLECTOR_DBCP', 'initialSize', 1, NULL, 'Connections a collector pool opens at once'),
  ('COLLECTOR_DBCP', 'validationQueryTimeout', 5, NULL, 'Seconds for the validation query'),
  ('COLLECTOR_DBCP', 'recoveryTimeout', 60, NULL, 'Seconds before a failed collector pool is tried again'),
  ('STC_DB', 'db_name', NULL, 'stc', 'Short-term collector database'),
  ('STC_DB', 'port', NULL, '5432', NULL),
  ('STC_DB', 'user_name', NULL, 'nms', NULL),
  ('STC_DB', 'pass_phrase', NULL, NULL, 'Password of the database user; none until ConfigurationCLI -setDatabasePassword sets it'),
  ('LTC_DB', 'db_name', NULL, 'ltc', 'Long-term collector database'),
  ('LTC_DB', 'port', NULL, '5432', NULL),
  ('LTC_DB', 'user_name', NULL, 'nms', NULL),
  ('LTC_DB', 'pass_phrase', NULL, NULL, 'Password of the database user; none until ConfigurationCLI -setDatabasePassword sets it'),
  ('SMF_DB', 'db_name', NULL, 'smf', 'Subscriber-management collector database'),
  ('SMF_DB', 'port', NULL, '5432', NULL),
  ('SMF_DB', 'user_name', NULL, 'nms', NULL),
  ('SMF_DB', 'pass_phrase', NULL, NULL, 'Password of the database user; none until ConfigurationCLI -setDatabasePassword sets it'),
  ('CFG_DB', 'db_name', NULL, 'cfg', 'Configuration collector database'),
  ('CFG_DB', 'port', NULL, '5432', NULL),
  ('CFG_DB', 'user_name', NULL, 'nms', NULL),
  ('CFG_DB', 'pass_phrase', NULL, NULL, 'Password of the database user; none until ConfigurationCLI -setDatabasePassword sets it'),
  ('ETC_DB', 'db_name', NULL, 'etc', 'Events collector database'),
  ('ETC_DB', 'port', NULL, '5432', NULL),
  ('ETC_DB', 'user_name', NULL, 'nms', NULL),
  ('ETC_DB', 'pass_phrase', NULL, NULL, 'Password of the database user; none until ConfigurationCLI -setDatabasePassword sets it');
-- The settings the configuration screens read (enterprise topics, users and passwords, policy and
-- charging options); a feature is off until it is set on these screens.
INSERT INTO FIRST_START_PARAM (NAME, SUBNAME, INT_VAL, DEC_VAL, STR_VAL, DESCRIPTION) VALUES
  ('Policy', 'OrthogonalPolicyEnabled', 0, NULL, NULL, '1: several policies (orthogonal policy) per device'),
  ('Policy', 'reporting_action_enabled', 0, NULL, NULL, '1: policy rules may carry a reporting action'),
  ('Policy', 'user_specific_cat_enabled', 0, NULL, NULL, '1: user-specific service catalogs are offered'),
  ('Policy', 'distribute_full_validation', 0, NULL, NULL, '1: a policy is fully validated before it is distributed'),
  ('QoS', 'BW_PERCENTS_ENABLE', 0, NULL, NULL, '1: the maximum bandwidth of an enhanced QoS wire may also be given in percent'),
  ('MONITOR', 'enable_nx_reports', 1, NULL, NULL, '1: this server produces the reports'),
  ('MONITOR', 'KILO_VALUE', 1000, NULL, NULL, 'Bits in a kilobit'),
  ('PASSWORD_MANAGEMENT', 'ENABLE', 0, NULL, NULL, '1: passwords expire'),
  ('PASSWORD_MANAGEMENT', 'EXPIRATION_PERIOD', 90, NULL, NULL, 'Days a password is valid'),
  ('PASSWORD_MANAGEMENT', 'WARNING_DAYS', 7, NULL, NULL, 'Days before expiry the user is warned'),
  ('PASSWORD_MANAGEMENT', 'PASSWORD_FIRST_LOGIN', 0, NULL, NULL, '1: a new user changes the password at the first login'),
  ('PASSWORD_MANAGEMENT', 'DEF_MIN_LENGTH', 0, NULL, NULL, '1: passwords have a minimum length'),
  ('PASSWORD_MANAGEMENT', 'DEF_CHAR_TYPES', 0, NULL, NULL, '1: passwords mix character types'),
  ('PASSWORD_MANAGEMENT', 'DEF_SPECIAL_CHARS', NULL, NULL, '!#$%&*+-.:;=?@_~', 'Special characters a password may contain'),
  ('EXTERNAL_SERVER', 'requestTimeout', 5, NULL, NULL, 'Seconds to wait for an authentication server'),
  ('EXTERNAL_SERVER', 'requestRetries', 3, NULL, NULL, 'Requests sent to an authentication server before it counts as down'),
  ('EXTERNAL_SERVER', 'clientIdentifier', NULL, NULL, 'NMS-server', 'Name this server gives itself to the authentication servers (4 to 100 characters)'),
  ('EXTERNAL_SERVER_RADIUS', 'requestTimeout', 5, NULL, NULL, 'Seconds to wait for a RADIUS server'),
  ('EXTERNAL_SERVER_TACACS', 'requestTimeout', 5, NULL, NULL, 'Seconds to wait for a TACACS+ server'),
  ('EXTERNAL_SERVER_LDAP', 'context_users', NULL, NULL, '', 'LDAP context of the users'),
  ('EXTERNAL_SERVER_LDAP', 'role_administrator', 1, NULL, 'administrator', 'LDAP group of the administrators (role 1)'),
  ('EXTERNAL_SERVER_LDAP', 'role_regular', 2, NULL, 'regular', 'LDAP group of the regular users (role 2)'),
  ('EXTERNAL_SERVER_LDAP', 'role_monitor', 3, NULL, 'monitor', 'LDAP group of the monitor users (role 3)'),
  ('EXTERNAL_SERVER_LDAP', 'role_dpo', 4, NULL, 'dpo', 'LDAP group of the data protection officers (role 4)'),
  ('STATISTICS_EXPORT', 'sdrExportIndicator', 0, NULL, NULL, '1: SDRs are exported'),
  ('STATISTICS_EXPORT', 'sessionUsageExportIndicator', 0, NULL, NULL, '1: session usage is exported'),
  ('STATISTICS_EXPORT', 'vcStatisticExportIndicator', 0, NULL, NULL, '1: VC statistics are exported'),
  ('STATISTICS_EXPORT', 'conversationExportIndicator', 0, NULL, NULL, '1: conversations are exported'),
  ('STATISTICS_EXPORT', 'targetFileHostIp', NULL, NULL, '', 'Host the exported files go to'),
  ('ENTERPRISE_SNMP_TOPIC', 'security_name', NULL, NULL, '', 'SNMPv3 user of the server'),
  ('ENTERPRISE_SNMP_TOPIC', 'security_level', 1, NULL, NULL, 'SNMPv3 level: 1 no authentication, 2 authentication, 3 authentication and privacy'),
  ('ENTERPRISE_SNMP_TOPIC', 'authentication_passphrase', NULL, NULL, NULL, 'SNMPv3 authentication passphrase (encrypted)'),
  ('ENTERPRISE_SNMP_TOPIC', 'privacy_passphrase', NULL, NULL, NULL, 'SNMPv3 privacy passphrase (encrypted)'),
  ('ENTERPRISE_SNMP_TOPIC', 'authentication_protocol', 0, NULL, NULL, 'SNMPv3 authentication protocol'),
  ('ENTERPRISE_SNMP_TOPIC', 'privacy_protocol', 0, NULL, NULL, 'SNMPv3 privacy protocol'),
  ('ENTERPRISE_SNMP_TOPIC', 'timeout', 5000, NULL, NULL, 'Milliseconds to wait for a device SNMP answer'),
  ('ESPHION_DETAILS', 'portal_ip', NULL, NULL, '', 'Address of the service portal'),
  ('ESPHION_DETAILS', 'username_value', NULL, NULL, '', 'User on the service portal'),
  ('ESPHION_DETAILS', 'password_value', NULL, NULL, '', 'Password on the service portal'),
  ('WEBUPDATE_ENTERPRISE_CONF', 'as_install_type', 0, NULL, NULL, 'How web updates are installed on this server'),
  ('WEBUPDATE_ENTERPRISE_CONF', 'device_install_type', 0, NULL, NULL, 'How web updates are installed on the devices'),
  ('WEBUPDATE_ENTERPRISE_CONF', 'check_for_updates', 0, NULL, NULL, '1: the update server is asked for new updates'),
  ('WEB_UPDATE', 'as_counter', NULL, NULL, '0', 'Web update installed on this server'),
  ('WEB_UPDATE', 'as_base_counter', NULL, NULL, '0', 'Web update this server was installed with'),
  ('WEB_UPDATE', 'as_patch_number', 0, NULL, NULL, 'Patch installed on this server'),
  ('WEB_UPDATE', 'as_base_patch_number', 0, NULL, NULL, 'Patch this server was installed with'),
  ('Network Awareness', 'Enable learning', 0, NULL, NULL, '1: network units are learned'),
  ('Network Awareness', 'Dynamic_BW_Update_mode', 0, NULL, NULL, '1: bandwidth updates are distributed'),
  ('Network Awareness', 'Monitoring_resolution', 5, NULL, NULL, 'Minutes of one measurement'),
  ('Network Awareness', 'Congestion_On_time', 15, NULL, NULL, 'Minutes of load before a unit counts as congested'),
  ('Network Awareness', 'Congestion_Off_time', 15, NULL, NULL, 'Minutes of low load before a congestion clears'),
  ('Network Awareness', 'Monitoring_interval', 5, NULL, NULL, 'Minutes between runs'),
  ('Network Awareness', 'Working_mode', 0, NULL, NULL, 'Network awareness mode; 0: off'),
  ('Network Awareness', 'CMTS_channel_interval', 15, NULL, NULL, 'Minutes between CMTS channel updates'),
  ('Network Awareness', 'CMTS_interface_interval', 15, NULL, NULL, 'Minutes between CMTS interface updates'),
  ('Network Awareness', 'CMTS_clearance_interval', 15, NULL, NULL, 'Minutes before a CMTS interface congestion clears'),
  ('Network Awareness', 'CMTS_congestion_on_threshold', 80, NULL, NULL, 'Percent load of a congested CMTS interface'),
  ('Network Awareness', 'CMTS_congestion_off_threshold', 60, NULL, NULL, 'Percent load below which a CMTS congestion clears'),
  ('Network Awareness', 'CMTS_Default_Enforcement_Action', 2, NULL, NULL, 'Action on a congested CMTS interface no rule names; 1: monitoring, 2: enforcement'),
  ('NetAwareness CDC BGlobal', 'Internal_RTT', 100, NULL, NULL, 'Baseline internal round trip, ms'),
  ('NetAwareness CDC BGlobal', 'Inbound_Packet_Drop', NULL, 1.00, NULL, 'Baseline inbound packet drop, percent'),
  ('NetAwareness CDC BGlobal', 'Outbound_Packet_Drop', NULL, 1.00, NULL, 'Baseline outbound packet drop, percent'),
  ('NetAwareness CDC BGlobal', 'Dynamic_Bw_Inbound_Enable', 0, NULL, NULL, '1: inbound bandwidth follows congestion'),
  ('NetAwareness CDC BGlobal', 'Dynamic_Bw_Outbound_Enable', 0, NULL, NULL, '1: outbound bandwidth follows congestion'),
  ('NetAwareness CDC GThresholds', 'Internal RTT Congestion', 50, NULL, 'Relative', 'Round trip over the baseline that is a congestion'),
  ('NetAwareness CDC GThresholds', 'Inbound Packet Drop Congestion', NULL, 50.00, 'Relative', 'Inbound drop over the baseline that is a congestion'),
  ('NetAwareness CDC GThresholds', 'Outbound Packet Drop Congestion', NULL, 50.00, 'Relative', 'Outbound drop over the baseline that is a congestion'),
  ('NetAwareness CDC GThresholds', 'Internal RTT Clearance', 20, NULL, 'Relative', 'Round trip over the baseline under which a congestion clears'),
  ('NetAwareness CDC GThresholds', 'Inbound Packet Drop Clearance', NULL, 20.00, 'Relative', 'Inbound drop under which a congestion clears'),
  ('NetAwareness CDC GThresholds', 'Outbound Packet Drop Clearance', NULL, 20.00, 'Relative', 'Outbound drop under which a congestion clears'),
  ('NetAwareness CDC', 'Congest_detect_sens_level', 2, NULL, NULL, 'Congestion detection sensitivity level'),
  ('NetAwareness CDC', 'Time_Interval_Start', 0, NULL, NULL, 'Hour the baseline measurement starts'),
  ('NetAwareness CDC', 'Time_Interval_End', 23, NULL, NULL, 'Hour the baseline measurement ends'),
  ('NetAwareness CDC', 'Bw_Update_Minimum_Interval', 15, NULL, NULL, 'Minutes between bandwidth updates'),
  ('NetAwareness CDC', 'Dynamic_Bw_Sensitivity', 1000, 10.00, 'PERCENTAGE', 'Bandwidth change that is passed on: percent, kbps, and which of them counts'),
  ('NetAwareness CDC', 'Bw_Inbound_Lower_Limit', 0, NULL, NULL, 'Lowest inbound bandwidth set, kbps'),
  ('NetAwareness CDC', 'Bw_Outbound_Lower_Limit', 0, NULL, NULL, 'Lowest outbound bandwidth set, kbps'),
  ('NetAwareness CDC', 'NetworkInterfaceFile_Last_Change', NULL, NULL, NULL, 'When the network interface file was last loaded'),
  ('Accounting', 'mode', 0, NULL, NULL, 'Accounting export; 0: off'),
  ('Accounting', 'export_root_dir', NULL, NULL, '', 'Directory the accounting files are written to'),
  ('Accounting', 'interval', 60, NULL, NULL, 'Minutes between accounting exports'),
  ('Accounting', 'time_to_keep_files', 7, NULL, NULL, 'Days the accounting files are kept'),
  ('SMF', 'Working_Environment', 0, NULL, NULL, 'Subscriber-management environment'),
  ('SMF', 'Default_group_id', 0, NULL, NULL, 'Host group of subscribers with no service plan'),
  ('SMF', 'timeout', 0, NULL, NULL, '1: subscriber addresses time out'),
  ('SMF', 'lease_time', 3600, NULL, NULL, 'Seconds a subscriber address is leased'),
  ('SMF', 'Send_Trap_On_Timeout', 0, NULL, NULL, '1: a trap is sent when an address times out'),
  ('SMF', 'block_new_subscribers', 0, NULL, NULL, '1: unknown subscribers are blocked'),
  ('SMF', 'max_sub_inactivity_time', 0, NULL, NULL, 'Seconds of inactivity before a subscriber is dropped; 0: never'),
  ('SMF', 'SingleIpMode', 0, NULL, NULL, 'Sessions per subscriber'),
  ('SMF', 'Default_captive_portal', 0, NULL, NULL, 'Captive portal of subscribers with none'),
  ('SMF', 'PCC_Policy_Base', 0, NULL, NULL, '1: policy is per subscriber session'),
  ('SMF', 'PCC_Policy_Source', 0, NULL, NULL, 'Where the subscriber policy comes from'),
  ('SMF', 'SDR_Collection_Status', 0, NULL, NULL, '1: SDRs are collected'),
  ('SMF', 'PCC_Online_Charging_Manager', 0, NULL, NULL, '1: online charging'),
  ('SMF', 'PCC_Offline_Charging_Manager', 0, NULL, NULL, '1: offline charging'),
  ('SMF', 'PCC_CDR_TIME_INTERVAL', 60, NULL, NULL, 'Minutes covered by one charging record'),
  ('SMF', 'PCC_CDR_VOLUME_THRESHOLD', 0, NULL, NULL, 'Volume that closes a charging record; 0: none'),
  ('SMF', 'PCC_CDR_VOLUME_CLOSING_RECORD', 0, NULL, NULL, '1: a volume threshold closes the record'),
  ('SMF', 'PCC_CDR_DISCARD_ZERO_RECORDS', 0, NULL, NULL, '1: empty charging records are dropped'),
  ('SMF', 'PCC_CDR_FILE_LIFETIME', 7, NULL, NULL, 'Days charging record files are kept'),
  ('SMF', 'PCC_CDR_FILE_FORMAT', 0, NULL, NULL, 'Format of the charging record files'),
  ('SMF', 'PCC_CDR_FILES_PATH', NULL, NULL, '', 'Directory of the charging record files'),
  ('SMF', 'PCC_CDR_FILES_PATH_ALTERNATIVE', NULL, NULL, '', 'Second directory of the charging record files'),
  ('SMF', 'PCC_Dynamic_Rule', 0, NULL, NULL, '1: charging rules are set per session'),
  ('SMF', 'sd_plmn', 0, NULL, NULL, '1: sessions carry the PLMN'),
  ('SMF', 'sd_rai', 0, NULL, NULL, '1: sessions carry the routing area'),
  ('SMF', 'sd_tai', 0, NULL, NULL, '1: sessions carry the tracking area'),
  ('SMF', 'sd_user_location', 0, NULL, NULL, '1: sessions carry the user location'),
  ('SMF', 'sd_rat_type', 0, NULL, NULL, '1: sessions carry the radio access type'),
  ('SMF', 'sub_one_time_redirect_enable', 0, NULL, NULL, '1: subscribers may be redirected once'),
  ('Domain', 'Type', 0, NULL, NULL, 'Kind of network domain'),
  ('Domain', 'Default_Domain', 0, NULL, NULL, 'Network domain of subscribers with none'),
  ('URLMonitoring', 'URL_MON_OPERATION_MODE', 3, NULL, NULL, 'URL monitoring: 1 on, 2 policy based, 3 off'),
  ('USER_AWARENESS', 'group_sp_mapping_file_status', 0, NULL, NULL, 'State of the group to service plan file'),
  ('USER_AWARENESS', 'exclude_ips_file_status', 0, NULL, NULL, 'State of the excluded addresses file'),
  ('USER_AWARENESS', 'exclude_users_file_status', 0, NULL, NULL, 'State of the excluded users file'),
  ('SUBSCRIBER_MAPPING', 'max_num_of_subscribers_per_smp', 1000000, NULL, NULL, 'Most subscribers on one subscriber-management unit'),
  ('DM_ENTERPRISE_TOPIC', 'timeoutTrigger', 60, NULL, NULL, 'Minutes after which an open data-mediation output is closed'),
  ('DM_ENTERPRISE_TOPIC', 'sdrSubsessionLifetime', 60, NULL, NULL, 'Minutes an SDR subsession lives'),
  ('DM_ENTERPRISE_TOPIC', 'cmdrFileMaxLifetime', 60, NULL, NULL, 'Minutes before a CMDR file is closed'),
  ('DM_ENTERPRISE_TOPIC', 'cmdrFileMaxRecordsNumber', 10000, NULL, NULL, 'Records that close a CMDR file'),
  ('DM_ENTERPRISE_TOPIC', 'policyExcludeListCV', NULL, NULL, '', 'Policies (comma-separated ids) left out of the CV export'),
  ('DM_ENTERPRISE_TOPIC', 'policyExcludeListVC', NULL, NULL, '', 'Policies (comma-separated ids) left out of the VC export'),
  ('DM_ENTERPRISE_TOPIC', 'config_validation', 0, NULL, NULL, '1: the data export configuration is validated before it is stored'),
  ('WebSafe', 'enforcement_mode', 2, NULL, NULL, 'URL filtering enforcement mode: 2 policy based, 4 global'),
  ('WebSafe', 'traffic_service_local_id', 3, NULL, NULL, 'Service the filtered traffic is classified as'),
  ('WebSafe', 'OPERATOR_DIRECTORY', NULL, NULL, '', 'Directory of the operator URL lists'),
  ('WebSafe', 'OPERATOR_SOURCES', NULL, NULL, '', 'Operator URL list sources (comma-separated names)'),
  ('WebSafe', 'admin_status', 3, NULL, NULL, 'URL filtering: 1 on, 3 off'),
  ('WebSafe', 'US_tracking_rate', 60, NULL, NULL, 'Minutes between checks of the update server'),
  ('WebSafe', 'US_blacklist_downloads', 0, NULL, NULL, '1: black lists are downloaded from the update server'),
  ('WebSafe', 'US_status_change_en', 0, NULL, NULL, '1: status changes of the update server are notified'),
  ('WebSafe', 'update_timeout', 24, NULL, NULL, 'Hours without a list update before it is reported'),
  ('WebSafe', 'update_timeout_enable', 0, NULL, NULL, '1: a list not updated in time is reported'),
  ('SUBSCRIBER_MAPPING', 'mapping_system', 1, NULL, NULL, 'Where subscribers are mapped: 1 the subscriber-management units'),
  ('SUBSCRIBER_MAPPING', 'source', NULL, NULL, 'generic', 'Kind of outside subscriber source'),
  ('FB_Traffic_Control', 'FB_Report_Enable', 0, NULL, NULL, '1: Facebook traffic-control reports are sent'),
  ('FB_Traffic_Control', 'FB_Vendor_ID', NULL, NULL, '', 'Vendor id at the Facebook traffic-control service'),
  ('FB_Traffic_Control', 'FB_Vendor_Secret', NULL, NULL, '', 'Vendor secret at the Facebook traffic-control service'),
  ('FB_Traffic_Control', 'FB_Carrier_ID', NULL, NULL, '', 'Carrier id at the Facebook traffic-control service'),
  ('FB_Traffic_Control', 'FB_API_URL', NULL, NULL, '', 'Address of the Facebook traffic-control service'),
  ('FB_Traffic_Control', 'FB_Element', NULL, NULL, '', 'Element name given to the Facebook traffic-control service'),
  ('FB_Traffic_Control', 'FB_Poll_Time_Interval', 0, NULL, NULL, 'Minutes between polls of the traffic-control categories; 0: none'),
  ('HTTP', 'PORT', 80, NULL, NULL, 'Port of the devices'' provisioning service (catalogs and policy are sent to it)'),
  ('Bulk_host_list', 'max_row_limit', 100000, NULL, NULL, 'Most bulk host rows a device takes'),
  ('NET_ENFORCER', 'GENERIC_CGI_URL', NULL, NULL, 'http://<ip>/cgi-bin/GenericCgi.exe', 'URL of a device''s generic CGI (<ip>: its address)');
INSERT INTO PARAM (NAME, SUBNAME, INT_VAL, DEC_VAL, STR_VAL, DESCRIPTION)
SELECT f.NAME, f.SUBNAME, f.INT_VAL, f.DEC_VAL, f.STR_VAL, f.DESCRIPTION FROM FIRST_START_PARAM f
WHERE NOT EXISTS (SELECT 1 FROM PARAM p WHERE p.NAME = f.NAME AND p.SUBNAME = f.SUBNAME);
DROP TABLE FIRST_START_PARAM;
-- no SNMPv3 passphrase is NULL, as the client stores it; also for a row loaded as an empty string
UPDATE PARAM SET STR_VAL = NULL WHERE NAME = 'ENTERPRISE_SNMP_TOPIC' AND SUBNAME IN ('authentication_passphrase', 'privacy_passphrase') AND STR_VAL = '';
-- a database loaded with the earlier, too short client identifier
UPDATE PARAM SET STR_VAL = 'NMS-server' WHERE NAME = 'EXTERNAL_SERVER' AND SUBNAME = 'clientIdentifier' AND STR_VAL = 'NMS';
-- each role its own LDAP group (the groups map back to the roles one to one)
UPDATE PARAM SET STR_VAL = SUBSTRING(SUBNAME FROM 6) WHERE NAME = 'EXTERNAL_SERVER_LDAP' AND SUBNAME LIKE 'role\_%' AND STR_VAL = '';

-- The data-mediation field extension, the global settings the web modules read (npp: NPP, sms: SMP_WEB and
-- FEATURE_TOGGLE whiteLabeling, websafe: its FEATURE_TOGGLE toggles; a toggle is off until set to 1) and the
-- address choice and licence table refresh of the server's SNMP agent.
INSERT INTO PARAM (NAME, SUBNAME, INT_VAL, STR_VAL, DESCRIPTION)
SELECT f.NAME, f.SUBNAME, f.INT_VAL, f.STR_VAL, f.DESCRIPTION
FROM (VALUES ('DM_ENTERPRISE_TOPIC', 'dmFieldExtention', NULL, '', 'Extension added to the data-mediation output field names'),
             ('NPP', 'session_timeout', 30, NULL, 'Minutes before an idle session of the npp web module ends'),
             ('NPP', 'policy_display_level', 0, NULL, 'Policy level the npp web module shows'),
             ('NPP', 'policy_display_type', 0, NULL, 'How the npp web module shows policy'),
             ('NPP', 'max_report_elements', 10, NULL, 'Most elements in a report of the npp web module'),
             ('NPP', 'auto_update', 0, NULL, '1: the npp web module refreshes itself'),
             ('SMP_WEB', 'session_timeout', 30, NULL, 'Minutes before an idle session of the sms web module ends'),
             ('SMP_WEB', 'auto_update', 0, NULL, '1: the sms web module refreshes itself'),
             ('FEATURE_TOGGLE', 'whiteList', 0, NULL, '1: WebSafe white lists'),
             ('FEATURE_TOGGLE', 'exportWSfile', 0, NULL, '1: WebSafe files can be exported'),
             ('FEATURE_TOGGLE', 'WS_warningPage', 0, NULL, '1: WebSafe warning page'),
             ('FEATURE_TOGGLE', 'whiteLabeling', 0, NULL, '1: white labeling of the web modules'),
             ('FEATURE_TOGGLE', 'WS_overwrite', 0, NULL, '1: WebSafe lists may be overwritten'),
             ('ENTERPRISE_SNMP_TOPIC', 'use_local_ip_in_hap', 0, NULL, '1: the server''s SNMP agent listens on this host''s own address'),
             ('SNMP_AGENT', 'license_info_delay', 0, NULL, 'Milliseconds between reads of the licence table of the server''s SNMP agent; 0: 5000'))
  AS f(NAME, SUBNAME, INT_VAL, STR_VAL, DESCRIPTION)
WHERE NOT EXISTS (SELECT 1 FROM PARAM p WHERE p.NAME = f.NAME AND p.SUBNAME = f.SUBNAME);

-- The two charging policies the program names (ChargingPolicyHelper: online, TYPE true; offline, TYPE false).
INSERT INTO CHARGING_POLICY (NAME, TYPE, LAST_CHANGE)
SELECT f.NAME, f.TYPE, now() FROM (VALUES ('online', TRUE), ('offline', FALSE)) AS f(NAME, TYPE)
WHERE NOT EXISTS (SELECT 1 FROM CHARGING_POLICY c WHERE c.NAME = f.NAME);
-- The built-in charging plan No-Plan (ChargingPlanWSClient: never updated or deleted), the plan of a charging rule
-- that names none (PolicyCLIParser): read-only (access right 0, the client's no-plan view), no charging
-- applications, local id 0 (added plans take 1 and up).
INSERT INTO CHARGING_PLAN (NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, LAST_CHANGE)
SELECT 'No-Plan', 'No charging enforcement applied', 0, 1, 0, now()
WHERE NOT EXISTS (SELECT 1 FROM CHARGING_PLAN WHERE NAME = 'No-Plan');
-- Each charging policy's fallback rule, kept last (a new rule takes a cost below the next rule's: the client's
-- CPUtil, PolicyCLIUtils): Fallback, cost Integer.MAX_VALUE as the fallback tubes, any service plan (0), No-Plan.
DO $$
DECLARE p INTEGER; a INTEGER; r INTEGER; c INTEGER;
BEGIN
  FOR p IN SELECT ID FROM CHARGING_POLICY cp WHERE NOT EXISTS (SELECT 1 FROM CHARGING_POLICY_RULE WHERE CP_ID = cp.ID AND FALLBACK) LOOP
    INSERT INTO CP_RULE_ACTION (CHARGING_PLAN_ID, LAST_CHANGE) SELECT ID, now() FROM CHARGING_PLAN WHERE NAME = 'No-Plan' RETURNING ID INTO a;
    INSERT INTO CHARGING_POLICY_RULE (NAME, DESCRIPTION, ADMIN, COST, FALLBACK, ACTION_ID, CP_ID, LAST_CHANGE)
    VALUES ('Fallback', '', 1, 2147483647, TRUE, a, p, now()) RETURNING ID INTO r;
    INSERT INTO CP_RULE_CONDITION (CP_RULE_ID, LAST_CHANGE) VALUES (r, now()) RETURNING ID INTO c;
    INSERT INTO CP_RULE_COND2SP (SERVICE_PLAN_ID, CP_RULE_COND_ID, LAST_CHANGE) VALUES (0, c, now());
  END LOOP;
END $$;

-- The sub-agent the server's SNMP agent forwards to (work server type 10, NxSnmpAgent): the box SNMP sub-agent
-- (008_infra SnmpSubagent) on this machine at UDP port 1163 with community public, serving the box MIB groups
-- (oid: each subtree forwarded to it).
WITH s AS (
  INSERT INTO WORK_SERVER (TYPE, NETADDR, NETNAME, DESCRIPTION, OPER, LAST_CHANGE)
  SELECT 10, 'localhost', 'localhost', 'Box SNMP sub-agent', 1, now()
  WHERE NOT EXISTS (SELECT 1 FROM WORK_SERVER WHERE TYPE = 10)
  RETURNING ID)
INSERT INTO WORK_SERVER_PARAM (SERVER_ID, NAME, PARAM_VALUE, LAST_CHANGE)
SELECT s.ID, p.NAME, p.PARAM_VALUE, now() FROM s CROSS JOIN (VALUES ('port', '1163'), ('community', 'public'),
    ('oid', '1.3.6.1.4.1.2603.11'), ('oid', '1.3.6.1.4.1.2603.14'), ('oid', '1.3.6.1.4.1.2603.15'),
    ('oid', '1.3.6.1.4.1.2603.16'), ('oid', '1.3.6.1.2.1.31')) AS p(NAME, PARAM_VALUE);

-- The SMTP server the scheduled reports are mailed through (MailSender: work server type 7 of no device, first
-- in order): the GreenMail server server/start-server.sh runs on this machine, SMTP port 3025, no sign-in.
WITH s AS (
  INSERT INTO WORK_SERVER (TYPE, NETADDR, NETNAME, DESCRIPTION, OPER, LAST_CHANGE)
  SELECT 7, '127.0.0.1', 'localhost', 'SMTP server', 1, now()
  WHERE NOT EXISTS (SELECT 1 FROM WORK_SERVER WHERE TYPE = 7)
  RETURNING ID),
l AS (INSERT INTO DEVICE_2_WORK_SERVER (DEVICE_ID, SEQ_ORDER, SERVER_ID) SELECT NULL, 1, s.ID FROM s)
INSERT INTO WORK_SERVER_PARAM (SERVER_ID, NAME, PARAM_VALUE, LAST_CHANGE)
SELECT s.ID, p.NAME, p.PARAM_VALUE, now() FROM s CROSS JOIN (VALUES ('port', '3025'), ('sender_email', 'nms@localhost')) AS p(NAME, PARAM_VALUE);

-- The server's own events (ASEventDTO), which it records by their type id (the login and logout of a user
-- among them): one definition each, not an alarm.
CREATE TEMPORARY TABLE FIRST_START_EVENT (TRAP_OID VARCHAR(255), NAME VARCHAR(255));
INSERT INTO FIRST_START_EVENT (TRAP_OID, NAME) VALUES
  ('1.0.0.1', 'COLLECTOR_IS_DOWN_EVENT'),
  ('1.0.0.2', 'COLLECTOR_IS_UP_EVENT'),
  ('1.0.0.3', 'DEVICE_UNREACHABLE'),
  ('1.0.0.4', 'DEVICE_REACHABLE'),
  ('1.0.0.5', 'USER_FORCED_CLEAR_ALARM'),
  ('1.0.0.6', 'COLLECTOR_DB_IS_DOWN_EVENT'),
  ('1.0.0.7', 'COLLECTOR_DB_IS_UP_EVENT'),
  ('1.0.0.8', 'DEVICE_HARDWARE_CHANGE_EVENT'),
  ('1.0.0.9', 'USER_FORCED_CLEAR_ALL_ALARMS'),
  ('1.0.0.10', 'USER_LOGIN'),
  ('1.0.0.11', 'USER_LOGOUT'),
  ('1.0.0.12', 'HIGH_COUNTER_EVENT'),
  ('1.0.0.13', 'DEVICE_CATALOG_CHANGE_REJECT_EVENT'),
  ('1.0.0.14', 'SYSTEM_FORCED_CLEAR_RISING_ALARMS'),
  ('1.0.0.15', 'CATALOG_AND_POLICY_FULL_EXPORT'),
  ('1.0.0.16', 'REMOVE_AND_SET_CONFIGURATION'),
  ('1.0.0.17', 'REGISTRATION_FOR_TRAPS_WAS_REMOVED_FROM_DEVICE'),
  ('1.0.0.18', 'DEVICE_WAS_DELETED_DUE_TO_DUPLICATE_OWNERS'),
  ('1.0.0.19', 'MISSING_EVENTS_WERE_NOT_FOUND_ON_DEVICE_TRAP_TABLE'),
  ('1.0.0.20', 'ADD_DEVICE_ACTION'),
  ('1.0.0.21', 'SERVER_LICENSE_EXPIRATION_WARNING'),
  ('1.0.0.22', 'SERVER_LICENSE_EXPIRED'),
  ('1.0.0.23', 'SERVER_LICENSE_REGISTERED'),
  ('1.0.0.24', 'CLEAR_SERVER_LICENSE_EXPIRATION_WARNING'),
  ('1.0.0.25', 'DEVICE_SWITCHED_TO_RESCUE_POLICY'),
  ('1.0.0.26', 'POLICY_DATA_IS_OUT_OF_SYNC_IN_DEVICE'),
  ('1.0.0.27', 'AS_DOES_NOT_SUPPORT_DEVICE_SOFTWARE_VERSION'),
  ('1.0.0.28', 'DELETE_DEVICE_ACTION'),
  ('1.0.0.29', 'DELETE_COLLECTOR'),
  ('1.0.0.30', 'CATALOG_ACTION_FAILED'),
  ('1.0.0.31', 'DB_INCREMENTAL_BACKUP_FAILED'),
  ('1.0.0.32', 'DB_FULL_BACKUP_FAILED'),
  ('1.0.0.33', 'NEW_WU_ARE_AVAILABLE_FOR_DOWNLOAD'),
  ('1.0.0.34', 'WU_AS_INSTALL'),
  ('1.0.0.35', 'WU_DEVICE_INSTALL'),
  ('1.0.0.36', 'COUNTRY_CLASSIFICATION_FILE_UPDATES'),
  ('1.0.0.37', 'SCHEDULER_FORCED_CLEAR_ALARMS'),
  ('1.0.0.38', 'DEVICE_LICENSE_EXPIRATION_WARNING'),
  ('1.0.0.39', 'DEVICE_LICENSE_EXPIRED'),
  ('1.0.0.40', 'CLEAR_DEVICE_LICENSE_EXPIRATION_WARNING'),
  ('1.0.0.41', 'WU_AS_ROLLBACK'),
  ('1.0.0.42', 'WU_DEVICE_ROLLBACK'),
  ('1.0.0.43', 'WS_SOURCE_STATUS_UP'),
  ('1.0.0.44', 'WS_SOURCE_STATUS_DOWN'),
  ('1.0.0.45', 'WS_SERVER_STATUS_UP'),
  ('1.0.0.46', 'WS_SERVER_STATUS_DOWN'),
  ('1.0.0.47', 'WS_BLACK_LIST_NOT_UPDATED'),
  ('1.0.0.48', 'WS_BLACK_LIST_UPDATED'),
  ('1.0.0.49', 'WSP_SERVER_OVERLOADED'),
  ('1.0.0.50', 'WSP_SERVER_UP'),
  ('1.0.0.51', 'GEO_REDUND_BACKUP_FAILED'),
  ('1.0.0.52', 'GEO_REDUND_BACKUP_SUCCEED'),
  ('1.0.0.53', 'FACEBOOK_CONFIGURATION_ERROR'),
  ('1.0.0.54', 'GENERIC_EVENT');
INSERT INTO EVENT_DEF_CORE (TRAP_OID, NAME, IS_ALARM, IS_TRAP, IS_SCRIPT, N_VALUES)
SELECT f.TRAP_OID, f.NAME, 0, 0, 0, 0 FROM FIRST_START_EVENT f
WHERE NOT EXISTS (SELECT 1 FROM EVENT_DEF_CORE e WHERE e.TRAP_OID = f.TRAP_OID);
DROP TABLE FIRST_START_EVENT;

-- The severity and category (the event log's columns) of each of these events: 1 cleared, 2 information,
-- 3 critical, 4 major, 5 minor, 6 warning; 1 TCA, 2 device, 3 policy, 4 catalog, 6 server, 7 collector, 9 users,
-- 12 disk storage. Set where a definition has none yet.
CREATE TEMPORARY TABLE FIRST_START_EVENT_KIND (NAME VARCHAR(255), SEVERITY INTEGER, CATEGORY INTEGER);
INSERT INTO FIRST_START_EVENT_KIND (NAME, SEVERITY, CATEGORY) VALUES
  ('COLLECTOR_IS_DOWN_EVENT', 4, 7),
  ('COLLECTOR_IS_UP_EVENT', 1, 7),
  ('DEVICE_UNREACHABLE', 4, 2),
  ('DEVICE_REACHABLE', 1, 2),
  ('USER_FORCED_CLEAR_ALARM', 2, 9),
  ('COLLECTOR_DB_IS_DOWN_EVENT', 4, 7),
  ('COLLECTOR_DB_IS_UP_EVENT', 1, 7),
  ('DEVICE_HARDWARE_CHANGE_EVENT', 6, 2),
  ('USER_FORCED_CLEAR_ALL_ALARMS', 2, 9),
  ('USER_LOGIN', 2, 9),
  ('USER_LOGOUT', 2, 9),
  ('HIGH_COUNTER_EVENT', 6, 1),
  ('DEVICE_CATALOG_CHANGE_REJECT_EVENT', 5, 4),
  ('SYSTEM_FORCED_CLEAR_RISING_ALARMS', 2, 6),
  ('CATALOG_AND_POLICY_FULL_EXPORT', 2, 3),
  ('REMOVE_AND_SET_CONFIGURATION', 2, 2),
  ('REGISTRATION_FOR_TRAPS_WAS_REMOVED_FROM_DEVICE', 6, 2),
  ('DEVICE_WAS_DELETED_DUE_TO_DUPLICATE_OWNERS', 6, 2),
  ('MISSING_EVENTS_WERE_NOT_FOUND_ON_DEVICE_TRAP_TABLE', 6, 2),
  ('ADD_DEVICE_ACTION', 2, 2),
  ('SERVER_LICENSE_EXPIRATION_WARNING', 6, 6),
  ('SERVER_LICENSE_EXPIRED', 3, 6),
  ('SERVER_LICENSE_REGISTERED', 2, 6),
  ('CLEAR_SERVER_LICENSE_EXPIRATION_WARNING', 1, 6),
  ('DEVICE_SWITCHED_TO_RESCUE_POLICY', 4, 3),
  ('POLICY_DATA_IS_OUT_OF_SYNC_IN_DEVICE', 5, 3),
  ('AS_DOES_NOT_SUPPORT_DEVICE_SOFTWARE_VERSION', 5, 2),
  ('DELETE_DEVICE_ACTION', 2, 2),
  ('DELETE_COLLECTOR', 2, 7),
  ('CATALOG_ACTION_FAILED', 5, 4),
  ('DB_INCREMENTAL_BACKUP_FAILED', 4, 12),
  ('DB_FULL_BACKUP_FAILED', 4, 12),
  ('NEW_WU_ARE_AVAILABLE_FOR_DOWNLOAD', 2, 6),
  ('WU_AS_INSTALL', 2, 6),
  ('WU_DEVICE_INSTALL', 2, 2),
  ('COUNTRY_CLASSIFICATION_FILE_UPDATES', 2, 4),
  ('SCHEDULER_FORCED_CLEAR_ALARMS', 2, 6),
  ('DEVICE_LICENSE_EXPIRATION_WARNING', 6, 2),
  ('DEVICE_LICENSE_EXPIRED', 3, 2),
  ('CLEAR_DEVICE_LICENSE_EXPIRATION_WARNING', 1, 2),
  ('WU_AS_ROLLBACK', 2, 6),
  ('WU_DEVICE_ROLLBACK', 2, 2),
  ('WS_SOURCE_STATUS_UP', 1, 6),
  ('WS_SOURCE_STATUS_DOWN', 4, 6),
  ('WS_SERVER_STATUS_UP', 1, 6),
  ('WS_SERVER_STATUS_DOWN', 4, 6),
  ('WS_BLACK_LIST_NOT_UPDATED', 6, 6),
  ('WS_BLACK_LIST_UPDATED', 2, 6),
  ('WSP_SERVER_OVERLOADED', 4, 6),
  ('WSP_SERVER_UP', 1, 6),
  ('GEO_REDUND_BACKUP_FAILED', 4, 12),
  ('GEO_REDUND_BACKUP_SUCCEED', 2, 12),
  ('FACEBOOK_CONFIGURATION_ERROR', 5, 6),
  ('GENERIC_EVENT', 2, 6);
UPDATE EVENT_DEF_CORE e SET SEVERITY = k.SEVERITY, CATEGORY = k.CATEGORY FROM FIRST_START_EVENT_KIND k
WHERE e.NAME = k.NAME AND e.SEVERITY IS NULL AND e.CATEGORY IS NULL;
DROP TABLE FIRST_START_EVENT_KIND;
-- The failures the alarms tool and the event tool report (AlarmsCLI -send_event, EventCLIHelper) raise alarms,
-- which the server's SNMP agent sends as traps to its trap targets.
UPDATE EVENT_DEF_CORE SET IS_ALARM = 1, IS_TRAP = 1
WHERE NAME IN ('GEO_REDUND_BACKUP_FAILED', 'DB_FULL_BACKUP_FAILED', 'DB_INCREMENTAL_BACKUP_FAILED') AND IS_ALARM = 0;

-- The catalogs (Catalogs.ID_*), each with its change counter, which every change of an entry increments,
-- and the table its entries are exported from.
CREATE TEMPORARY TABLE FIRST_START_CATALOG (ID INTEGER, NAME VARCHAR(255), TABLE_NAME VARCHAR(255));
INSERT INTO FIRST_START_CATALOG (ID, NAME, TABLE_NAME) VALUES
  (1, 'APPLICATION', 'APPL_CAT'),
  (2, 'COC', 'COC'),
  (3, 'HOST', 'HOST'),
  (4, 'HOSTGROUP', 'HOST_GROUP'),
  (5, 'QOS', 'QOS'),
  (6, 'SERVICE', 'SERVICE_CAT'),
  (7, 'SERVICEGROUP', 'SERVICE_GROUP'),
  (8, 'TIME', 'TIME_CAT'),
  (9, 'TOS', 'TOS_CAT'),
  (10, 'VLAN', 'VLAN_CAT'),
  (11, 'ALERT', 'ALERT_CONFIG'),
  (12, 'ACTION', 'EVENT_ACTION'),
  (13, 'DOS', 'DOS_CAT'),
  (14, 'QUOTA', NULL),
  (15, 'SERVICE_PLAN', 'SM_SERVICE_PLAN'),
  (16, 'COC_GRP', 'COC_GROUP'),
  (17, 'VS', 'VS_CAT'),
  (18, 'VLAN_GRP', 'VLAN_GROUP'),
  (19, 'GRE', 'GRE_CAT'),
  (20, 'GRE_GRP', 'GRE_GROUP_CAT'),
  (25, 'IFC_PORT', 'IFC_PORT'),
  (26, 'IFC_GRP', 'IFC_GROUP'),
  (27, 'CHARGING_APPLICATION', 'CHARGING_APPLICATION'),
  (28, 'CHARGING_PLAN', 'CHARGING_PLAN'),
  (29, 'CHARGING_APPLICATION_GROUP', NULL),
  (30, 'MOBILE', NULL),
  (31, 'AUTONOMOUS_SYSTEM', 'AUTONOMOUS_SYSTEM'),
  (32, 'HTTP_HEADER_ENRICHMENT', 'HTTP_HEADER_ENRICHMENT'),
  (33, 'SERVICE_PLAN_ADD_ON', 'SERVICE_PLAN_ADDON'),
  (34, 'MONITORED_SERVICE_GROUP', 'MONITORED_SERVICE_GROUP'),
  (35, 'USER_SPECIFIC_SERVICE', 'USER_SPECIFIC_SERVICE'),
  (36, 'CLIENT_DEVICE', 'CLIENT_DEVICE'),
  (37, 'CLIENT_DEVICE_GROUP', 'CLIENT_DEVICE_GROUP'),
  (38, 'CELL_INFO', NULL),
  (39, 'QUOTA_RULE', NULL),
  (40, 'QUOTA_PLAN', NULL),
  (41, 'NETWORK_DOMAIN', 'NETWORK_DOMAIN_CAT'),
  (42, 'QOE_RULE_DEF', 'QOE_RULE_DEF'),
  (44, 'WEBSAFE_FILTER', NULL),
  (45, 'BGP_COMMUNITY', 'BGP_COMMUNITY');
INSERT INTO CATALOG (ID, CHANGE_ID, NAME, TABLE_NAME)
SELECT f.ID, 0, f.NAME, f.TABLE_NAME FROM FIRST_START_CATALOG f
WHERE NOT EXISTS (SELECT 1 FROM CATALOG c WHERE c.ID = f.ID);
DROP TABLE FIRST_START_CATALOG;

-- The built-in identifier of a network domain on the user plane: the subscriber's address (a host entry).
INSERT INTO NETWORK_DOMAIN_IDENTIFIER (NAME, PLANE, VALUE_TYPE, IS_REMOVABLE, LAST_CHANGE)
SELECT 'Subscriber IP', 'user', 'host', FALSE, CURRENT_TIMESTAMP
WHERE NOT EXISTS (SELECT 1 FROM NETWORK_DOMAIN_IDENTIFIER WHERE PLANE = 'user');

-- The counters an alarm (threshold crossing) can be defined on: the AlertTypeId types the client maps (TYPE),
-- with the direction (0 total, 1 in, 2 out, 3 none), unit (1 Kbps, 2 connections, 3 percent, 4 degrees, 5 packets,
-- 6 connections per second, 7 number, 8 messages per second) and object level (4 pipe, 5 VC: the template counters
-- and sub-elements; 0: the device's own) the alarm editor offers; severity 4 (major) unless the alarm sets one.
CREATE TEMPORARY TABLE FIRST_START_ALERT_COUNTER (TYPE INTEGER, DIRECTION INTEGER, UNIT_TYPE INTEGER, OBJECT_LEVEL INTEGER, DESCRIPTION VARCHAR(255));
INSERT INTO FIRST_START_ALERT_COUNTER (TYPE, DIRECTION, UNIT_TYPE, OBJECT_LEVEL, DESCRIPTION) VALUES
  (0, 0, 1, 4, 'Bandwidth, total, Kbps'),
  (0, 0, 5, 4, 'Bandwidth, total, packets'),
  (0, 1, 1, 4, 'Bandwidth, inbound, Kbps'),
  (0, 1, 5, 4, 'Bandwidth, inbound, packets'),
  (0, 2, 1, 4, 'Bandwidth, outbound, Kbps'),
  (0, 2, 5, 4, 'Bandwidth, outbound, packets'),
  (1, 0, 2, 4, 'Live connections'),
  (2, 0, 6, 4, 'New connections per second'),
  (4, 0, 6, 4, 'Dropped connections per second'),
  (3, 3, 7, 4, 'Active sub-elements'),
  (0, 0, 1, 5, 'Bandwidth, total, Kbps'),
  (0, 0, 5, 5, 'Bandwidth, total, packets'),
  (0, 1, 1, 5, 'Bandwidth, inbound, Kbps'),
  (0, 1, 5, 5, 'Bandwidth, inbound, packets'),
  (0, 2, 1, 5, 'Bandwidth, outbound, Kbps'),
  (0, 2, 5, 5, 'Bandwidth, outbound, packets'),
  (1, 0, 2, 5, 'Live connections'),
  (2, 0, 6, 5, 'New connections per second'),
  (4, 0, 6, 5, 'Dropped connections per second'),
  (3, 3, 7, 5, 'Active sub-elements'),
  (5, 3, 3, 0, 'Disk usage'),
  (6, 3, 3, 0, 'Memory usage'),
  (7, 3, 4, 0, 'Temperature'),
  (8, 3, 7, 0, 'Active pipes'),
  (9, 3, 7, 0, 'Active VCs'),
  (10, 3, 7, 0, 'Active lines'),
  (11, 3, 3, 0, 'CPU usage'),
  (12, 3, 8, 0, 'GTP-C user-plane messages per second'),
  (13, 3, 8, 0, 'GTP-C gleaned messages per second'),
  (14, 3, 8, 0, 'Gx created sessions per second'),
  (15, 3, 8, 0, 'Gx deleted sessions per second'),
  (16, 3, 8, 0, 'Gx updated sessions per second'),
  (17, 3, 8, 0, 'FUP created subscribers per second'),
  (18, 3, 8, 0, 'FUP deleted subscribers per second'),
  (19, 3, 8, 0, 'FUP updated subscribers per second');
INSERT INTO ALERT_COUNTER (TYPE, DIRECTION, UNIT_TYPE, OBJECT_LEVEL, DESCRIPTION, SEVERITY)
SELECT f.TYPE, f.DIRECTION, f.UNIT_TYPE, f.OBJECT_LEVEL, f.DESCRIPTION, 4 FROM FIRST_START_ALERT_COUNTER f
WHERE NOT EXISTS (SELECT 1 FROM ALERT_COUNTER a WHERE a.TYPE = f.TYPE AND a.DIRECTION = f.DIRECTION
    AND a.UNIT_TYPE = f.UNIT_TYPE AND a.OBJECT_LEVEL = f.OBJECT_LEVEL);
DROP TABLE FIRST_START_ALERT_COUNTER;

-- The software versions from which each product capability is enabled; ProductPropertyDTOManager
-- reads it with plain SQL, no entity maps it.
CREATE TABLE IF NOT EXISTS PRODUCT_CAPABILITY (PROPERTY_ID INTEGER NOT NULL, SOFT_VERSION VARCHAR(255) NOT NULL, BIT_VALUE INTEGER NOT NULL);
GRANT SELECT ON PRODUCT_CAPABILITY TO PUBLIC;

-- The device lines (DeviceModelType: the version key of each platform) and the first version of each
-- ("Version TYPE.MAJOR.MINOR.SUPPORT build N", VersionUtil). This server supports every version of
-- each line (PARAM SERVER_SUPPORTED_VERSION per version key: the lowest version supported), and each
-- line has every capability (Property) from its first version, but for the two that say a device
-- lacks something (36 smpPccCollectionNotSupport, 141 chargingApplicationPrecedenceNotSupport_14_2)
-- and 55 captivePortalEncryption (no data says which versions have it; its passphrase needs the
-- hidden key of the older encryption); 88 is no capability.
CREATE TEMPORARY TABLE FIRST_START_DEVICE_LINE (VERSION_DB_KEY VARCHAR(255), FIRST_VERSION VARCHAR(255));
INSERT INTO FIRST_START_DEVICE_LINE (VERSION_DB_KEY, FIRST_VERSION) VALUES
  ('ac-x0x', 'Version E0.0.0 build 0'),
  ('ac-1000', 'Version S0.0.0 build 0'),
  ('ac-2500', 'Version C0.0.0 build 0'),
  ('sg-20', 'Version SG0.0.0 build 0'),
  ('ac-10000', 'Version D0.0.0 build 0'),
  ('sg-sigma', 'Version AOS.SGS.0.0.0 build 0'),
  ('ac-5000', 'Version AOS.AC5K.0.0.0 build 0'),
  ('AC3K', 'Version AOS.AC3K.0.0.0 build 0'),
  ('AC10K', 'Version AOS.AC10K.0.0.0 build 0'),
  ('AC1K', 'Version AOS.AC1K.0.0.0 build 0'),
  ('sg-sigma-e14', 'Version AOS.SGSE14.0.0.0 build 0'),
  ('AC500', 'Version AOS.AC500.0.0.0 build 0'),
  ('sg-sigma-e6', 'Version AOS.SGSE6.0.0.0 build 0'),
  ('AC6K', 'Version AOS.AC6K.0.0.0 build 0'),
  ('VDC-Expansion14', 'Version AOS.VDCExpansion14.0.0.0 build 0'),
  ('VDC-Expansion6', 'Version AOS.VDCExpansion6.0.0.0 build 0'),
  ('sg-t14', 'Version AOS.SGT14.0.0.0 build 0'),
  ('sg-t6', 'Version AOS.SGT6.0.0.0 build 0'),
  ('SG9500', 'Version AOS.SG9500.0.0.0 build 0'),
  ('SGVE', 'Version AOS.SGVE.0.0.0 build 0'),
  ('SG9500A', 'Version AOS.SG9500A.0.0.0 build 0'),
  ('SG9100', 'Version AOS.SG9100.0.0.0 build 0'),
  ('SG9008', 'Version AOS.SG9008.0.0.0 build 0'),
  ('SSG400', 'Version AOS.SSG400.0.0.0 build 0'),
  ('SGVE200', 'Version AOS.SGVE200.0.0.0 build 0'),
  ('SG9700', 'Version AOS.SG9700.0.0.0 build 0'),
  ('SSG200', 'Version AOS.SSG200.0.0.0 build 0'),
  ('SGTeraII', 'Version AOS.SGTeraII.0.0.0 build 0'),
  ('SSG500', 'Version AOS.SSG500.0.0.0 build 0'),
  ('SSG600', 'Version AOS.SSG600.0.0.0 build 0'),
  ('SSG800', 'Version AOS.SSG800.0.0.0 build 0'),
  ('SGCE', 'Version AOS.SGCE.0.0.0 build 0');
INSERT INTO PARAM (NAME, SUBNAME, INT_VAL, DEC_VAL, STR_VAL, DESCRIPTION)
SELECT 'SERVER_SUPPORTED_VERSION', f.VERSION_DB_KEY, NULL, NULL, f.FIRST_VERSION, 'Lowest device software version of this line the server supports'
FROM FIRST_START_DEVICE_LINE f
WHERE NOT EXISTS (SELECT 1 FROM PARAM p WHERE p.NAME = 'SERVER_SUPPORTED_VERSION' AND p.SUBNAME = f.VERSION_DB_KEY);
INSERT INTO PRODUCT_CAPABILITY (PROPERTY_ID, SOFT_VERSION, BIT_VALUE)
SELECT g.ID, f.FIRST_VERSION, 1 FROM FIRST_START_DEVICE_LINE f CROSS JOIN generate_series(1, 189) AS g(ID)
WHERE g.ID NOT IN (36, 55, 88, 141)
  AND NOT EXISTS (SELECT 1 FROM PRODUCT_CAPABILITY c WHERE c.PROPERTY_ID = g.ID AND c.SOFT_VERSION = f.FIRST_VERSION);
DROP TABLE FIRST_START_DEVICE_LINE;
-- The collectors' line (outside servers of the topology; the collector stand-in stubs/device/collector.snmp): a
-- collector's agent is the newer one its configuration read asks (smpNewSnmpAgent, 41; the code's name of the SMP
-- model type, "SMP", as the version type); a collector has none of the network elements' capabilities (its
-- interfaces are read without their helper columns).
INSERT INTO PRODUCT_CAPABILITY (PROPERTY_ID, SOFT_VERSION, BIT_VALUE)
SELECT 41, 'Version SMP0.0.0 build 0', 1
WHERE NOT EXISTS (SELECT 1 FROM PRODUCT_CAPABILITY c WHERE c.PROPERTY_ID = 41 AND c.SOFT_VERSION = 'Version SMP0.0.0 build 0');

-- The built-in catalog entries (id 1) that new tubes and filters name by default (client nms_config.xml
-- tube.default.*; the server's own default filter and action): read-only (access right 0), each added
-- only when its id is free; the id sequence is then moved past it so the program's adds never take it.
-- The hosts 1-3 are the built-in ones (HostEntity.BuiltInHosts), with their ids as local ids, so that the
-- local ids of added hosts start at 4 (HostCatalogControllerBean) after them.
INSERT INTO HOST (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, TYPE, SUPPRESS_DISTRIBUTED, LAST_CHANGE)
SELECT 1, 'Any', 'Any host', 0, 1, 1, 0, 0, now() WHERE NOT EXISTS (SELECT 1 FROM HOST WHERE ID = 1);
INSERT INTO HOST (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, TYPE, SUPPRESS_DISTRIBUTED, LAST_CHANGE)
SELECT 2, 'Any IPv4', 'Any IPv4 host', 0, 1, 2, 0, 0, now() WHERE NOT EXISTS (SELECT 1 FROM HOST WHERE ID = 2);
INSERT INTO HOST (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, TYPE, SUPPRESS_DISTRIBUTED, LAST_CHANGE)
SELECT 3, 'Any IPv6', 'Any IPv6 host', 0, 1, 3, 0, 0, now() WHERE NOT EXISTS (SELECT 1 FROM HOST WHERE ID = 3);
UPDATE HOST SET LOCAL_ID = ID WHERE ID IN (1, 2, 3) AND LOCAL_ID = 0;
INSERT INTO TIME_CAT (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LAST_CHANGE)
SELECT 1, 'Anytime', 'Any time', 0, 1, now() WHERE NOT EXISTS (SELECT 1 FROM TIME_CAT WHERE ID = 1);
INSERT INTO TOS_CAT (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, TYPE, TOS_BYTE, LAST_CHANGE)
SELECT 1, 'Ignore ToS', 'ToS byte ignored', 0, 1, 0, 0, 0, now() WHERE NOT EXISTS (SELECT 1 FROM TOS_CAT WHERE ID = 1);
INSERT INTO VLAN_CAT (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, TYPE, TAG, TAG_LAST, VLAN_STACK_TYPE, LAST_CHANGE)
SELECT 1, 'Ignore', 'VLAN id and priority bits ignored', 0, 1, 3, 0, 0, 0, now() WHERE NOT EXISTS (SELECT 1 FROM VLAN_CAT WHERE ID = 1);
INSERT INTO QOS (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, TYPE, ACTION, LAST_CHANGE)
SELECT 1, 'IgnoreQoS', 'No QoS', 0, 1, 0, 1, 1, now() WHERE NOT EXISTS (SELECT 1 FROM QOS WHERE ID = 1);
INSERT INTO DOS_CAT (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, MAX_CONN, MAX_CER, VIOLATION_ACTION, LAST_CHANGE)
SELECT 1, 'ignore dos', 'No DoS protection', 0, 1, 0, -1, -1, 1, now() WHERE NOT EXISTS (SELECT 1 FROM DOS_CAT WHERE ID = 1);
-- no limits (-1) and the default violation action (1), as the client reads a DoS entry; also for a row loaded without them
UPDATE DOS_CAT SET MAX_CONN = -1, MAX_CER = -1, VIOLATION_ACTION = 1 WHERE ID = 1 AND VIOLATION_ACTION IS NULL;
INSERT INTO HTTP_HEADER_ENRICHMENT (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, LAST_CHANGE)
SELECT 1, 'Ignore', 'No header enrichment', 0, 1, 0, now() WHERE NOT EXISTS (SELECT 1 FROM HTTP_HEADER_ENRICHMENT WHERE ID = 1);
INSERT INTO IFC_PORT (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, SWITCH_ID, PORT_ID, LAST_CHANGE)
SELECT 1, 'Any', 'Any interface (no device)', 0, 1, 0, 0, 0, now() WHERE NOT EXISTS (SELECT 1 FROM IFC_PORT WHERE ID = 1);
INSERT INTO AUTONOMOUS_SYSTEM (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, LAST_CHANGE)
SELECT 1, 'Any', 'Any autonomous system', 0, 1, 0, now() WHERE NOT EXISTS (SELECT 1 FROM AUTONOMOUS_SYSTEM WHERE ID = 1);
INSERT INTO USER_SPECIFIC_SERVICE (ID, NAME, DESCRIPTION, A_RIGHT, LOCAL_ID, LAST_CHANGE)
SELECT 1, 'Any', 'Any user-specific service', 0, 0, now() WHERE NOT EXISTS (SELECT 1 FROM USER_SPECIFIC_SERVICE WHERE ID = 1);
INSERT INTO COC (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, OPER, LOCAL_ID, TYPE, POLICY, PORT_POLICY, FIXED_PORT, FALLBACK_STEERING_MODE,
    IPV4_SUPPORT, IPV4_TRACKING_STATUS, IPV6_TRACKING_STATUS, NOSERVER_ACTION, NOSERVER_ACTION_FOR_OPEN_CONN, WEBSAFE_SERVICE_ADMIN_STATUS, LAST_CHANGE)
SELECT 1, 'None', 'Traffic passed as is', 0, 1, 1, 0, 0, 0, 1, -1, 4, 1, 1, 1, 2, 4, 1, now() WHERE NOT EXISTS (SELECT 1 FROM COC WHERE ID = 1);
-- The default WebSafe service (CocEntity.DEFAULT_WEBSAFE_SERVICE_ID and _LOCAL_ID 3, the values of
-- CocEntity.websafeServiceTemplate), which PARAM WebSafe/traffic_service_local_id names.
INSERT INTO COC (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, OPER, LOCAL_ID, TYPE, SERVICE_TYPE, POLICY, PORT_POLICY, NOSERVER_ACTION,
    NOSERVER_ACTION_FOR_OPEN_CONN, SERVICE_UNAVAILABILITY_ACTION, TRACKING_METHOD, TRACKING_RETRIES, MIN_ACTIVE_SERVERS, FLOW_DIRECTION,
    TRACKING_INTERVAL, SERVICE_STATUS, L4_CONNECTION_STATE, FALLBACK_STEERING_MODE, IPV4_SUPPORT, IPV4_TRACKING_STATUS,
    IPV6_TRACKING_STATUS, WEBSAFE_SERVICE_ADMIN_STATUS, LAST_CHANGE)
SELECT 3, 'WebSafe', 'Default WebSafe service', 1, 1, 0, 3, 5, 3, 2, 1, 4, 4, 2, 1, 3, 1, 0, 1, 1, 0, 4, 1, 1, 1, 1, now()
WHERE NOT EXISTS (SELECT 1 FROM COC WHERE ID = 3);
SELECT setval(pg_get_serial_sequence(t, 'id'), GREATEST((xpath('/row/m/text()', query_to_xml('SELECT MAX(ID) AS m FROM ' || t, false, true, '')))[1]::text::integer, 1))
FROM unnest(ARRAY['host', 'coc', 'time_cat', 'tos_cat', 'vlan_cat', 'qos', 'dos_cat', 'http_header_enrichment', 'ifc_port', 'autonomous_system', 'user_specific_service']) AS t;

-- Device id 1 is the built-in STC/LTC collector (LogicalGroupControllerBean, RedundantControllerBean): added devices take ids after it.
SELECT setval(pg_get_serial_sequence('device', 'id'), GREATEST((SELECT MAX(ID) FROM DEVICE), 1));

-- The default service plan: the plan of subscribers with no plan of their own (PARAM SMF/Default_group_id
-- names its host group, 0). A read-only pipe plan (access right 0: no pipe conditions) of one pipe rule,
-- the built-in rule definition 1 (a rule without filters), whose action names the built-in entries above; local id
-- -1, which the allocation of local ids (DBUtils.getNextFreeID) leaves aside, so added plans take 1024 and up.
INSERT INTO HOST_GROUP (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, TYPE, INSTANCE_TYPE, SUPPRESS_DISTRIBUTED, LAST_CHANGE)
SELECT 0, 'Default', 'Subscribers with no service plan', 0, 1, 0, 1, 3, 0, now() WHERE NOT EXISTS (SELECT 1 FROM HOST_GROUP WHERE ID = 0);
WITH a AS (
  INSERT INTO ACTIONS (ACCESS, COC, DOS, HHE, QOS, REPORTING, TOS, LAST_CHANGE)
  SELECT 1, 1, 1, 1, 1, 1, 1, now() WHERE NOT EXISTS (SELECT 1 FROM RULE_DEF WHERE ID = 1)
  RETURNING ID)
INSERT INTO RULE_DEF (ID, ACTION_ID, NAME, LAST_CHANGE) SELECT 1, a.ID, 'Default', now() FROM a;
SELECT setval(pg_get_serial_sequence('rule_def', 'id'), GREATEST((SELECT MAX(ID) FROM RULE_DEF), 1));
INSERT INTO SM_SERVICE_PLAN (NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, TYPE, HOST_GR_ID, LAST_CHANGE)
SELECT 'Default', 'Plan of subscribers with no service plan', 0, 1, -1, 1, 0, now()
WHERE NOT EXISTS (SELECT 1 FROM SM_SERVICE_PLAN WHERE HOST_GR_ID = 0 AND ADMIN <> 3);
UPDATE SM_SERVICE_PLAN SET LOCAL_ID = -1 WHERE HOST_GR_ID = 0 AND LOCAL_ID = 0;
INSERT INTO PLAN2DEF (PLAN_ID, RULE_DEF_ID, SEQ_NUMBER)
SELECT p.ID, 1, 0 FROM SM_SERVICE_PLAN p
WHERE p.HOST_GR_ID = 0 AND p.ADMIN <> 3 AND NOT EXISTS (SELECT 1 FROM PLAN2DEF d WHERE d.PLAN_ID = p.ID);

-- The built-in service (id 2) that a filter with no service condition names (the command-line tool's default
-- filter, the client's tube.default.service2): any traffic; read-only (access right 0), added only when id 2 is free.
INSERT INTO SERVICE_CAT (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, TYPE, PDPI, PDPI_TYPE, PDPI_FALSE_POSITIVE_MAX, PDPI_FALSE_NEGATIVE_MAX, DEFINITION_CONTROL, GROUP_ASSIGNMENT_CONTROL, LAST_CHANGE)
SELECT 2, 'Any', 'Any service', 0, 1, 0, 1, 1, 1, 5, 5, 0, 0, now() WHERE NOT EXISTS (SELECT 1 FROM SERVICE_CAT WHERE ID = 2);
SELECT setval(pg_get_serial_sequence('service_cat', 'id'), GREATEST((SELECT MAX(ID) FROM SERVICE_CAT), 2));

-- The built-in service (id 1) that new and fallback tubes name (the client's tube.default.service, the command-line
-- tool's fallback tubes): all IP traffic; read-only (access right 0), added only when id 1 is free.
INSERT INTO SERVICE_CAT (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, TYPE, PDPI, PDPI_TYPE, PDPI_FALSE_POSITIVE_MAX, PDPI_FALSE_NEGATIVE_MAX, DEFINITION_CONTROL, GROUP_ASSIGNMENT_CONTROL, LAST_CHANGE)
SELECT 1, 'All IP', 'All IP traffic', 0, 1, 1, 1, 1, 1, 5, 5, 0, 0, now() WHERE NOT EXISTS (SELECT 1 FROM SERVICE_CAT WHERE ID = 1);
SELECT setval(pg_get_serial_sequence('service_cat', 'id'), GREATEST((SELECT MAX(ID) FROM SERVICE_CAT), 2));

-- The generic application types a primary service names (the client's AppTypesDictionary picks them by
-- id: 0 All, 1 TCP, 2 UDP, 3 IP, 4 Non-IP), read-only, with their ids as local ids; named applications
-- come only with protocol packs.
INSERT INTO APPL_CAT (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, TYPE, NON_IP, IP, TCP, UDP, TCP_IDENT, UDP_IDENT, LAST_CHANGE)
SELECT a.ID, a.NAME, a.DESCRIPTION, 0, 1, a.ID, 0, a.NON_IP, a.IP, a.TCP, a.UDP, false, false, now()
FROM (VALUES (0, 'All', 'Any traffic', false, false, false, false),
             (1, 'TCP', 'Any TCP traffic', false, false, true, false),
             (2, 'UDP', 'Any UDP traffic', false, false, false, true),
             (3, 'IP', 'Any other IP traffic', false, true, false, false),
             (4, 'Non-IP', 'Any non-IP traffic', true, false, false, false)) AS a(ID, NAME, DESCRIPTION, NON_IP, IP, TCP, UDP)
WHERE NOT EXISTS (SELECT 1 FROM APPL_CAT c WHERE c.ID = a.ID);
SELECT setval(pg_get_serial_sequence('appl_cat', 'id'), GREATEST((SELECT MAX(ID) FROM APPL_CAT), 4));
-- The built-in services above (ids 1 and 2) are of the generic type All.
UPDATE SERVICE_CAT SET APPL_ID = 0 WHERE ID IN (1, 2) AND APPL_ID IS NULL;

-- The subscriber attributes (AVPs) the mobile settings offer, one row per attribute the panel names: none is sent
-- to the PCRF, OCS or OFCS or reported until it is set there; no default value.
CREATE TEMPORARY TABLE FIRST_START_AVP (NAME VARCHAR(255));
INSERT INTO FIRST_START_AVP (NAME) VALUES
  ('3GPP-SGSN-address'), ('3GPP-User-Location-Info'), ('3GPP-GGSN-address'), ('3GPP-IMSI-MCC-MNC'), ('3GPP-GGSN-MCC-MNC'),
  ('3GPP-SGSN-MCC-MNC'), ('3GPP-IMEISV'), ('3GPP-MS-TimeZone'), ('3GPP-RAT-Type'), ('Charging-ID'), ('IP-CAN-Type'),
  ('Acct-Session-Id'), ('Calling-Station-Id_MSISDN'), ('3GPP-IMSI'), ('Called-Station-Id'), ('IPV4'), ('IPV6'),
  ('3GPP-SGSN-IPv6-address'), ('3GPP-GGSN-IPv6-address'), ('3GPP-Charging-Characteristics'), ('END_USER_NAI'),
  ('END-USER-PRIVATE');
INSERT INTO SMP_AVP_ATTR (NAME, OCS_FLAG, OFCS_FLAG, PCRF_FLAG, MOBILE_REPORTS_FLAG, DEFAULT_VAL)
SELECT f.NAME, 0, 0, 0, 0, NULL FROM FIRST_START_AVP f
WHERE NOT EXISTS (SELECT 1 FROM SMP_AVP_ATTR a WHERE a.NAME = f.NAME);
DROP TABLE FIRST_START_AVP;

-- The other built-in entries (id 1, DTOConstants *_DEFAULT) every new filter names: any client device, no QoE rule,
-- any BGP community; read-only, each added only when its id is free.
INSERT INTO CLIENT_DEVICE (ID, NAME, DESCRIPTION, A_RIGHT, LOCAL_ID, LAST_CHANGE)
SELECT 1, 'Any', 'Any client device', 0, 0, now() WHERE NOT EXISTS (SELECT 1 FROM CLIENT_DEVICE WHERE ID = 1);
INSERT INTO QOE_RULE_DEF (ID, NAME, DESCRIPTION, A_RIGHT, ADMIN, LOCAL_ID, LAST_CHANGE)
SELECT 1, 'Ignore', 'No QoE rule', 0, 1, 0, now() WHERE NOT EXISTS (SELECT 1 FROM QOE_RULE_DEF WHERE ID = 1);
INSERT INTO BGP_COMMUNITY (ID, NAME, DESCRIPTION, A_RIGHT, LOCAL_ID, LAST_CHANGE)
SELECT 1, 'Any', 'Any BGP community', 0, 0, now() WHERE NOT EXISTS (SELECT 1 FROM BGP_COMMUNITY WHERE ID = 1);
SELECT setval(pg_get_serial_sequence(t, 'id'), GREATEST((xpath('/row/m/text()', query_to_xml('SELECT MAX(ID) AS m FROM ' || t, false, true, '')))[1]::text::integer, 1))
FROM unnest(ARRAY['client_device', 'qoe_rule_def', 'bgp_community']) AS t;
