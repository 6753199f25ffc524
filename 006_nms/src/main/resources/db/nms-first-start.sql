-- The data a first start of the server needs: one administrator account, the PARAM rows the
-- server reads at start and the definitions of the server's own events. Loaded by
-- server/start-server.sh into the schema Hibernate makes from the entities; each row is added
-- only when missing, so loading it again changes nothing.

-- The administrator (role 1): user admin, password admin (stored as its SHA-256 hash).
INSERT INTO SYSTEM_USER (NAME, PASSWORD, PASSWORD_INIT, ROLE, DESCRIPTION)
SELECT 'admin', '8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918', FALSE, 1, 'Administrator'
WHERE NOT EXISTS (SELECT 1 FROM SYSTEM_USER WHERE NAME = 'admin');

CREATE TEMPORARY TABLE FIRST_START_PARAM (NAME VARCHAR(255), SUBNAME VARCHAR(255), INT_VAL INTEGER, STR_VAL VARCHAR(255), DESCRIPTION VARCHAR(255));
INSERT INTO FIRST_START_PARAM (NAME, SUBNAME, INT_VAL, STR_VAL, DESCRIPTION) VALUES
  ('Install', 'Communication_type', NULL, 'RMI', 'How clients reach the server (RMI or HTTP)'),
  ('Login', 'enforce_security', 0, NULL, '1: every remote call must carry a user name and password, checked again on each call'),
  ('Login', 'check_privileges', 0, NULL, '1: remote calls are checked against the roles in user-actions.json'),
  ('Login', 'secure_gql_calls', 0, NULL, '1: GraphQL calls are checked'),
  ('Login', 'timeframe', 5, NULL, 'Minutes in which failed logins are counted'),
  ('Login', 'max_retries', 5, NULL, 'Failed logins in the time frame that block the user'),
  ('Login', 'block_period', 5, NULL, 'Minutes a blocked user stays blocked'),
  ('STANDALONE', 'mode', 1, NULL, '1: a single server'),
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
  ('LTC_DB', 'db_name', NULL, 'ltc', 'Long-term collector database'),
  ('LTC_DB', 'port', NULL, '5432', NULL),
  ('LTC_DB', 'user_name', NULL, 'nms', NULL),
  ('SMF_DB', 'db_name', NULL, 'smf', 'Subscriber-management collector database'),
  ('SMF_DB', 'port', NULL, '5432', NULL),
  ('SMF_DB', 'user_name', NULL, 'nms', NULL),
  ('CFG_DB', 'db_name', NULL, 'cfg', 'Configuration collector database'),
  ('CFG_DB', 'port', NULL, '5432', NULL),
  ('CFG_DB', 'user_name', NULL, 'nms', NULL),
  ('ETC_DB', 'db_name', NULL, 'etc', 'Events collector database'),
  ('ETC_DB', 'port', NULL, '5432', NULL),
  ('ETC_DB', 'user_name', NULL, 'nms', NULL);
INSERT INTO PARAM (NAME, SUBNAME, INT_VAL, STR_VAL, DESCRIPTION)
SELECT f.NAME, f.SUBNAME, f.INT_VAL, f.STR_VAL, f.DESCRIPTION FROM FIRST_START_PARAM f
WHERE NOT EXISTS (SELECT 1 FROM PARAM p WHERE p.NAME = f.NAME AND p.SUBNAME = f.SUBNAME);
DROP TABLE FIRST_START_PARAM;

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

-- The software versions from which each product capability is enabled; ProductPropertyDTOManager
-- reads it with plain SQL, no entity maps it. Empty: no capability beyond the base product.
CREATE TABLE IF NOT EXISTS PRODUCT_CAPABILITY (PROPERTY_ID INTEGER NOT NULL, SOFT_VERSION VARCHAR(255) NOT NULL, BIT_VALUE INTEGER NOT NULL);
GRANT SELECT ON PRODUCT_CAPABILITY TO PUBLIC;
