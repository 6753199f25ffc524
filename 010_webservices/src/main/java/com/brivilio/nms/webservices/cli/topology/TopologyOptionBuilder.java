/*
 * Builds one shared Apache Commons CLI option set for a topology command-line tool and prints its
 * usage help. Each public string constant is an option name. The private constructor registers
 * each option under its constant, either as a flag that takes no value or as an option that takes
 * one or more values. The static initializer creates the only instance, and that constructor fills
 * the static options field. Callers get the instance through getInstance, pass getOptions to a
 * Commons CLI parser, and call printHelp to show usage. No state besides that options set is
 * shared.
 */
package com.brivilio.nms.webservices.cli.topology;

import com.brivilio.nms.common.logging.LogUtils;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class TopologyOptionBuilder
{
	/**
	 * Each constant is the short option name, typed after a single dash (for example -addDevice),
	 * and also the key a caller uses to read the parsed value. No long names are registered, so no
	 * double-dash form exists.
	 */
	public static final String HELP_OPTION = "help";
    /**
     * The add, import and delete device names are registered as plain flags. The parameters for
     * these actions, such as uiName or netAddress, are separate options that each take one value.
     */
    public static final String ADD_DEVICE_OPTION = "addDevice"; 
    public static final String IMPORT_DEVICE_OPTION = "importDevice"; 
    public static final String DELETE_DEVICE_OPTION = "deleteDevice"; 
    public static final String ID_OPTION = "id";
    public static final String HOST_NAME_OPTION = "hostName";
    public static final String DOMAIN_NAME_OPTION = "domainName";   
    public static final String UI_NAME_OPTION = "uiName";
    public static final String NEW_UI_NAME_OPTION = "newUIName";
    public static final String ADMINISTRATOR_OPTION = "administrator";
    public static final String OPERATIONAL_OPTION = "operational";
    public static final String	IP_OPTION = "ip";
    public static final String	IP_INTERFACE_OPTION = "ipInterface";
    public static final String	NET_ADDRESS_OPTION = "netAddress";
    public static final String	NET_MASK_OPTION = "netMask";
    public static final String	GATEWAY_OPTION = "gateway";
    public static final String COLLECTOR_ID_OPTION = "collectorId";
    public static final String NO_COLLECTOR_OPTION = "noCollector";
    public static final String DEV_MODE_OPTION = "devMode";  
    public static final String PASSWORD_OPTION = "password";
    public static final String BYPASS_OPTION = "bypass";   
    public static final String LT_ALLOWED_OPTION = "lTAllowed";
    public static final String RT_ALLOWED_OPTION = "rTAllowed";
    public static final String	COLLECTION_MODE_OPTION = "collectionMode";
    public static final String	MODEL_TYPE_OPTION = "modelType";
    public static final String	ROUTER_NAME_OPTION = "routerName";
    public static final String	SMP_GROUP_NAME_OPTION = "smpGroupName";
    public static final String	MD_TYPE_OPTION = "mdType";
    public static final String ADD_MD_DEVICE_OPTION = "addMdDevice"; 
    public static final String UPDATE_MD_DEVICE_OPTION = "updateMdDevice"; 
    public static final String DELETE_MD_DEVICE_OPTION = "deleteMdDevice"; 
    public static final String BACKUP_COLLECTOR_NAME_OPTION = "backupCollectorName";
    public static final String SOURCE_UNIT_SMP_GROUP_OPTION = "sourceUnitSmpGroup";
    public static final String SOURCE_UNIT_WSP_OPTION = "sourceUnitWsp";
    public static final String SOURCE_UNIT_NE_OPTION = "sourceUnitNe";
    public static final String OUTPUT_PROFILE_NAMES_OPTION = "outputProfileNames";
    /**
     * Registered with one argument. It is the only constant here without the OPTION suffix, but it
     * is used like the others.
     */
    public static final String WIDEBAND_ENABLED = "wideband";
    public static final String ADD_SMP_GROUP_OPTION = "addSmpGroup";
    public static final String UPDATE_SMP_GROUP_OPTION = "updateSmpGroup";
    public static final String DELETE_SMP_GROUP_OPTION = "deleteSmpGroup";
    public static final String ASSIGN_SMP_GROUP_TO_SMP_ROUTER_OPTION = "assignSmpGroupToSmpRouter";
    public static final String UNASSIGN_SMP_GROUP_FROM_SMP_ROUTER = "unassignSmpGroupFromSmpRouter";
    public static final String UPDATE_CMTS_FILE_OPTION = "updateCmtsFile";
    public static final String ONLINE_CHARGING_SUBSCRIBERS_CAPACITY_OPTION = "onlineChargingSubsCapacity";
    public static final String ONLINE_CHARGING_SESSIONS_CAPACITY_OPTION = "onlineChargingIpSesCapacity";
    public static final String VOLUME_REPORTING_SUBSCRIBERS_CAPACITY_OPTION = "volumeSubsCapacity";
    public static final String VOLUME_REPORTING_SESSIONS_CAPACITY_OPTION = "volumeIpSesCapacity";
    public static final String QUOTA_MANAGEMENT_SUBSCRIBERS_CAPACITY_OPTION = "quotaSubsCapacity";
    public static final String QUOTA_MANAGEMENT_SESSIONS_CAPACITY_OPTION = "quotaIpSesCapacity";
    public static final String TIERED_SERVICES_GX_SUBSCRIBERS_CAPACITY_OPTION = "tieredServicesGxSubsCapacity";
    public static final String TIERED_SERVICES_GX_SESSIONS_CAPACITY_OPTION = "tieredServicesGxIpSesCapacity";
    public static final String TIERED_SERVICES_SUBSCRIBERS_CAPACITY_OPTION = "tieredServicesSubsCapacity";
    public static final String TIERED_SERVICES_SESSIONS_CAPACITY_OPTION = "tieredServicesIpSesCapacity";
    public static final String OFFLINE_CHARGING_SESSIONS_CAPACITY_OPTION = "offlineChargingIpSesCapacity";
	public static final String OFFLINE_CHARGING_SUBSCRIBERS_CAPACITY_OPTION = "offlineChargingSubsCapacity";
    public static final String MOBILE_REPORTS_IP_SESSIONS_CAPACITY_OPTION = "mobileReportsIpSesCapacity";
	public static final String MOBILE_REPORTS_IP_SUBSCR_CAPACITY_OPTION = "mobileReportsSubsCapacity";
	public static final String	CLUSTER_IP_OPTION = "clusterIp";
	public static final String	SMP_NAME_OPTION = "smpName";
	public static final String GROUP_TYPE_OPTION = "smpGroupType";
	public static final String CMTS_FILE_PATH_OPTION = "cmtsFilePath";
	public static final String ADD_BI_HA_GROUP = "addBiHaGroup";
	public static final String DELETE_BI_HA_GROUP = "deleteBiHaGroup";
	public static final String BI_HA_NAMES_OPTION = "biHaNames";
	public static final String DESCRIPTION_OPTION = "description";
	public static final String BI_HA_GROUP_VIP_OPTION = "biHaGroupVip";
	
	/**
	 * The four topology query names are registered through getOption with zero arguments, so they
	 * only act as flags. Any name they need comes from other options.
	 */
	public static final String GET_TOPOLOGY_DEVICES = "getTopologyDevices";
	public static final String GET_TOPOLOGY_COLLECTORS = "getTopologyCollectors";
	public static final String GET_TOPOLOGY_DEVICE_BY_NAME = "getTopologyDeviceByName";
	public static final String GET_TOPOLOGY_COLLECTOR_BY_NAME = "getTopologyCollectorByName";
	
	public static final String ADD_SOURCE_UNITS_TO_DM = "addSourceUnitsToDM";
	public static final String DELETE_SOURCE_UNITS_FROM_DM = "deleteSourceUnitsFromDM";
	public static final String SOURCE_UNITS_FILENAME = "sourceUnitsFileName";
	public static final String LOCATION = "location";
	public static final String SSL = "ssl";
	
	/**
	 * The SG group names are split into action flags (get, create, update, delete), which take no
	 * value, and parameters (name, new name, description, id, device lists, policy retain), which
	 * each take exactly one value.
	 */
	public static final String GET_SG_GROUPS 				= "getSGGroups";
	public static final String GET_SG_GROUP_BY_NAME 		= "getSGGroupByName";
	public static final String GET_SG_GROUP_BY_ID 			= "getSGGroupById";
	public static final String CREATE_SG_GROUP 				= "createSGGroup";
	public static final String UPDATE_SG_GROUP 				= "updateSGGroup";
	public static final String DELETE_SG_GROUP 				= "deleteSGGroup";
	public static final String SG_GROUP_NAME_OPTION 		= "sgGroupName";
	public static final String SG_GROUP_NEW_NAME_OPTION 	= "sgGroupNewName";
	public static final String SG_GROUP_DESC_OPTION 		= "sgGroupDescription";
	public static final String SG_GROUP_ID_OPTION 			= "sgGroupId";
	public static final String SG_GROUP_DEVICE_SRC_NAME_OPTION	= "sgDeviceSrcName";
	public static final String SG_DEVICE_NAMES_DEL_OPTION		= "sgDelDeviceNames";
	public static final String SG_DEVICE_NAMES_ADD_OPTION		= "sgAddDeviceNames";
	public static final String SG_POLICY_RETAIN_OPTION			= "sgPolicyRetain";
	
	/**
	 * The logical group actions are flags. Each add or delete list option takes one value, so a
	 * whole list must be one command-line token.
	 */
	public static final String GET_LOGICAL_GROUPS 				= "getLogicalGroups";
	public static final String GET_LOGICAL_GROUP_BY_NAME 		= "getLogicalGroupByName";
	public static final String CREATE_LOGICAL_GROUP 			= "createLogicalGroup";
	public static final String UPDATE_LOGICAL_GROUP 			= "updateLogicalGroup";
	public static final String DELETE_LOGICAL_GROUP 			= "deleteLogicalGroup";
	public static final String ADD_DEVICE_NAMES_OPTION			= "addDeviceNames";
	public static final String ADD_REDUNDANT_UNITS_OPTION		= "addRedundantUnits";
	public static final String ADD_SG_GROUP_NAMES_OPTION		= "addSGGroupNames";
	public static final String DELETE_DEVICE_NAMES_OPTION		= "deleteDeviceNames";
	public static final String DELETE_REDUNDANT_UNITS_OPTION	= "deleteRedundantUnits";
	public static final String DELETE_SG_GROUP_NAMES_OPTION		= "deleteSGGroupNames";
	
	/**
	 * Passed to HelpFormatter as the wrap width, so help lines break at 100 columns and not at the
	 * library default.
	 */
	private static final int DEFAULT_WIDTH = 100;
	/**
	 * printHelp passes this string as the command-line syntax argument, so it shows on the usage
	 * line, while the caller's message is printed as the header.
	 */
	public static final String HELP_HEADER = "topologyCLI";

	/**
	 * Two constants declared in the order off then on, so off has ordinal 0 and on has ordinal 1.
	 */
	public enum widebandEnabledOption
	{
		off,
		on
	}

	/**
	 * Each example line ends with the platform line separator, read once when the class is
	 * initialized, so the footer breaks lines the way the host system expects. It is printed below
	 * the option list.
	 */
	public static final String HELP_FOOTER = 
			"Some topologyCLI examples:" + System.getProperty("line.separator")
			+
			"Example 1: Add Device : " + System.getProperty("line.separator") +
			"-  topologyCLI -addDevice -uiName Device_74 -netAddress 127.0.0.1 -password abc" + System.getProperty("line.separator") +
			"-  topologyCLI -addDevice -uiName Device_74 -netAddress 127.0.0.1 -password abc -nativeCollectorId 72" + System.getProperty("line.separator") +
			"Example 2: Import Device : " + System.getProperty("line.separator") +
			"-  topologyCLI -importDevice -uiName Device_74 -netAddress 127.0.0.1 -password abc" + System.getProperty("line.separator") +
			"Example 3: Delete Device : " + System.getProperty("line.separator") +
			"-  topologyCLI -deleteDevice -uiName Device_74" + System.getProperty("line.separator") +
			"Example 4: Create SG Group : " + System.getProperty("line.separator") +
			"-  topologyCLI -createSGGroup -sgGroupName Third -sgGroupDescription \"Third description\" \t\t\t\t\t\t\t\t" +
			"-sgAddDeviceNames 10.110.108.43,10.110.110.17,10.110.55.222 -sgDeviceSrcName 10.110.110.17" + System.getProperty("line.separator") +
			"Example 5: Delete SG Group : " + System.getProperty("line.separator") +
			"-  topologyCLI -deleteSGGroup -sgGroupName Third -sgPolicyRetain TRUE" ;
	/**
	 * Static fields initialize in source order. This null is assigned first, then the static block
	 * below replaces it with the built instance.
	 */
	private static TopologyOptionBuilder instance = null;

	/**
	 * Runs once when the class is first used. The JVM locks class initialization, so threads that
	 * call getInstance at the same time all see the same fully built instance.
	 */
	static
	{
		try
		{
			instance = new TopologyOptionBuilder();

		}
		catch (Exception e)
		{String errMsg = "Could Not Initialize Monitor Option Builder";
			// A failure during construction is logged with its cause and then rethrown unchecked.
			// Because this happens inside a static initializer, the JVM reports it as an
			// initialization error, and later uses of the class fail too.
			LogUtils.error(TopologyOptionBuilder.class, errMsg, e);
			throw new RuntimeException(errMsg);
		}
	}
	
	/**
	 * Returns the single instance built by the static block. Nothing here creates it lazily or
	 * builds it again.
	 */
	public static TopologyOptionBuilder getInstance()
	{
		return instance;
	}

    /**
     * This field has no initializer on purpose. It is declared after the static block that runs
     * the constructor, so an initializer here would run later and overwrite the options the
     * constructor already stored.
     */
    private static Options options;

	/**
	 * Returns the shared static set itself. Options added or removed through this reference are
	 * seen by every caller and by printHelp.
	 */
	public Options getOptions() 
	{
		return options;
	}

    /**
     * Uses a fixed message as the header text, for callers that have nothing specific to report.
     */
    public void printHelp()
    {
        printHelp("jordan test");
    }

    public void printHelp(String message)
    {
    	// A new formatter is made on each call, so the width set below affects only this output.
    	HelpFormatter formatter = new HelpFormatter();
		// Sets the public width field directly, so the help wraps at DEFAULT_WIDTH (100) columns.
		formatter.defaultWidth = DEFAULT_WIDTH;
		// Writes to standard output in this order: the usage line built from HELP_HEADER, the
		// message, every registered option (the formatter sorts them by name by default, so
		// registration order does not matter), and then the footer.
		formatter.printHelp(HELP_HEADER, message, options, HELP_FOOTER);
    }

	/**
	 * Registers every option. Two styles are mixed: explicit Option setup that also sets an
	 * argument display name, and the getOption helper that sets none, so those options show the
	 * library's default arg name in help.
	 */
	private TopologyOptionBuilder() 
	{
		
         // Assigns the static field, so the set built here is the one that getOptions and
         // printHelp use.
         options = new Options();
		
		// Created with only a name and description, so the library treats it as a flag with no
		// argument. setRequired(false) matches the library default and is written out anyway.
		Option option = new Option(HELP_OPTION, "help");
        option.setRequired(false);
		options.addOption(option);
		
		option = new Option(ADD_DEVICE_OPTION, "Add Device.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(IMPORT_DEVICE_OPTION, "Import Device.");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(DELETE_DEVICE_OPTION, "Delete Device.");
		option.setRequired(false);
		options.addOption(option);
		
		// setArgs(1) makes the parser take the next token as the value, so -uiName Device_74
		// stores Device_74. setArgName sets the placeholder shown after the option in help.
		option = new Option(UI_NAME_OPTION, "ui name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(UI_NAME_OPTION);
		options.addOption(option);
		
		option = new Option(NEW_UI_NAME_OPTION, "new ui name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(NEW_UI_NAME_OPTION);
		options.addOption(option);
		
		// Net address takes one value and shows it under its own name in help.
		option = new Option(NET_ADDRESS_OPTION, "net address");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(NET_ADDRESS_OPTION);
		options.addOption(option);
		
		option = new Option(PASSWORD_OPTION, "password");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(PASSWORD_OPTION);
		options.addOption(option);
		
		option = new Option(COLLECTOR_ID_OPTION, "collector id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(COLLECTOR_ID_OPTION);
		options.addOption(option);
		
		// Built with zero arguments, so noCollector is a pure flag. The help text is the option
		// name itself.
		options.addOption(getOption(NO_COLLECTOR_OPTION, NO_COLLECTOR_OPTION, false, 0));
		
		option = new Option(ID_OPTION, "device id");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(ID_OPTION);
		options.addOption(option);
		
        option = new Option(HOST_NAME_OPTION, "host name");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(HOST_NAME_OPTION);
		options.addOption(option);
		
        option = new Option(DOMAIN_NAME_OPTION, "domain name");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(DOMAIN_NAME_OPTION);
		options.addOption(option);
		 
        option = new Option(ADMINISTRATOR_OPTION, "administrator");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(ADMINISTRATOR_OPTION);
		options.addOption(option);
 
        option = new Option(OPERATIONAL_OPTION, "operational");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(OPERATIONAL_OPTION);
		options.addOption(option);
		 
        option = new Option(IP_OPTION, "ip");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(IP_OPTION);
		options.addOption(option);
		 
        option = new Option(IP_INTERFACE_OPTION, "ip interface");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(IP_INTERFACE_OPTION);
		options.addOption(option);
		
        // Registers netAddress a second time with the same name, description and argument count.
        // Options keys entries by name, so the later entry is the one that stays and the help
        // lists netAddress once.
        option = new Option(NET_ADDRESS_OPTION, "net address");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(NET_ADDRESS_OPTION);
		options.addOption(option);
		 
        option = new Option(NET_MASK_OPTION, "net mask");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(NET_MASK_OPTION);
		options.addOption(option);
		 
        option = new Option(GATEWAY_OPTION, "gateway");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(GATEWAY_OPTION);
		options.addOption(option);
		
        option = new Option(DEV_MODE_OPTION, "dev mode");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(DEV_MODE_OPTION);
		options.addOption(option);
		 
        option = new Option(BYPASS_OPTION, "bypass");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(BYPASS_OPTION);
		options.addOption(option);
		 
        option = new Option(LT_ALLOWED_OPTION, "lt allowed");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(LT_ALLOWED_OPTION);
		options.addOption(option);
		
        option = new Option(RT_ALLOWED_OPTION, "rt allowed");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(RT_ALLOWED_OPTION);
		options.addOption(option);
		
        option = new Option(COLLECTION_MODE_OPTION, "collection mode");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(COLLECTION_MODE_OPTION);
		options.addOption(option);
		 
        option = new Option(MODEL_TYPE_OPTION, "model type");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(MODEL_TYPE_OPTION);
		options.addOption(option);
		 
        option = new Option(MD_TYPE_OPTION, "smp type");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(MD_TYPE_OPTION);
		options.addOption(option);

        // No argument count is set, so this stays a no-value flag like the other action options.
        // The arg name has no effect on how it is parsed.
        option = new Option(ADD_MD_DEVICE_OPTION, "add md device");
		option.setRequired(false);
		option.setArgName(ADD_MD_DEVICE_OPTION);
		options.addOption(option);
		
		// Built through the helper with zero arguments, so updateMdDevice works like the add and
		// delete flags around it.
		options.addOption(getOption(UPDATE_MD_DEVICE_OPTION, "Update MD device", false, 0));
		 
        option = new Option(DELETE_MD_DEVICE_OPTION, "delete md device");
		option.setRequired(false);
		option.setArgName(DELETE_MD_DEVICE_OPTION);
		options.addOption(option);
		
		option = new Option(BACKUP_COLLECTOR_NAME_OPTION, "backup collector name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(BACKUP_COLLECTOR_NAME_OPTION);
		options.addOption(option);
		
		// Takes one value, for example -wideband on.
		option = new Option(WIDEBAND_ENABLED, "wideband enabled");
        option.setRequired(false);
		option.setArgs(1);
		option.setArgName(WIDEBAND_ENABLED);
		options.addOption(option);
		 
        // Like the md device flags: the add and delete SMP group options take no value, and update
        // comes from getOption with zero arguments.
        option = new Option(ADD_SMP_GROUP_OPTION, "add smp group");
		option.setRequired(false);
		option.setArgName(ADD_SMP_GROUP_OPTION);
		options.addOption(option);
		
		options.addOption(getOption(UPDATE_SMP_GROUP_OPTION, "update SMP group", false, 0));
		 
        option = new Option(DELETE_SMP_GROUP_OPTION, "delete smp group");
		option.setRequired(false);
		option.setArgName(DELETE_SMP_GROUP_OPTION);
		options.addOption(option);
		
		// Each capacity option that follows takes exactly one value, and the raw text is stored as
		// given. Any numeric parsing or range check is left to the code that reads the parsed
		// command line.
		option = new Option(ONLINE_CHARGING_SUBSCRIBERS_CAPACITY_OPTION, "online charging subscriber capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ONLINE_CHARGING_SUBSCRIBERS_CAPACITY_OPTION);
		options.addOption(option);
		 
        option = new Option(ONLINE_CHARGING_SESSIONS_CAPACITY_OPTION, "online charging ip session capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(ONLINE_CHARGING_SESSIONS_CAPACITY_OPTION);
		options.addOption(option);
		
		option = new Option(VOLUME_REPORTING_SUBSCRIBERS_CAPACITY_OPTION, "volume subscriber capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(VOLUME_REPORTING_SUBSCRIBERS_CAPACITY_OPTION);
		options.addOption(option);
		 
        option = new Option(VOLUME_REPORTING_SESSIONS_CAPACITY_OPTION, "volume ip session capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(VOLUME_REPORTING_SESSIONS_CAPACITY_OPTION);
		options.addOption(option);
		
		option = new Option(QUOTA_MANAGEMENT_SUBSCRIBERS_CAPACITY_OPTION, "quota subscriber capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(QUOTA_MANAGEMENT_SUBSCRIBERS_CAPACITY_OPTION);
		options.addOption(option);
		 
        option = new Option(QUOTA_MANAGEMENT_SESSIONS_CAPACITY_OPTION, "quota ip session capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(QUOTA_MANAGEMENT_SESSIONS_CAPACITY_OPTION);
		options.addOption(option);
		
		option = new Option(TIERED_SERVICES_GX_SUBSCRIBERS_CAPACITY_OPTION, "tiered services Gx subscriber capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(TIERED_SERVICES_GX_SUBSCRIBERS_CAPACITY_OPTION);
		options.addOption(option);
		 
        option = new Option(TIERED_SERVICES_GX_SESSIONS_CAPACITY_OPTION, "tiered servicesGxIpSesCapacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(TIERED_SERVICES_GX_SESSIONS_CAPACITY_OPTION);
		options.addOption(option);
		
		option = new Option(TIERED_SERVICES_SUBSCRIBERS_CAPACITY_OPTION, "tiered services subscriber capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(TIERED_SERVICES_SUBSCRIBERS_CAPACITY_OPTION);
		options.addOption(option);
		 
        option = new Option(TIERED_SERVICES_SESSIONS_CAPACITY_OPTION, "tiered services ip session capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(TIERED_SERVICES_SESSIONS_CAPACITY_OPTION);
		options.addOption(option);
		
		option = new Option(OFFLINE_CHARGING_SESSIONS_CAPACITY_OPTION, "offline charging ip session capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(OFFLINE_CHARGING_SESSIONS_CAPACITY_OPTION);
		options.addOption(option);
		 
        option = new Option(OFFLINE_CHARGING_SUBSCRIBERS_CAPACITY_OPTION, "offline charging subscriber capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(OFFLINE_CHARGING_SUBSCRIBERS_CAPACITY_OPTION);
		options.addOption(option);
		
		option = new Option(MOBILE_REPORTS_IP_SESSIONS_CAPACITY_OPTION, "mobile reports ip session capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(MOBILE_REPORTS_IP_SESSIONS_CAPACITY_OPTION);
		options.addOption(option);
		 
        option = new Option(MOBILE_REPORTS_IP_SUBSCR_CAPACITY_OPTION, "mobile reports ip subscriber capacity");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(MOBILE_REPORTS_IP_SUBSCR_CAPACITY_OPTION);
		options.addOption(option);
		
		option = new Option(CLUSTER_IP_OPTION, "cluster ip");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(CLUSTER_IP_OPTION);
		options.addOption(option);
		
		option = new Option(GROUP_TYPE_OPTION, "smp group type");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(GROUP_TYPE_OPTION);
		options.addOption(option);
		
		option = new Option(SMP_NAME_OPTION, "smp name");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(SMP_NAME_OPTION);
		options.addOption(option);
		
		// Up to 100 values are allowed. The parser collects the tokens after the option until the
		// next option or the limit, for example -sourceUnitNe a b c gives three values, read back
		// with getOptionValues. The help text differs from the option name, so help lists
		// sourceUnitNe with the description sourceUnitNeNames.
		options.addOption(getOption(SOURCE_UNIT_SMP_GROUP_OPTION, "sourceUnitSmpGroupNames", false, 100));
		options.addOption(getOption(SOURCE_UNIT_NE_OPTION, "sourceUnitNeNames", false, 100));
		options.addOption(getOption(SOURCE_UNIT_WSP_OPTION, "sourceUnitWspNames", false, 100));
		// Allows up to 10 output profile names, collected the same way as the source unit lists.
		options.addOption(getOption(OUTPUT_PROFILE_NAMES_OPTION, "outputProfileNames", false, 10));
		// One value, the CMTS file path. updateCmtsFile on the next line is the flag that goes
		// with it and takes no value.
		options.addOption(getOption(CMTS_FILE_PATH_OPTION, "cmtsFilePath", false, 1));
		options.addOption(getOption(UPDATE_CMTS_FILE_OPTION, "updateCmtsFile", false, 0));
		// The assign and unassign flags take no value. The SMP group and router they act on come
		// from smpGroupName and routerName, which each take one value.
		options.addOption(getOption(ASSIGN_SMP_GROUP_TO_SMP_ROUTER_OPTION, "assignSmpGroupToSmpRouter", false, 0));
		
		options.addOption(getOption(SMP_GROUP_NAME_OPTION, "smpGroupName", false, 1));
		options.addOption(getOption(ROUTER_NAME_OPTION, "routerName", false, 1));
		options.addOption(getOption(UNASSIGN_SMP_GROUP_FROM_SMP_ROUTER, "unassignSmpGroupFromSmpRouter", false, 0));
		
		// The add and delete BI HA group actions are flags. Names, description and VIP are each a
		// single-value option, so more than one name must arrive as one token.
		options.addOption(getOption(ADD_BI_HA_GROUP, "addBiHaGroup", false, 0));
		options.addOption(getOption(DELETE_BI_HA_GROUP, "deleteBiHaGroup", false, 0));
		options.addOption(getOption(BI_HA_NAMES_OPTION, "biHaNames", false, 1));
		options.addOption(getOption(DESCRIPTION_OPTION, "description", false, 1));
		options.addOption(getOption(BI_HA_GROUP_VIP_OPTION, "biHaGroupVip", false, 1));
		options.addOption(getOption(GET_TOPOLOGY_DEVICES, "getTopologyDevices", false, 0));
		options.addOption(getOption(GET_TOPOLOGY_COLLECTORS, "getTopologyCollectors", false, 0));
		options.addOption(getOption(GET_TOPOLOGY_DEVICE_BY_NAME, "getTopologyDeviceByName", false, 0));
		options.addOption(getOption(GET_TOPOLOGY_COLLECTOR_BY_NAME, "getTopologyCollectorByName", false, 0));
		// The flags for adding source units to a DM and deleting them take no value. The file
		// name, location and ssl options that follow each take one value.
		options.addOption(getOption(ADD_SOURCE_UNITS_TO_DM, "addSourceUnitsToDM", false, 0));
		options.addOption(getOption(DELETE_SOURCE_UNITS_FROM_DM, "deleteSourceUnitsFromDM", false, 0));
		options.addOption(getOption(SOURCE_UNITS_FILENAME, "sourceUnitsFileName", false, 1));
		options.addOption(getOption(LOCATION, "location", false, 1));
		options.addOption(getOption(SSL, "ssl", false, 1));
	
		/* SG Group Options */
		options.addOption(getOption(GET_SG_GROUPS, "getSGGroups", false, 0));
		// Like getSGGroups just above, the lookup by name or id takes no value itself. The key
		// comes from sgGroupName or sgGroupId.
		options.addOption(getOption(GET_SG_GROUP_BY_NAME, "getSGGroupByName", false, 0));
		options.addOption(getOption(GET_SG_GROUP_BY_ID, "getSGGroupById", false, 0));
		options.addOption(getOption(CREATE_SG_GROUP, "createSGGroup", false, 0));
		options.addOption(getOption(UPDATE_SG_GROUP, "updateSGGroup", false, 0));
		options.addOption(getOption(DELETE_SG_GROUP, "deleteSGGroup", false, 0));
		// From here on, each SG group parameter takes one value.
		options.addOption(getOption(SG_GROUP_NAME_OPTION, "sgGroupName", false, 1));
		options.addOption(getOption(SG_GROUP_NEW_NAME_OPTION, "sgGroupNewName", false, 1));
		options.addOption(getOption(SG_GROUP_DESC_OPTION, "sgGroupDescription", false, 1));
		options.addOption(getOption(SG_GROUP_ID_OPTION, "sgGroupId", false, 1));
		options.addOption(getOption(SG_GROUP_DEVICE_SRC_NAME_OPTION, "sgDeviceSrcName", false, 1));
		options.addOption(getOption(SG_DEVICE_NAMES_DEL_OPTION, "sgDelDeviceNames", false, 1));
		options.addOption(getOption(SG_DEVICE_NAMES_ADD_OPTION, "sgAddDeviceNames", false, 1));
		// One value. Footer example 5 passes TRUE. Turning it into a boolean is left to the
		// caller.
		options.addOption(getOption(SG_POLICY_RETAIN_OPTION, "sgPolicyRetain", false, 1));
		
		/* Logical Group Options */
		options.addOption(getOption(GET_LOGICAL_GROUPS, "getLogicalGroups", false, 0));
		// Like getLogicalGroups just above, these logical group action flags take zero arguments.
		options.addOption(getOption(GET_LOGICAL_GROUP_BY_NAME, "getLogicalGroupByName", false, 0));
		options.addOption(getOption(CREATE_LOGICAL_GROUP, "createLogicalGroup", false, 0));
		options.addOption(getOption(UPDATE_LOGICAL_GROUP, "updateLogicalGroup", false, 0));
		options.addOption(getOption(DELETE_LOGICAL_GROUP, "deleteLogicalGroup", false, 0));
		// The add and delete list options each take one value, so a list of names must be a single
		// token such as a comma-separated string.
		options.addOption(getOption(ADD_DEVICE_NAMES_OPTION, "addDeviceNames", false, 1));
		options.addOption(getOption(ADD_REDUNDANT_UNITS_OPTION, "addRedundantUnits", false, 1));
		options.addOption(getOption(ADD_SG_GROUP_NAMES_OPTION, "addSGGroupNames", false, 1));
		options.addOption(getOption(DELETE_DEVICE_NAMES_OPTION, "deleteDeviceNames", false, 1));
		options.addOption(getOption(DELETE_REDUNDANT_UNITS_OPTION, "deleteRedundantUnits", false, 1));
		options.addOption(getOption(DELETE_SG_GROUP_NAMES_OPTION, "deleteSGGroupNames", false, 1));
		
	}

	/**
	 * Makes an Option with a short name and description, but no long name and no arg display name.
	 * It does not add the option to the set, so every call is wrapped in options.addOption.
	 */
	private Option getOption(String name, String description, boolean required, int args) {
		Option option;
		option = new Option(name, description);
		option.setRequired(required);
		// An args value of 0 makes a flag, 1 takes a single value, and larger counts such as 10 or
		// 100 allow up to that many values after the option.
		option.setArgs(args);
		return option;
	}
}
