/*
 * Defines a fixed set of result codes, each pairing a numeric code, a readable message and a
 * TransactionGroup category. The constants are built once, when the enum class is initialised, and
 * the three getters then return those stored values; nothing shown writes the fields after
 * construction. Codes run from 0 to 156 in declaration order with no gaps or repeats, so each code
 * currently equals the constant's ordinal(). A constant, its integer and its category can be used
 * interchangeably only while that one-to-one mapping holds.
 */
package com.brivilio.nms.common;

import com.brivilio.nms.common.enterprise.audit.TransactionGroup;

/**
 * Declaration order matters: ordinal(), values() and compareTo follow it. Because every code here
 * equals its position, inserting a constant anywhere except just before the closing semicolon
 * pulls ordinals away from codes. Appending at the end with the next free number, 157, keeps both
 * sequences aligned.
 */
public enum NMSReturnCodeEnum {

	/**
	 * UNKNOWN takes code 0 and SUCCESS takes code 1, both in the Common category. Every constant
	 * after them carries an ERR_ name and a code of 2 or more.
	 */
	UNKNOWN        ( 0,  "Unknown error, please contact to your Acme consultant", TransactionGroup.Common),
	//General errors
	SUCCESS        ( 1,  "Sucess", TransactionGroup.Common),
	/**
	 * Codes 2 to 5 fall into four categories: Policy, License, DeviceConfig and Devices. The
	 * category follows the subject of the error, not its place in the list, so grouping results
	 * needs getCategory() rather than a code range.
	 */
	ERR_POLICY_MODIFICATION_DURING_FULL_EXPORT                                   ( 2,  "Can't modify policy while policy full export is running", TransactionGroup.Policy),
	ERR_SERVER_LICENSE_EXPIRED                                                   ( 3,  "Server license expired", TransactionGroup.License),
	
	ERR_DEVICE_VERSION_NOT_SUPPORTED                                             ( 4, "Device version is not supported by this NetXplorer installation", TransactionGroup.DeviceConfig),
	ERR_DEVICE_UNREACHABLE                                                       ( 5, "Device is unreachable", TransactionGroup.Devices),
	
	/**
	 * Codes 6 to 8 cover filters, physical ports and interface groups used inside a policy, and
	 * all three map to Policy.
	 */
	ERR_CANT_DELETE_SINGLE_FILTER_IN_TUBE                                        ( 6, "It is not allowed to delete single filter in tube", TransactionGroup.Policy),
	ERR_PHYSICAL_PORT_USAGE_IS_NOT_NETWORK                                       ( 7,  "Usage of port is not 'network'. Can't use this port in policy", TransactionGroup.Policy),
	/**
	 * The message is two string literals joined with +. Both are constants, so the compiler folds
	 * them into one string, which keeps the enum argument a compile-time value.
	 */
	ERR_IFC_GROUP_PHYSICAL_PORT_USAGE_NETWORK_NOT_FOUND                          ( 8,  "Interface group doesn't contain port of usage 'network'. "+
			"Such interface group can't be assigned to policy", TransactionGroup.Policy),

	/**
	 * Codes 9 and 10 belong to Catalogs, while 11 and 12, host-group problems found while checking
	 * a filter, belong to Policy. The same kind of object can therefore yield different categories
	 * depending on which check fails.
	 */
	ERR_HOST_GROUP_NOT_FOUND                                                    ( 9, "Host group not found", TransactionGroup.Catalogs),
	ERR_MULTIPLE_HOST_GROUP_WITH_THE_SAME_ID                                    (10, "There are more than one host groups with the same ID", TransactionGroup.Catalogs),
	ERR_PRIVATE_HOST_GROUP_DOESNT_BELONG_TO_DEVICE                              (11, "Host group  in filter is a private catalog that does not belong to this device", TransactionGroup.Policy),
	ERR_DYNAMIC_HOST_GROUP_CANT_BE_EXTERNAL_HOST_GROUP                          (12, "Dynamic host group can't be external host group", TransactionGroup.Policy),
	/**
	 * Codes 13 through 24 all map to Policy. Each rejects a policy structure that a device or
	 * policy kind does not accept, such as a fallback with several filters, a bad tube QoS, a
	 * foreign service activation catalog, integrated services or a line template.
	 */
	ERR_MORE_THAN_ONE_FILTER_IN_FALLBACK                                        (13, "Cannot be more than one filter in fallback", TransactionGroup.Policy),
	ERR_NOT_VALID_QOS_FOR_TUBE                                                  (14, "Non valid Qos for tube", TransactionGroup.Policy),
	ERR_NOT_VALID_SERVICE_ACTIVATION_CATALOG                                    (15, "Error in validating of Service Activation catalog", TransactionGroup.Policy),
	ERR_SERVICE_ACTIVATION_NOT_DEFINED_FOR_TUBE                                 (16, "Service Activation catalog not defined for tube", TransactionGroup.Policy),
	ERR_SERVICE_ACTIVATION_NOT_BELONG_TO_DEVICE                                 (17, "Service Activation catalog does not belong to this device", TransactionGroup.Policy),
	ERR_INTEGRATED_SERVICE_GROUP_NOT_BELONG_TO_DEVICE                           (18, "Integrated Service Group does not belong to this device", TransactionGroup.Policy),
	/**
	 * Codes 19 and 21 mirror each other. One rejects an integrated service chain while device
	 * dynamic grouping is enabled, the other rejects an integrated service group while it is
	 * disabled, and code 20 covers a device that does not support dynamic grouping at all.
	 */
	ERR_INTEGRATED_SERVICE_CHAIN_NOT_ALLOWED_FOR_ENABLED_DEVICE_DYNAMIC_GROUPING(19, "Integrated service chain is not allowed while device integrated service dynamic grouping is enabled", TransactionGroup.Policy),
	ERR_DEVICE_NOT_SUPPORT_INTEGRATED_SERVICE_DYNAMIC_GROUPING                  (20, "Device does not support integrated service dynamic grouping", TransactionGroup.Policy),    
	ERR_INTEGRATED_SERVICE_GROUP_NOT_ALLOWED_FOR_DISABLED_DEVICE_DYNAMIC_GROUPING(21, "Integrated service group is not allowed while device integrated service dynamic grouping is disabled", TransactionGroup.Policy),
	ERR_CANT_ADD_MORE_THAN_ONE_LINE_TEMPLATE_TO_POLICY                           (22, "Cannot add line template to policy", TransactionGroup.Policy),    
	ERR_DEVICE_VERSION_DONT_SUPPORT_LINE_TEMPLATE                                (23, "Device version does not support Line Template", TransactionGroup.Policy),    
	ERR_CANT_ADD_LINE_TEMPLATE_TO_NON_PRIMARY_POLICY                             (24, "Cannot add Line Template to non Primary Policy", TransactionGroup.Policy),

	/**
	 * Codes 25 and 26 concern percentage bandwidth in QoS catalogs and map to Catalogs. According
	 * to its message, 26 covers a total of 100 percent or more.
	 */
	ERR_QOS_WITH_BANDWITH_PERCENT_NOT_ALLOWED                                    (25, "System doesn't allow QoS percentage but Qos catalog has bandwith with percentage.", TransactionGroup.Catalogs),    
	ERR_QOS_BANDWITH_PERCENTAGE_EXCEEDS_ALLOWED                                  (26, "Qos bandwidth in percentage exceeds the allowed (>=100%)", TransactionGroup.Catalogs),    

	
	/**
	 * Codes 27 to 33 all map to Policy except 32, which is in Devices. Its message describes an
	 * operation-level error status returned by the device itself.
	 */
	ERR_MORE_THAN_ONE_VDC_CANT_BE_ASSIGNED_TO_DEVICE                             (27, "More than one VideoClass service cannot be assigned in the same device", TransactionGroup.Policy),
	/**
	 * Codes 28 and 29 reject equal cost values among siblings: two pipes under one line, or two
	 * VCs under one pipe.
	 */
	ERR_TWO_PIPES_GOT_THE_SAME_COST_UNDER_LINE                                   (28, "2 pipes got the same cost under line", TransactionGroup.Policy),    
	ERR_TWO_VCS_GOT_THE_SAME_COST_UNDER_PIPE                                     (29, "2 vcs got the same cost under pipe", TransactionGroup.Policy),
	/**
	 * Codes 30 and 31 keep a duplicate tube name and an empty tube name apart, so a caller can
	 * tell the two naming failures apart by number alone.
	 */
	ERR_DUPLICATE_TUBE_NAME                                                      (30, "Duplicate tube name", TransactionGroup.Policy),  
    ERR_EMPTY_TUBE_NAME                                                          (31, "Empty tube name", TransactionGroup.Policy),
    ERR_DEVICE_RETURNED_ERROR                                                    (32, "Operation level error status from device", TransactionGroup.Devices), 
    ERR_SERVICE_PLAN_INCLUDE_BYPASS_NOT_SUPPORTED_BY_DEVICE                      (33, "Device doesn't support Service Plans which include Bypass as an action", TransactionGroup.Policy),
	
    /**
     * Codes 34 to 44 all map to Policy. They cover device capability limits (encapsulation, VLAN
     * type and range, multiline), protected tubes (fallback, NPP) and operations allowed only on a
     * primary policy.
     */
    ERR_CANT_SET_BOTH_INTERFACE_AND_INTERFACE_GROUP_TO_FILTER                    (34, "It is not alowed to set both interface and interface group to filter", TransactionGroup.Policy),    
    ERR_CANT_SET_ENCAPSULATION_TO_NOT_SUPPORTED_DEVICE                           (35, "Cannot set encapsulation to a non encapsulation supported device", TransactionGroup.Policy),
    ERR_DEVICE_NOT_SUPPORT_NON_ANY_VLAN_TYPE                                     (36, "Device does not support VLAN type different from ANY", TransactionGroup.Policy),
    ERR_DEVICE_NOT_SUPPORT_VLAN_RANGE                                            (37, "Device does not support VLAN range", TransactionGroup.Policy),
    /**
     * Code 38 forbids deleting the Fallback tube itself. Codes 81, 84 and 86 separately forbid
     * updating, adding or deleting filters inside it.
     */
    ERR_CANT_DELETE_FALLBACK_TUBE                                                (38, "It is not alowed to delete Fallback tube", TransactionGroup.Policy),  
    ERR_DELETE_NPP_TUBE                                                          (39, "Error deleting npp tube", TransactionGroup.Policy),  
    ERR_CANT_ADD_LINE_OR_PIPE_TO_NON_PRIMARY_POLICY                              (40, "It is not alowed to add line or pipe to non primary policy", TransactionGroup.Policy),
    ERR_DEVICE_NOT_SUPPORT_MULTILINE                                             (41, "Device does not support multiline mode", TransactionGroup.Policy),
    ERR_INVALID_QOS_FOR_NON_PRIMARY_POLICY                                       (42, "Invalid QOS for non primary policy", TransactionGroup.Policy),
    ERR_ALARM_CAN_BE_DEFINED_ONLY_FOR_PRIMARY_POLICY                             (43, "Alarm could be defined only at primary policy", TransactionGroup.Policy),  
    ERR_POLICY_NAME_NOT_FOUND_FOR_DEVICE                                         (44, "Policy name not found for device", TransactionGroup.Policy),
  
    /**
     * Codes 45 to 71 are mostly catalog-name lookups that failed, and they map to Catalogs. The
     * two exceptions are 49, which rejects a mix of local service, integrated service and
     * integrated service chain, and 53, an illegal filter status; both map to Policy.
     */
    ERR_QOS_CATALOG_NAME_NOT_FOUND                                               (45, "Qos catalog name not found", TransactionGroup.Catalogs),
    ERR_TOS_CATALOG_NAME_NOT_FOUND                                               (46, "Tos catalog name not found", TransactionGroup.Catalogs),
    ERR_HTTP_HEADER_ENRICHMENT_CATALOG_NAME_NOT_FOUND                            (47, "HTTP header enrichment catalog name not found", TransactionGroup.Catalogs),
    ERR_DOS_CATALOG_NAME_NOT_FOUND                                               (48, "Dos catalog name not found", TransactionGroup.Catalogs),
    ERR_CANT_USE_LOCAL_SERVICE_AND_INTEGRATED_SERVICE_AND_INTEGRATED_SERVICE_CHAIN(49, "Illegal input: should use or Local Service or Integrated Service or Integrated Service Chain", TransactionGroup.Policy),
    ERR_LOCAL_SERVICE_CATALOG_NAME_NOT_FOUND                                     (50, "Local service catalog name not found", TransactionGroup.Catalogs),
    ERR_INTEGRATED_SERVICE_GROUP_CATALOG_NAME_NOT_FOUND                          (51, "Integrated service group catalog name not found", TransactionGroup.Catalogs),
    ERR_INTEGRATED_SERVICE_CATALOG_NAME_NOT_FOUND                                (52, "Integrated service catalog name not found", TransactionGroup.Catalogs),
    ERR_ILLEGAL_FILTER_STATUS                                                    (53, "Illegal filter status", TransactionGroup.Policy),
    ERR_EXTERNAL_HOST_CATALOG_NAME_NOT_FOUND                                     (54, "External host catalog name not found", TransactionGroup.Catalogs),
    ERR_EXTERNAL_HOST_GROUP_CATALOG_NAME_NOT_FOUND                               (55, "External host group catalog name not found", TransactionGroup.Catalogs),
    ERR_INTERNAL_HOST_GROUP_CATALOG_NAME_NOT_FOUND                               (56, "Internal host group catalog name not found", TransactionGroup.Catalogs),
    ERR_INTERNAL_HOST_CATALOG_NAME_NOT_FOUND                                     (57, "Internal host catalog name not found", TransactionGroup.Catalogs),
    ERR_SERVICE_CATALOG_NAME_NOT_FOUND                                           (58, "Service catalog name not found", TransactionGroup.Catalogs),
    ERR_SERVICE_GROUP_CATALOG_NAME_NOT_FOUND                                     (59, "Service group catalog name not found", TransactionGroup.Catalogs),
    ERR_TIME_CATALOG_NAME_NOT_FOUND                                              (60, "Time catalog name not found", TransactionGroup.Catalogs),
    ERR_VLAN_CATALOG_NAME_NOT_FOUND                                              (61, "VLAN catalog name not found", TransactionGroup.Catalogs),
    ERR_GRE_CATALOG_NAME_NOT_FOUND                                               (62, "GRE catalog name not found", TransactionGroup.Catalogs),
    ERR_VLAN_GROUP_CATALOG_NAME_NOT_FOUND                                        (63, "VLAN group catalog name not found", TransactionGroup.Catalogs),
    ERR_GRE_GROUP_CATALOG_NAME_NOT_FOUND                                         (64, "GRE group catalog name not found", TransactionGroup.Catalogs),
    ERR_IFC_PORT_CATALOG_NAME_NOT_FOUND                                          (65, "Interface Port catalog name not found", TransactionGroup.Catalogs),
    ERR_IFC_GROUP_CATALOG_NAME_NOT_FOUND                                         (66, "Interface group catalog name not found", TransactionGroup.Catalogs),
    ERR_NEXT_HOP_AUTONOMOUS_SYSTEM_CATALOG_NAME_NOT_FOUND                        (67, "Next Hop Autonomous System catalog name not found", TransactionGroup.Catalogs),
    ERR_DESTINATION_AUTONOMOUS_SYSTEM_CATALOG_NAME_NOT_FOUND                     (68, "Destination Autonomous System catalog name not found", TransactionGroup.Catalogs),
    ERR_USER_SPECIFIC_SERVICE_CATALOG_NAME_NOT_FOUND                             (69, "User specific service catalog name not found", TransactionGroup.Catalogs),

    ERR_CLIENT_DEVICE_CATALOG_NAME_NOT_FOUND                                     (70, "Client device catalog name not found", TransactionGroup.Catalogs),
    ERR_CLIENT_DEVICE_GROUP_CATALOG_NAME_NOT_FOUND                               (71, "Client device group catalog name not found", TransactionGroup.Catalogs),

    /**
     * Codes 72 to 76 mix categories: 72 is DeviceConfig, 73 is Policy, 74 and 75 are EventsAlarms,
     * and 76 is Devices. As a result, missing tethering support and a bad tethering option are
     * reported under different categories.
     */
    ERR_DEVICE_NOT_SUPPORT_TETHERING                                             (72, "Device does not support tethering", TransactionGroup.DeviceConfig),
    ERR_INVALID_TETHERING_OPTION                                                 (73, "Illegal tethering option supplied", TransactionGroup.Policy),
    ERR_ALARM_ACTION_NAME_NOT_FOUND                                              (74, "Alarm Action name not found", TransactionGroup.EventsAlarms),
    ERR_ALARM_DEFINITION_NAME_NOT_FOUND                                          (75, "Alarm Definition name not found", TransactionGroup.EventsAlarms),
    ERR_DEVICE_NAME_NOT_FOUND                                                    (76, "Device name not found", TransactionGroup.Devices), 
    /**
     * Codes 77 to 87 all map to Policy and deal with locating and editing tubes, filters and
     * alarms inside a policy by name, ID or offset.
     */
    ERR_INVALID_TUBE_TYPE                                                          (77, "Invalid tube type", TransactionGroup.Policy),  
    ERR_TUBE_NOT_FOUND_BY_NAMES                                                    (78, "Tube not found, check line/pipe/vc names", TransactionGroup.Policy),  
    ERR_WRONG_OFFSET_FOR_FILTER                                                    (79, "Wrong offset for filter. May be from 0 to  + (numOfFilters - 1)", TransactionGroup.Policy),  
    /**
     * Codes 80 and 85 work as a pair. Code 85 means neither a filter ID nor an offset was
     * supplied, while 80 means one was supplied but matched no filter.
     */
    ERR_FILTER_NOT_FOUND                                                           (80, "Filter not found by ID or offset", TransactionGroup.Policy),
    ERR_CANT_UPDATE_FILTER_IN_FALLBACK                                             (81, "Filter at Fallback tube is read only, can't update it", TransactionGroup.Policy),
    ERR_ALARM_ID_NOT_FOUND_IN_TUBE                                                 (82, "Alarm Id not found in tube", TransactionGroup.Policy),
    /**
     * According to its message, code 83 allows only four alarm kinds on a policy: live
     * connections, dropped connections, new connections and bandwidth. Any other alarm type maps
     * to this code.
     */
    ERR_ALARM_TYPE_INVALID_FOR_POLICY                                              (83, "Alarm type invalid for policy. Only alarms of type: live connections, dropped connections, new connections or bandwidth can be assigned to policy", TransactionGroup.Policy),
    ERR_CANT_ADD_FILTER_IN_FALLBACK                                                (84, "It is not allowed to add filter in Fallback", TransactionGroup.Policy),
    ERR_FILTER_ID_OR_OFFSET_MUST_BE_SPECIFIED                                      (85, "Must be specified one of parameters: filterId or filterOffset", TransactionGroup.Policy),
    ERR_CANT_DELETE_FILTER_IN_FALLBACK                                             (86, "It is not alowed to delete filter in Fallback", TransactionGroup.Policy),
    ERR_CANT_ADD_SERVICE_PLAN_TUBE_TO_NON_PRIMARY_POLICY                           (87, "It is not alowed to add tube from sevice plan to non primary policy", TransactionGroup.Policy),
    /**
     * Codes 88 to 99 map to Catalogs, with two exceptions: 89, which limits a service plan tube to
     * pipe or VC, is Policy, and 94, a failed device update message, is Devices.
     */
    ERR_SERVICE_PLAN_CATALOG_NAME_NOT_FOUND                                        (88, "Service Plan catalog name not found", TransactionGroup.Catalogs),
    ERR_SERVICE_PLAN_TUBE_TYPE_CANT_BE_LINE                                        (89, "Service Plan tube type can be only pipe or vc", TransactionGroup.Policy),
    ERR_ILLEGAL_CHARACTER_IN_CATALOG_NAME                                          (90, "Illegal character in catalog name", TransactionGroup.Catalogs),
    /**
     * Code 91 covers a catalog name that already exists, while 92 covers a name that appears more
     * than once, so the two duplicate-name cases get different numbers.
     */
    ERR_CATALOG_NAME_ALREADY_EXIST                                                 (91, "Catalog name already exists", TransactionGroup.Catalogs),
    ERR_CATALOG_NAME_APPEAR_MORE_THAN_ONCE                                         (92, "Catalog name appears more than once", TransactionGroup.Catalogs),
    ERR_CANT_SET_BANDWITH_PERCENTAGE_TO_NON_ENHANCED_QOS                           (93, "Can't set bandwith percentage to non enhanced Qos", TransactionGroup.Catalogs),  
    ERR_CANT_SEND_UPDATE_DEVICE_MESSAGE                                            (94, "Can't send message to update the device", TransactionGroup.Devices),
    ERR_INCREMENT_CATALOG_CHANGE_COUNTER                                           (95, "Can't increment changes counter for a catalog", TransactionGroup.Catalogs),
    /**
     * Codes 96 to 98 each block removing a QoS catalog that is still assigned to a service plan, a
     * service plan add-on or an active rule. Code 99 blocks changing one assigned to a secondary
     * policy.
     */
    ERR_REMOVE_QOS_CATALOG_ASSIGNED_TO_SERVICE_PLAN                                (96, "Impossible to remove Qos catalog assigned to a Service Plan", TransactionGroup.Catalogs),
    ERR_REMOVE_QOS_CATALOG_ASSIGNED_TO_SERVICE_PLAN_ADDS_ON                        (97, "Impossible to remove Qos catalog assigned to a Service Plan adds on", TransactionGroup.Catalogs),
    ERR_REMOVE_QOS_CATALOG_ASSIGNED_TO_ACTIVE_RULE                                 (98, "Impossible to remove Qos catalog assigned to an active rule", TransactionGroup.Catalogs),
    ERR_UPDATE_QOS_CATALOG_ASSIGNED_TO_SECONDARY_POLICY                            (99, "Impossible to change Qos catalog assigned to a secondary policy", TransactionGroup.Catalogs),
    /**
     * Code 100 is a Policy error for a failed device-tube query, while 133 is the general database
     * error in Common. Both describe database failures, but under different categories.
     */
    ERR_QUERY_DEVICE_TUBE_DATA_FROM_DB                                            (100, "Error query device-tube data from DB", TransactionGroup.Policy),
    /**
     * Codes 101 to 124 all map to Catalogs, and most of them encode rules for QoS catalog wires.
     */
    ERR_CATALOG_NAME_MUST_BE_DEFINED                                              (101, "Catalog name must be defined", TransactionGroup.Catalogs),
    ERR_CANT_UPDATE_DELETE_RESERVED_NAME_CATALOG                                  (102, "Catalog name is reserved. Can't update/delete this catalog", TransactionGroup.Catalogs),
    ERR_QOS_TYPE_MISSING_FIELDS                                                   (103, "Qos catalog of this type can't be added because of missing mandatory fields", TransactionGroup.Catalogs),
    ERR_CATALOG_NAME_NOT_FOUND                                                    (104, "Catalog name not found", TransactionGroup.Catalogs),
    /**
     * Codes 105 to 109 each name one VC wire field that must be false or zero. Because each field
     * has its own code, the caller learns exactly which field broke the rule.
     */
    ERR_VC_QOS_WIRE_BANDWITH_TYPE_IS_TRUE                                         (105, "VC Qos wire bandwith type should be false", TransactionGroup.Catalogs),
    ERR_VC_QOS_WIRE_DELAY_IS_NOT_ZERO                                             (106, "VC Qos wire delay must be 0", TransactionGroup.Catalogs),
    ERR_VC_QOS_WIRE_BURST_IS_NOT_ZERO                                             (107, "VC Qos wire burst must be 0", TransactionGroup.Catalogs),
    ERR_VC_QOS_WIRE_CONNECTION_MAX_BW_IS_NOT_ZERO                                 (108, "VC Qos wire connection max bandwidth must be 0", TransactionGroup.Catalogs),
    ERR_VC_QOS_WIRE_CONNECTION_MIN_BW_IS_NOT_ZERO                                 (109, "VC Qos wire connection min bandwidth must be 0", TransactionGroup.Catalogs),
    /**
     * Codes 110 to 113 are ordering rules between pairs of bandwidth values. For example, a wire
     * with a maximum of 10 and a minimum of 20 matches 110, because the maximum must be at least
     * the minimum.
     */
    ERR_QOS_WIRE_MAX_BW_LESS_THAN_MIN_BW                                          (110, "Qos wire max bandwidth should be greater or equal to min bandwidth", TransactionGroup.Catalogs),
    ERR_VC_QOS_WIRE_MAX_BW_LESS_THAN_CONN_MAX_BW                                  (111, "VC Qos Wire maximum bandwidth value must greater than connection maximum bandwidth", TransactionGroup.Catalogs),
    ERR_VC_QOS_WIRE_CONNECTION_MAX_BW_LESS_THAN_CONNECTION_MIN_BW                 (112, "VC Qos Wire connection maximum bandwidth value must greater or equal to connection minimum bandwidth", TransactionGroup.Catalogs),
    ERR_VC_QOS_WIRE_BURST_SIZE_LESS_THAN_BURST_MAX_BW                             (113, "Burst size must be greater than or equal burst maximum bandwidth", TransactionGroup.Catalogs),
    /**
     * According to their messages, 114 caps QoS bandwidth at 1024G, and 115 concerns unlimited
     * bandwidth above 32G, which not every device supports. The enum only carries this text and
     * enforces neither limit.
     */
    ERR_QOS_BANDWITH_GREATER_THAN_1024G                                           (114, "Qos bandwith can't be greater than 1024G", TransactionGroup.Catalogs),
    ERR_QOS_NOT_ALL_DEVICES_SUPPORT_BANDWITH_GREATER_THAN_32G                     (115, "Not all devices support unlimited bandwith greater than 32G", TransactionGroup.Catalogs),
    /**
     * Codes 116, 117, 119 and 121 cover wire counts: no wires, not exactly one, not exactly two,
     * or a count that is invalid otherwise. Codes 118 and 120 cover wire direction.
     */
    ERR_QOS_NO_WIRES_DEFINED                                                      (116, "No wires defined", TransactionGroup.Catalogs),
    ERR_QOS_COVERAGE_NOT_ONE_WIRE                                                 (117, "Must be only one wire for this Qos coverage", TransactionGroup.Catalogs),
    ERR_QOS_WIRE_ILLEGAL_DIRECTION                                                (118, "QOS wire Illegal direction", TransactionGroup.Catalogs),
    ERR_QOS_COVERAGE_NOT_TWO_WIRES                                                (119, "Must be only two wires for this Qos coverage", TransactionGroup.Catalogs),
    ERR_QOS_WIRE_NOT_ALL_DIRECTIONS_DEFINED                                       (120, "The both inbound and outbound directions must be set", TransactionGroup.Catalogs),
    ERR_QOS_INVALID_NUMBER_OF_WIRES                                               (121, "Invalid number of wires", TransactionGroup.Catalogs),
    /**
     * Codes 122 and 123 forbid switching a wire's bandwidth between a maximum value and a
     * percentage, each code covering one direction of the switch.
     */
    ERR_QOS_WIRE_BANDWITH_CANT_BE_CHANGED_FROM_MAXIMUM_TO_PERCENT                 (122, "Wire bandwith cannot be changed bandwidth from maximum to bandwidth percent", TransactionGroup.Catalogs),
    ERR_QOS_WIRE_BANDWITH_CANT_BE_CHANGED_FROM_PERCENT_TO_MAXIMUM                 (123, "Wire bandwith cannot be changed bandwidth from bandwidth percent to maximum", TransactionGroup.Catalogs),
    ERR_QOS_WIRE_TYPE_NOT_SPECIFIED_CBR_OR_BURST                                  (124, "Wire type not specified (CBR or BURST)", TransactionGroup.Catalogs),

    /**
     * Codes 125 to 156 map to Catalogs except 133 and 150, which are Common, and 146 and 153 to
     * 155, which are Policy.
     */
    ERR_INVALID_SERVICE_PLAN_TYPE                                                 (125, "Invalid type of Service Plan", TransactionGroup.Catalogs),
    ERR_DYNAMIC_HOST_GROUP_ALREADY_USEB_BY_ANOTHER_SERVICE_PLAN                   (126, "Dynamic host group already used by another Service Plan", TransactionGroup.Catalogs),
    ERR_NO_PIPE_DEFINITION_FOR_SERVICE_PLAN                                       (127, "At least one pipe should be defined for Service Plan", TransactionGroup.Catalogs),
    /**
     * Codes 128 to 131 block deleting a service plan that is still assigned to an active charging
     * policy, a quota rule, a quota plan or a CMTS rule, with one code for each kind of holder.
     */
    ERR_CANT_DELETE_SERVICE_PLAN_ASSIGNED_TO_ACTIVE_CHARGING_POLICY               (128, "It's impossible to delete Service Plan assigned to an active charging policy", TransactionGroup.Catalogs),
    ERR_CANT_DELETE_SERVICE_PLAN_ASSIGNED_TO_QUOTA_RULE                           (129, "It's impossible to delete Service Plan assigned to a quota rule", TransactionGroup.Catalogs),
    ERR_CANT_DELETE_SERVICE_PLAN_ASSIGNED_TO_QUOTA_PLAN                           (130, "It's impossible to delete Service Plan assigned to a quota plan", TransactionGroup.Catalogs),
    ERR_CANT_DELETE_SERVICE_PLAN_ASSIGNED_TO_CMTS_RULE                            (131, "It's impossible to delete Service Plan assigned to a CMTS rule", TransactionGroup.Catalogs),
    ERR_NO_FREE_LOCAL_ID                                                          (132, "No free Local ID", TransactionGroup.Catalogs),
    ERR_DATABASE_EXCEPTION                                                        (133, "Database exception", TransactionGroup.Common),
    ERR_SERVICE_PLANE_TYPE_NOT_DEFINED                                            (134, "Service Plan type not defined", TransactionGroup.Catalogs),
    ERR_NO_APPLICATION_DEFINED_FOR_SERVICE_PLAN                                   (135, "At least one application should be added to Service Plan", TransactionGroup.Catalogs),
    /**
     * Codes 136 to 138 are mutual-exclusion errors: in each pair, defining both members is
     * rejected, with one code per pair.
     */
    ERR_BOTH_EXTERNAL_HOST_AND_HOST_CANT_BE_DEFINED                               (136, "The both external host and host group can't be defined", TransactionGroup.Catalogs),
    ERR_BOTH_SERVICE_AND_SERVICE_GROUP_CANT_BE_DEFINED                            (137, "The both external service and service group can't be defined", TransactionGroup.Catalogs),
    ERR_BOTH_SERVICE_ACTIVATION_CATALOG_AND_SERVICE_ACTIVATION_GROUP_CANT_BE_DEFINED(138, "The both service activation catalog and service activation group can't be defined", TransactionGroup.Catalogs),
    ERR_SERVICE_PLAN_DONT_CONTAIN_APPLICATION_WITH_NAME                           (139, "Service Plan doesn't contain application with this name", TransactionGroup.Catalogs),
    ERR_SERVICE_PLAN_GX_USAGE_APPLICATION_ALREADY_EXIST                           (140, "Gx Usage application with this name already exists for Service Plan", TransactionGroup.Catalogs),
	ERR_TIRED_SERVICES_OR_VOLUME_REPORTING_DISABLE_IN_LICENSE                     (141, "Tiered services gx and volume reporting disabled in license", TransactionGroup.Catalogs),
    ERR_GX_USAGE_NOT_DEFINED_FOR_SERVICE_PLAN                                     (142, "Gx Usage not defined for Service Plan", TransactionGroup.Catalogs),
    ERR_NOT_ALL_SERVICE_PLAN_APPLICATION_NAMES_IN_LIST                            (143, "Not all application of Service Plan in list", TransactionGroup.Catalogs),
    ERR_QUOTA_PLAN_CATALOG_NAME_NOT_FOUND                                         (144, "Quota Plan catalog name not found", TransactionGroup.Catalogs),
    ERR_CANT_CALCULATE_COST_FOR_SERVICE_PLAN                                      (145, "Can't calculate cost for Service Plan", TransactionGroup.Catalogs),
    ERR_PIPE_CONNECTED_TO_NPP_ACCOUNT                                             (146, "Pipe connected to NPP account. Cannot add Service Plan VCs.", TransactionGroup.Policy),
    ERR_QOS_DROP_PRECEDENCE_WRONG_VALUE                                          (147, "Qos catalog drop precedence wrong value", TransactionGroup.Catalogs),
    ERR_QOS_WIRE_PRIORITY_WRONG_VALUE                                           (148, "Qos catalog wire priority wrong value", TransactionGroup.Catalogs),
    ERR_QOE_RULE_CATALOG_NAME_NOT_FOUND                                         (149, "Qoe Rule catalog name not found", TransactionGroup.Catalogs),
    /**
     * Code 150 sits in Common and is not tied to any one area; its message does not say which
     * feature is disabled.
     */
    ERR_FEATURE_DISABLED                                                        (150, "Feature disabled", TransactionGroup.Common),
    ERR_INVALID_QOS_TYPE_FOR_SERVICE_PLAN_TYPE                                          (151, "Wrong Qos catalog type", TransactionGroup.Catalogs),
    ERR_CONGESTION_STATE_NAME_NOT_FOUND                                          (152, "Congestion state name not found", TransactionGroup.Catalogs),
    ERR_CAPTIVE_PORTAL_EXT_SESSION_NOT_SUPPORTED_BY_DEVICE                       (153, "Device doesn't support Captive portal contains ext_session macro in the URI", TransactionGroup.Policy),
    /**
     * Codes 154 and 155 concern SG groups: 154 covers a device that belongs to such a group, and
     * 155 covers editing any policy other than the group's primary policy.
     */
    ERR_DEVICE_IN_SG_GROUP                                                       (154, "Device included to SG Group", TransactionGroup.Policy),
    ERR_NOT_PRIMARY_POLICY_NAME_FOR_SG_GROUP                                     (155, "Only Primary Polycy for SG Group editable", TransactionGroup.Policy),  
    ERR_BGP_COMMUNITY_CATALOG_NAME_NOT_FOUND                                     (156, "BGP community catalog name not found", TransactionGroup.Catalogs),
	/**
	 * The lone semicolon ends the constant list. Java requires it because fields and a constructor
	 * follow.
	 */
	;
	
	/**
	 * The code is assigned once in the constructor and nothing shown changes it later. Unlike
	 * ordinal(), it is written out explicitly, so it stays stable if constants are reordered.
	 */
	private int                    code;
	/**
	 * The description holds the fixed message text. Some entries are built by joining literals,
	 * but every one is a compile-time constant.
	 */
	private String                 description;
	/**
	 * The category places the constant in a TransactionGroup. Codes from one group are interleaved
	 * with codes from others, so the category has to be read from this field, not inferred from
	 * the number.
	 */
	private TransactionGroup       category;
	
	/**
	 * Enum constructors are implicitly private and run once per constant, in declaration order,
	 * while the class initialises. The arguments are stored without any check, so a repeated code
	 * or a null category would be accepted silently.
	 */
	NMSReturnCodeEnum(int code, String description, TransactionGroup category) {
		this.code        = code;
		this.description = description;
		this.category    = category;
	}
	
	/**
	 * Returns the explicit number; for example, ERR_DEVICE_UNREACHABLE.getCode() returns 5. For
	 * every constant here this equals ordinal(), but only getCode() is fixed in the source.
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Returns the message stored at construction; for example, code 5 gives "Device is
	 * unreachable".
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the stored TransactionGroup; for example, Devices for ERR_DEVICE_UNREACHABLE (code
	 * 5) and Catalogs for ERR_CATALOG_NAME_NOT_FOUND (code 104).
	 */
	public TransactionGroup getCategory() {
		return category;
	}
}
