/*
 * Builds one shared Apache Commons CLI option set for a policy command-line tool and prints its
 * usage text. Every option is registered once, when the class is first loaded: the static block
 * calls the private constructor, and the constructor fills the static `options` field. Callers
 * reach that set through `getInstance().getOptions()` and look up parsed values by the string
 * constants declared here. Options fall into three kinds: flags that take no value, options that
 * take exactly one value, and three list options that take up to 1500 values.
 */
package com.brivilio.nms.webservices.cli.policy;

import com.brivilio.nms.common.logging.LogUtils;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Singleton holder for the option set. Each constant is both the option name registered in the
 * constructor and the word a user types after a single hyphen, so a caller's lookup must use the
 * same string.
 */
public class PolicyOptionBuilder 
{
	// Action
	public static final String HELP_OPTION = "help";
	/**
	 * Action flags such as this one take no value. Parsing only records whether they are present.
	 */
	public static final String ADD_TUBE_OPTION = "addTube";
	public static final String ADD_FILTER_OPTION = "addFilter";
	public static final String ADD_FILTERS_OPTION = "addFilters";
	public static final String ADD_ALARM_OPTION = "addAlarm";
	
	/**
	 * The batch tube actions are plain flags as well. `tubes`, `filters` and `servicePlans` are
	 * the only options registered to take more than one value.
	 */
	public static final String ADD_TUBES_OPTION = "addTubes";
	public static final String ADD_SP_TUBES_OPTION = "addServicePlanTubes";
	/**
	 * The word typed on the command line is this string value, which differs from the constant
	 * name. Use the string as written.
	 */
	public static final String SP_TUBE_NAME_OPTION = "servicePlaneTubeName";
	public static final String SERVICE_PLANS_OPTION = "servicePlans";

	
	public static final String DELETE_TUBES_OPTION = "deleteTubes";
	public static final String UPDATE_TUBES_OPTION = "updateTubes";
	public static final String TUBES_OPTION = "tubes";
	public static final String FILTERS_OPTION = "filters";
	public static final String DESCRIPTION_OPTION = "description";
	
	public static final String LIST_TUBE_OPTION = "listTube";
	public static final String LIST_POLICY_OPTION = "listPolicy";
	public static final String DELETE_TUBE_OPTION = "deleteTube";
	public static final String DELETE_FILTER_OPTION = "deleteFilter";
	public static final String DELETE_ALARM_OPTION = "deleteAlarm";
	public static final String UPDATE_TUBE_OPTION = "updateTube";
	/**
	 * Registered as a no-value flag. The typed form is `-updateVCQosMultiple`.
	 */
	public static final String UPDATE_VC_QOS_ONLY_MULTIPLE = "updateVCQosMultiple";
	public static final String ADD_TUBE_BY_SERVICE_PLAN = "addServicePlanTube";
	
	// Distribute
	public static final String DISTRIBUTE_POLICY = "distributePolicy";
	/**
	 * Both device-name options take one value. The `distributePolicy` help text shows them given
	 * as `-srcDeviceName <name> -destDeviceName <name>`.
	 */
	public static final String SRC_DEVICE_NAME_OPTION = "srcDeviceName";
	public static final String DEST_DEVICE_NAME_OPTION = "destDeviceName";
	
	// Distribute group
	public static final String DISTRIBUTE_POLICY_TO_GROUP = "distributePolicyToGroup";
	/**
	 * Takes one value. It is paired with `srcDeviceName` in the `distributePolicyToGroup` help
	 * text.
	 */
	public static final String DEST_GROUP_NAME_OPTION = "destGroupName";
	

	/**
	 * These string values carry a "tube" prefix that the constant names lack, except
	 * `sgGroupName`. Each takes one value.
	 */
	public static final String  DEVICE_ID_OPTION = "tubeDeviceId";
	public static final String  DEVICE_NAME_OPTION = "tubeDeviceName";
	public static final String  SG_GROUP_NAME_OPTION = "sgGroupName";
	public static final String  DEVICE_POLICY_NAME_OPTION = "tubeDevicePolicyName";
	
	// Tube options
	public static final String TUBE_ID_OPTION = "tubeId";
	/**
	 * Tube identifier options each take a single value, kept as a string. Nothing in this class
	 * checks that the value is numeric.
	 */
	public static final String LINE_ID_OPTION = "tubeLineId";
	public static final String PIPE_ID_OPTION = "tubePipeId";
	public static final String VC_ID_OPTION = "tubeVcId";
	
	public static final String POLICY_ID_OPTION = "tubePolicyId";
	public static final String EXPAND_OPTION = "tubeExpand";
	public static final String TUBE_NAME_OPTION = "tubeName";
	public static final String TUBE_TYPE_OPTION = "tubeType";
	/**
	 * The help text states offsets are zero-based, so the first tube is offset 0.
	 */
	public static final String TUBE_OFFSET_OPTION = "tubeOffset";
	public static final String LINE_NAME_OPTION = "tubeLineName";
	public static final String PIPE_NAME_OPTION = "tubePipeName";
	public static final String VC_NAME_OPTION = "tubeVcName";
	/**
	 * The typed option is `-filePath`. It takes one value, shown in help as `<filePath>`.
	 */
	public static final String PROPERTIES_FILE_PATH_OPTION = "filePath";

	// Filter options
	public static final String FILTER_ID_OPTION = "filterId";
	public static final String FILTER_OFFSET_OPTION = "filterOffset";
	public static final String FILTER_STATUS_OPTION = "filterStatus";
	/**
	 * Only a single string is parsed. The help text lists bi, int2ext and ext2int, but nothing
	 * here restricts the value to those words.
	 */
	public static final String FILTER_DIRECTION_OPTION = "filterDirection";
	public static final String FILTER_SERVICE_OPTION = "filterService";
	public static final String FILTER_SERVICE_GROUP_OPTION = "filterServiceGroup";
	public static final String FILTER_HOST_EXTERNAL_OPTION = "filterExternalHost";
	public static final String FILTER_HOST_GROUP_EXTERNAL_OPTION = "filterExternalHostGroup";
	public static final String FILTER_HOST_INTERNAL_OPTION = "filterInternalHost";
	public static final String FILTER_HOST_GROUP_INTERNAL_OPTION = "filterInternalHostGroup";
	public static final String FILTER_TIME_OPTION = "filterTime";
	public static final String FILTER_TOS_OPTION = "filterTos";
	public static final String FILTER_VLAN_OPTION = "filterVlan";
	public static final String FILTER_VLAN_GROUP_OPTION = "filterVlanGroup";
	public static final String FILTER_GRE_OPTION = "filterGre";
	public static final String FILTER_GRE_GROUP_OPTION = "filterGreGroup";
	public static final String FILTER_IFC_PORT_OPTION = "filterIfcPort";
	public static final String FILTER_IFC_GROUP_OPTION = "filterIfcGroup";
	public static final String FILTER_NEXT_HOP_AS_OPTION = "filterNextHopAS";
	public static final String FILTER_DESTINATION_AS_OPTION = "filterDestinationAS";
	public static final String FILTER_SOURCE_AS_PATH_OPTION = "filterSourceASPath";
	public static final String FILTER_USER_SPECIFIC_SERVICE_OPTION = "filterUserSpecificService";
	public static final String FILTER_TETHERING_OPTION = "filterTethering";
	/**
	 * These two string values have no "filter" prefix, unlike the other filter options. Type
	 * `-clientDevice` and `-clientDeviceGroup`.
	 */
	public static final String FILTER_CLIENT_DEVICE_OPTION = "clientDevice";
	public static final String FILTER_CLIENT_DEVICE_GROUP_OPTION = "clientDeviceGroup";
	public static final String FILTER_QOE_RULE_OPTION = "filterQoeRule";
	public static final String FILTER_CONGESTION_STATE = "filterCongestionState";
	public static final String FILTER_BGP_COMMUNITY_OPTION = "filterBGPCommunity";

	// Action options
	public static final String ACTION_QOS_OPTION = "actionQos";
	public static final String ACTION_DOS_OPTION = "actionDos";
	public static final String ACTION_TOS_OPTION = "actionTos";
	public static final String ACTION_HHE_OPTION = "actionHhe";
	public static final String ACTION_ACCESS_OPTION = "actionAccess";
	public static final String ACTION_ID_OPTION = "actionId";
	/**
	 * The constant names say COC, but the typed words are `actionLocalService`,
	 * `actionIntegrService` and `actionIntegrServiceChain`.
	 */
	public static final String ACTION_COC_OPTION = "actionLocalService";
	public static final String ACTION_COC_VS_OPTION = "actionIntegrService";
	public static final String ACTION_COC_GRP_OPTION = "actionIntegrServiceChain";
	public static final String ACTION_REPORTING_OPTION = "actionReporting";
	
	// Alert options
	public static final String ALARM_ID_OPTION = "alarmId";
	public static final String ALARM_ACTION_ID_OPTION = "alarmAction";
	public static final String ALARM_ALERT_ID_OPTION = "alarmAlert";
	public static final String ALARM_PARAMS_OPTION = "alarmParams";
	
	
	// Service plan
	public static final String SERVICE_PLAN_NAME_OPTION = "servicePlanName";
	
	/**
	 * The add, delete, update and list charging options are no-value flags. The rule name, policy
	 * name, offset and plan options take one value each.
	 */
	public static final String ADD_CHARGING_RULE_OPTION = "addChargingRule";
	public static final String DELETE_CHARGING_RULE_OPTION = "deleteChargingRule";
	public static final String UPDATE_CHARGING_RULE_OPTION = "updateChargingRule";
	public static final String ACTION_CHARGING_PLAN_OPTION = "actionChargingPlan";
	public static final String CHARGING_POLICY_NAME_OPTION = "chargingPolicyName";
	public static final String LIST_CHARGING_RULE_OPTION = "listChargingRule";
	public static final String LIST_CHARGING_POLICY_OPTION= "listChargingPolicy";
	public static final String CHARGING_RULE_NAME_OPTION = "chargingRuleName";
	public static final String CHARGING_RULE_OFFSET_OPTION = "chargingRuleOffset";
	
	/**
	 * Despite their verb-like names, these two options are not flags. Each is registered to take
	 * one value.
	 */
	public static final String ADD_CONDITION_SERVICE_PLAN_OPTION = "addConditionServicePlan";
	public static final String REMOVE_CONDITION_SERVICE_PLAN_OPTION= "removeConditionServicePlan";

	/**
	 * Line width, in characters, that HelpFormatter wraps usage text to.
	 */
	private final static int DEFAULT_WIDTH = 100;
	/**
	 * Passed as the first argument of `HelpFormatter.printHelp`, which is the command-line syntax
	 * line, not the header. The header slot receives the message argument. The footer is printed
	 * after the option list.
	 */
	public final static String HELP_HEADER = "policyCLI";
	public final static String HELP_FOOTER = "END HELP";
	/**
	 * Set exactly once by the static block before any caller can reach `getInstance`.
	 */
	private static PolicyOptionBuilder instance;
	/**
	 * Static but assigned by the constructor, so it holds whatever the single constructor call
	 * built. `getOptions` and `printHelp` both read it.
	 */
	private static Options options;
	
	/**
	 * Both sync options are no-value flags.
	 */
	public static final String	SYNC_POLICY_WITH_SP_OPTION	= "syncPolicyWithSp";
	public static final String	SYNC_POLICY_WITH_SERVICE_PLANS_OPTION = "syncPolicyWithServicePlans";
	
	/**
	 * Runs when the class is first initialised. The Option constructor validates names and can
	 * throw for an invalid one; the catch logs the full exception and rethrows with the message
	 * only, which aborts class initialisation.
	 */
	static
	{
		try 
		{
			instance = new PolicyOptionBuilder();
		}
		catch(Exception e) 
		{
			// The same text is used in the log entry and in the rethrown exception.
			final String errMsg = "Could Not Initialize Policy Option Builder";
			LogUtils.error(PolicyOptionBuilder.class,errMsg, e);
			// Throwing from a static initialiser makes the JVM wrap this in
			// ExceptionInInitializerError. Later uses of the class then fail with
			// NoClassDefFoundError.
			throw new RuntimeException(errMsg);
		}
	}

	/**
	 * Returns the instance built by the static block. It is never null once the class has loaded
	 * successfully.
	 */
	public static PolicyOptionBuilder getInstance() 
	{
		return instance;
	}
	
	/**
	 * Returns the same shared Options object on every call. Any option a caller adds or changes is
	 * seen by every other user of this builder.
	 */
	public Options getOptions() 
	{
		return options;
	}
	
	/**
	 * Prints usage with a fixed header message by delegating to `printHelp(String)`.
	 */
	public void printHelp()
	{
		printHelp("alex test");
	}
	
	/**
	 * Prints the syntax line, the given message as header, the full option list and the footer. A
	 * new formatter is created per call, so the width setting does not leak between calls.
	 */
	public void printHelp(String message)
	{
		HelpFormatter formatter = new HelpFormatter();
		// Writes the formatter's public width field directly, so usage lines wrap at 100
		// characters.
		formatter.defaultWidth = DEFAULT_WIDTH;
		// Output goes to standard output. Options without an argument name show as a bare `-name`;
		// the others show as `-name <argName>`.
		formatter.printHelp(HELP_HEADER, message, options, HELP_FOOTER);
	}

	/**
	 * Private so that only the static block can create the instance. Registration order here does
	 * not affect parsing, because Options stores entries by name.
	 */
	@SuppressWarnings("static-access")
	private PolicyOptionBuilder() 
	{
		// create the Options
		Option option;

		// A fresh Options object is built here. Its name acts as the key, so registering a second
		// option with an existing name would replace the first.
		options = new Options();

		// Options built with this two-argument constructor have no value. Their descriptions
		// double as usage hints, as this one shows the companion options.
		option = new Option(DISTRIBUTE_POLICY, "Distribute Policy , use -distributePolicy -srcDeviceName <name> -destDeviceName <name>");
		option.setRequired(false);
		options.addOption(option);

		option = new Option(DISTRIBUTE_POLICY_TO_GROUP, "Distribute Policy To Group, use -distributePolicyToGroup -srcDeviceName <name> -destGroupName <name>");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(SYNC_POLICY_WITH_SP_OPTION, "sync Policy With Service plan");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(SYNC_POLICY_WITH_SERVICE_PLANS_OPTION, "sync Policy With Service plans");
		option.setRequired(false);
		options.addOption(option);
		
		// The help flag is just another no-value option. Acting on it and calling `printHelp` is
		// left to the caller.
		option = new Option(HELP_OPTION, "help");
		option.setRequired(false);
		options.addOption(option);
		
		// The block of action flags from here takes no `setArgs` call, so the parser treats each
		// one purely as present or absent.
		option = new Option(ADD_TUBE_OPTION, "Add Tube.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(LIST_TUBE_OPTION, "Get Tube.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(LIST_POLICY_OPTION, "list Policy.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(DELETE_TUBE_OPTION, "Delete Tube.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(DELETE_FILTER_OPTION, "Delete Filter.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(DELETE_ALARM_OPTION, "Delete Alert.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(UPDATE_TUBE_OPTION, "Update  Tube.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(ADD_FILTER_OPTION, "Add Filter.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(ADD_FILTERS_OPTION, "Add Filters.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(ADD_ALARM_OPTION, "Add Alarm.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(UPDATE_VC_QOS_ONLY_MULTIPLE, "Update Vc Qos multiple.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(ADD_TUBE_BY_SERVICE_PLAN, "Add Tube By Service Plan.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(ADD_TUBES_OPTION, "Add Tubes.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(UPDATE_TUBES_OPTION, "update Tubes.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(ADD_SP_TUBES_OPTION, "Add Tubes from SP.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(DELETE_TUBES_OPTION, "delete Tubes.");
		option.setRequired(false);
		options.addOption(option);
		
		// From here on, `setArgs(1)` makes the parser take the next token as this option's value.
		// `setArgName` sets the placeholder in help output, for example `-servicePlanName
		// <servicePlanName>`.
		option = new Option(SERVICE_PLAN_NAME_OPTION, "service plan name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(SERVICE_PLAN_NAME_OPTION);
		options.addOption(option);
		
		option = new Option(SP_TUBE_NAME_OPTION, "service plan tube name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(SP_TUBE_NAME_OPTION);
		options.addOption(option);
		
		option = new Option(SRC_DEVICE_NAME_OPTION, "source device name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(SRC_DEVICE_NAME_OPTION);
		options.addOption(option);
		
		option = new Option(DEST_DEVICE_NAME_OPTION, "dest device name ");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(DEST_DEVICE_NAME_OPTION);
		options.addOption(option);
		
		option = new Option(DEST_GROUP_NAME_OPTION, "dest group name ");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(DEST_GROUP_NAME_OPTION);
		options.addOption(option);
		
		// Device id is parsed as one string. For example, `-tubeDeviceId 7` yields "7" from
		// `getOptionValue`.
		option = new Option(DEVICE_ID_OPTION, "device id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(DEVICE_ID_OPTION);
		options.addOption(option);
		
		option = new Option(DEVICE_NAME_OPTION, "device name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(DEVICE_NAME_OPTION);
		options.addOption(option);
		
		option = new Option(SG_GROUP_NAME_OPTION, "sgGroupName");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(SG_GROUP_NAME_OPTION);
		options.addOption(option);
		
		option = new Option(DEVICE_POLICY_NAME_OPTION, "device policy name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(DEVICE_POLICY_NAME_OPTION);
		options.addOption(option);

		option = new Option(TUBE_ID_OPTION, "tube id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(TUBE_ID_OPTION);
		options.addOption(option);

		option = new Option(POLICY_ID_OPTION, "policy id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(POLICY_ID_OPTION);
		options.addOption(option);

		option = new Option(LINE_ID_OPTION, "Tube line id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(LINE_ID_OPTION);
		options.addOption(option);

		option = new Option(PIPE_ID_OPTION, "Tube pipe id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(PIPE_ID_OPTION);
		options.addOption(option);

		option = new Option(VC_ID_OPTION, "Tube vc id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(VC_ID_OPTION);
		options.addOption(option);

		option = new Option(EXPAND_OPTION, "Tube expand");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(EXPAND_OPTION);
		options.addOption(option);

		option = new Option(TUBE_NAME_OPTION, "Tube name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(TUBE_NAME_OPTION);
		options.addOption(option);

		option = new Option(TUBE_TYPE_OPTION, "Tube Type");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(TUBE_TYPE_OPTION);
		options.addOption(option);

		// The description tells users offsets start at 0, so `-tubeOffset 2` names the third tube.
		option = new Option(TUBE_OFFSET_OPTION, "Tube Offset - first tube is 0");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(TUBE_OFFSET_OPTION);
		options.addOption(option);

		option = new Option(LINE_NAME_OPTION, "Tube line name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(LINE_NAME_OPTION);
		options.addOption(option);
	
		option = new Option(PIPE_NAME_OPTION, "Tube pipe name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(PIPE_NAME_OPTION);
		options.addOption(option);

		option = new Option(VC_NAME_OPTION, "Tube vc name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(VC_NAME_OPTION);
		options.addOption(option);

		option = new Option(PROPERTIES_FILE_PATH_OPTION, "properties file path");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(PROPERTIES_FILE_PATH_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_ID_OPTION, "Filter id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_ID_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_OFFSET_OPTION, "Filter offset");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_OFFSET_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_STATUS_OPTION, "Filter status");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_STATUS_OPTION);
		options.addOption(option);
		
		// The accepted words appear only in this help text. Any other string still parses
		// successfully.
		option = new Option(FILTER_DIRECTION_OPTION, "Filter direction (bi,int2ext,ext2int)");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_DIRECTION_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_SERVICE_OPTION, "Filter service name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_SERVICE_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_SERVICE_GROUP_OPTION, "Filter service group name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_SERVICE_GROUP_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_HOST_EXTERNAL_OPTION, "Filter external host");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_HOST_EXTERNAL_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_HOST_GROUP_EXTERNAL_OPTION, "Filter external host group");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_HOST_GROUP_EXTERNAL_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_HOST_INTERNAL_OPTION, "Filter internal host");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_HOST_INTERNAL_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_HOST_GROUP_INTERNAL_OPTION, "Filter internal host group");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_HOST_GROUP_INTERNAL_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_TIME_OPTION, "Filter time name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_TIME_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_VLAN_OPTION, "Filter vlan name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_VLAN_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_GRE_OPTION, "Filter gre name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_GRE_OPTION);
		options.addOption(option);

		option = new Option(FILTER_VLAN_GROUP_OPTION, "Filter vlan group name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_VLAN_GROUP_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_GRE_GROUP_OPTION, "Filter gre group name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_GRE_GROUP_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_TOS_OPTION, "Filter Tos name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_TOS_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_IFC_PORT_OPTION, "Filter Ifc Port name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_IFC_PORT_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_IFC_GROUP_OPTION, "Filter Ifc Group name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_IFC_GROUP_OPTION);
		options.addOption(option);

		// Tethering is registered like the other filter options, with one value.
		option = new Option(FILTER_TETHERING_OPTION, "filter tethering");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_TETHERING_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_NEXT_HOP_AS_OPTION, "Filter next hop auto name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_IFC_PORT_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_DESTINATION_AS_OPTION, "Filter Ifc Group name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_DESTINATION_AS_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_SOURCE_AS_PATH_OPTION, "Filter source AS-path name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_SOURCE_AS_PATH_OPTION);
		options.addOption(option);

		option = new Option(FILTER_CLIENT_DEVICE_OPTION, "Filter client device name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_CLIENT_DEVICE_OPTION);
		options.addOption(option);

		option = new Option(FILTER_CLIENT_DEVICE_GROUP_OPTION, "Filter client device group name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_CLIENT_DEVICE_GROUP_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_QOE_RULE_OPTION, "Filter qoe rule name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_QOE_RULE_OPTION);
		options.addOption(option);
		
		option = new Option(FILTER_CONGESTION_STATE, "Filter congestion state name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_CONGESTION_STATE);
		options.addOption(option);

		// Action options follow the same one-value pattern as the filter options.
		option = new Option(ACTION_ID_OPTION, "Action Id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ACTION_ID_OPTION);
		options.addOption(option);
		
		option = new Option(ACTION_TOS_OPTION, "Action Tos name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ACTION_TOS_OPTION);
		options.addOption(option);

		option = new Option(ACTION_HHE_OPTION, "Action HTTP header enrichment name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ACTION_HHE_OPTION);
		options.addOption(option);

		option = new Option(ACTION_QOS_OPTION, "Action Qos name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ACTION_QOS_OPTION);
		options.addOption(option);
		
		option = new Option(ACTION_DOS_OPTION, "Action Dos name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ACTION_DOS_OPTION);
		options.addOption(option);
		
		option = new Option(ACTION_ACCESS_OPTION, "Action Access");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ACTION_ACCESS_OPTION);
		options.addOption(option);
		
		option = new Option(ACTION_REPORTING_OPTION, "Action Reporting");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ACTION_REPORTING_OPTION);
		options.addOption(option);
		

		// Alarm options take one value. Their argument names are the typed option words, so help
		// shows, for example, `-alarmAction <alarmAction>`.
		option = new Option(ALARM_ACTION_ID_OPTION, "Alarm event action id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ALARM_ACTION_ID_OPTION);
		options.addOption(option);
		
		option = new Option(ALARM_ALERT_ID_OPTION, "Alarm alert name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ALARM_ALERT_ID_OPTION);
		options.addOption(option);

		option = new Option(ALARM_ID_OPTION, "Alarm name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ALARM_ID_OPTION);
		options.addOption(option);
		
		option = new Option(ALARM_PARAMS_OPTION, "Alarm params");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ALARM_PARAMS_OPTION);
		options.addOption(option);
		
		
		// Help text reads "Local Service name", but the user types `-actionLocalService`.
		option = new Option(ACTION_COC_OPTION, "Local Service name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ACTION_COC_OPTION);
		options.addOption(option);
		

		option = new Option(ACTION_COC_VS_OPTION, "Integrated Service name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ACTION_COC_VS_OPTION);
		options.addOption(option);
		

		option = new Option(ACTION_COC_GRP_OPTION, "Integrated Service Chain name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ACTION_COC_GRP_OPTION);
		options.addOption(option);
		
		// The charging rule actions are no-value flags, unlike the charging name and offset
		// options that follow.
		option = new Option(ADD_CHARGING_RULE_OPTION, "Add Charging Rule");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(DELETE_CHARGING_RULE_OPTION, "Delete Charging Rule");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(UPDATE_CHARGING_RULE_OPTION, "Update Charging Rule");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(LIST_CHARGING_RULE_OPTION, "List Charging Rule");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(LIST_CHARGING_POLICY_OPTION, "List Charging Policy");
		option.setRequired(false);
		options.addOption(option);

		// From here, charging details each take one value.
		option = new Option(ACTION_CHARGING_PLAN_OPTION, "Action Charging Plan");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ACTION_CHARGING_PLAN_OPTION);
		options.addOption(option);
		
		option = new Option(CHARGING_POLICY_NAME_OPTION, "Charging Policy Name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(CHARGING_POLICY_NAME_OPTION);
		options.addOption(option);
		
		option = new Option(CHARGING_RULE_NAME_OPTION , "Charging Rule Name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(CHARGING_RULE_NAME_OPTION);
		options.addOption(option);
		
		option = new Option(CHARGING_RULE_OFFSET_OPTION, "Charging Rule Offset");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(CHARGING_RULE_OFFSET_OPTION);
		options.addOption(option);
		
		// The description option takes a single token. Text containing spaces has to reach the
		// parser as one argument, for example by shell quoting.
		option = new Option(DESCRIPTION_OPTION, "description");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(DESCRIPTION_OPTION);
		options.addOption(option);
		
		// Takes one value, even though the name reads like an action.
		option = new Option(ADD_CONDITION_SERVICE_PLAN_OPTION, "addConditionServicePlan");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ADD_CONDITION_SERVICE_PLAN_OPTION);
		options.addOption(option);
		// Same shape as the add option above: one value each.
		option = new Option(REMOVE_CONDITION_SERVICE_PLAN_OPTION, "removeConditionServicePlan");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(REMOVE_CONDITION_SERVICE_PLAN_OPTION);
		options.addOption(option);
		
		// Accepts up to 1500 values. For `-tubes a b c`, `getOptionValues` returns three entries;
		// values beyond the limit are not collected into this option.
		option = new Option(TUBES_OPTION, "tubes");
		option.setRequired(false);
		option.setArgs(1500);
		option.setArgName(TUBES_OPTION);
		options.addOption(option);
		
		// Same 1500-value limit as `tubes`, for lists of filters.
		option = new Option(FILTERS_OPTION, "filters");
		option.setRequired(false);
		option.setArgs(1500);
		option.setArgName(FILTERS_OPTION);
		options.addOption(option);

		// Same 1500-value limit, for lists of service plans. This makes it the third of the three
		// list options.
		option = new Option(SERVICE_PLANS_OPTION, "service plans");
		option.setRequired(false);
		option.setArgs(1500);
		option.setArgName(SERVICE_PLANS_OPTION);
		options.addOption(option);
		
		// One value. Its description is just the option name, so help shows no more than the name.
		option = new Option(FILTER_USER_SPECIFIC_SERVICE_OPTION, "filterUserSpecificService");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_USER_SPECIFIC_SERVICE_OPTION);
		options.addOption(option);
		
		// The last option registered. It takes one value like the other filter options.
		option = new Option(FILTER_BGP_COMMUNITY_OPTION, "Filter BGP community name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(FILTER_BGP_COMMUNITY_OPTION);
		options.addOption(option);
		
		
	}

}
