/*
 * Builds one Apache Commons CLI Options set that describes every switch the catalogs command line
 * accepts. It is created once when the class loads and handed out through getInstance and
 * getOptions. The constructor walks many enums and turns each constant into an option named by its
 * lowercased constant name. Each option's type is a marker class recording its category: action,
 * catalog, bulk, multiple-action or parameter. The category also fixes how many values the option
 * takes: actions and catalogs take none, bulk and multiple-action options take up to 1500, and
 * parameters take one.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.common.logging.LogUtils;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class CatalogsOptionBuilder {

	/**
	 * Filled only by the private constructor and returned as-is by getOptions, so every caller
	 * shares this one mutable set; a later public addOptions call changes it for all of them.
	 */
	private Options options;
	/**
	 * Assigned in the static block before any static method can run, so getInstance returns it set
	 * unless class initialization failed.
	 */
	private static CatalogsOptionBuilder instance;
	
	static {
		// If construction throws, the cause is logged and replaced by a RuntimeException carrying
		// only the message. Thrown from a static initializer, this fails class initialization, so
		// the first use of the class gets ExceptionInInitializerError and later uses get
		// NoClassDefFoundError.
		try {
			instance = new CatalogsOptionBuilder();
		}
		catch (Exception e) {
			String errMsg = "Could Not Initialize Catalogs Option Builder";
			LogUtils.error(CatalogsOptionBuilder.class, errMsg, e);
			throw new RuntimeException(errMsg);
		}
	}
	
	/**
	 * Empty marker classes whose Class objects serve only as an Option type, tagging each option
	 * with its category; they hold no state.
	 */
	class ACTION {};
	class CATALOG {};
	class PARAMETER {};
	class MULTIPLE_ACTION {};
	class BULK {};
	
	/**
	 * Names the same five categories as the marker classes above.
	 */
	enum optionType { 
		ACTION, 
		CATALOG, 
		PARAMETER,
		MULTIPLE_ACTION,
		BULK
	}
	
	/*---------------------------------------------------*
	 * Required/Optional Enumarations for each option.   *
	 * -------------------------------------------------*/
	
	enum globalOptions {
		/**
		 * Each constant in these enums becomes one option keyed by its lowercased name, so
		 * LAST_CHANGE becomes "last_change". A name that appears in more than one enum, such as
		 * TYPE, NAME or ADMIN, yields the same key with the same type and one argument. Options
		 * keeps a single entry per key, so the later registration just replaces an identical one.
		 */
		CHANGE_STATUS, ACCESS_RIGHT, NAME, LAST_CHANGE, ADMIN, ID, DESCRIPTION;
	}
	
	enum dosOptions {
		MAX_CONNECTIONS, MAX_CER, VIOLATION_ACTION;
	}
	
	enum vlanOptions {
		VLAN_TYPE, VLAN_TAG, VLAN_LAST_TAG, VLAN_STACK_TYPE;
	}
	
	enum greOptions {
		GRE_TYPE, SOURCE_IP, DESTINATION_IP, GRE_TOS;
	}
	
	enum mobileOptions {
		REPLACE_MOBILE_DEVICE_TYPE_DB;
	}
	
	enum greGroupOptions {
		ADD_GRE, REMOVE_GRE;
	}
	
	enum vlanGroupOptions {
		ADD_VLAN, REMOVE_VLAN;
	}
	
	enum tosOptions {
		TOS_TYPE, TOS_BYTE;
	}

	enum alertOptions {
		TYPE, OID, IS_ALARM, MODE, SEVERITY, RELATION, THRESHOLD, NORMAL, REGISTER, UNREGISTER;
	}
	
	enum qosOptions {
		QOS_TYPE, QOS_ACTION, QOS_WIRE, EXP_FRW, DROP_PREC;
	}
	
	enum hostOptions {
		DEVICE_ID, FILE_PATH, DYN_TEXT_HOST, UI_NAME, SUPPRESS_DISTRIBUTED, TYPE;
	}
	
	enum hostItemsOptions {
		ADD_ENTRY, REMOVE_ENTRY;
	}
	
	enum hostGroupOptions {
		ADD_HOST, REMOVE_HOST, TYPE;
	}
	
	enum eventActionOptions {
		ACTION_TYPE, ACTOR;
	}
	
	enum serviceOptions {
		SERVICE_TYPE, APPLICATION,
		ADD_PORT, REMOVE_PORT,
		PDPI, PDPI_TYPE,
		PDPI_FALSE_POSITIVE_MAX, PDPI_FALSE_NEGATIVE_MAX,
		REVERT_SERVICE,REVERT_ALL_GROUPS;
	}
	
	enum serviceOtherIpOptions {
		TRANSPORT_PROTOCOL;
	}
	
	enum serviceNonIpOptions {
		NETWORK_PROTOCOL;
	}
	
	enum serviceContentOptions {
		PARENT, ADD_CONTENT_ITEM, REMOVE_CONTENT_ITEM;
	}
	
	enum serviceUDSOptions {
		ADD_UDS_ITEM, REMOVE_UDS_ITEM;
	}
	
	enum serviceGroupOptions {
		ADD_SERVICE, REMOVE_SERVICE;
	}
	
	enum timeOptions {
		ADD_ITEM, REMOVE_ITEM;
	}
	
	enum hheOptions {
		ADD_HEADER, REMOVE_HEADER;
	}
	
	enum hheDefOptions {
		NAME, VALUE, ENCODING, ENCODING_KEY, REPLACE_NAME;
	}
	
	enum helpOptions {
		PART;
	}
	
	enum serviceActTypes {
		CAPTIVE_PORTAL, VLAN_REDIR, LOCAL_SERVICE, INTG_SERVICE, INTG_SERVICE_CHAIN;
	}
	
	enum serviceActServerOptions {
		COC_NAME, URL, PORT, ADMIN, OPER, PROTOCOL, ALLOWED_SERVER, AUTO_DETECT_CONNECTIVITY;
	}
	
	enum serviceActOptions {
		SERVICE_TYPE, 
		LOAD_BAL_METHOD, 
		PORT_POLICY,
		FIXED_PORT,
		NOSERVER_ACT, 
		NOSERVER_ACT_OPEN_CONN, 
		OPER;
	}
	
	enum serversOptions {
		ADD_SERVERS,
		UPDATE_SERVERS,
		DELETE_SERVERS,
		IP, 
		VLAN_ID,
		IPV6,
		LOAD_BALANCING_WEIGHT;
	}
	
	enum vipsOptions{
		VIPS,
		ADD_VIPS,
		DELETE_VIPS;
	}
	
	enum serviceActVASOptions {
		VAS_SERVICE_TYPE, TRACKING_INTERFACE, SERVICE_UN_ACT, TRACKING_METHOD, 
		IPV4_TRACKING_STATUS, IPV6_TRACKING_STATUS, RATE_LIMIT, 
		NUM_REDUND_SERVERS, TRACKING_RETRIES, MIN_ACT_SRVS,
		FLOW_DIR, SERVICE_TYPE, TRACKING_INTERVAL, TRACKING_TIMEOUT,
		DEVICE_ID, SERVICE_STATUS, DESCRIPTION, LOCAL_IP, HTTP_PORT, HTTP_TRACKING_AGENT,
		HTTP_TRACKING_HOST, EXTERNAL_IP, IPV6_SUPPORT, LOCAL_IPV6, EXTERNAL_IPV6, OVERRIDE_CONN_IDLE_TIME,
		CONN_IDLE_TIME,VIPS, VLAN_REMOVE, NETWORK_PREFIX, NETWORK_PREFIX_LENGTH,
		APPLICATION_RULES, L4_PORT_RULES, EXECUTION_ORDER, L4_CONNECTION_STATE,
		DYNAMIC_ACTIVATION, FALLBACK_STEERING_MODE;
	}
	
	enum serviceActChainOptions {
		DESCRIPTION, DEVICE_ID, ADD_MEMBERS, DELETE_MEMBERS, REORDER_MEMBERS, TYPE;
		
	}
	
	enum servicePlanOptions {
		SP_TYPE, DATA_ADD, DATA_UPD, APP_ADD, APP_UPD, APP_DEL, APP_REORD,
		GX_ADD, GX_DEL;
	}

	enum interfaceOptions {
		PORT_ID, SWITCH_ID, LABEL, DEVICE_ID, ADD_MEMBERS, DELETE_MEMBERS;
	}
	
	enum countryClassificationOptions {
		COUNTRY_LIST;
	}
	
	enum chargingApplicationOptions {
		OFFLINE_UNITS, APPLICATION_ID, PRECEDENCE;
	}
	
	enum chargingApp2ServiceOptions {
		ADD_SERVICE, REMOVE_SERVICE, UPDATE_SERVICE;
	}
	
	enum chargingPlan2AppOptions {
		ADD_APPLICATION, REMOVE_APPLICATION, UPDATE_APPLICATION;
	}
	
	enum quotaOptions {
		QUOTA_TYPE, PERIOD, CAPACITY, TIME_LIMIT, START_AT, COVERS_TYPE, COVERS_PART;
	}
	
	enum autonomousSystemOptions{
		ADD_ASN_LIST,UPDATE_ASN_LIST;
	}
	
	enum servicePlanAddOnOptions{
		TOS_NAME,QOS_NAME,CHARGING_APP_NAME,RATING_GROUP,CHARGING_TYPE, COC_NAME, ACCESS_TYPE;
	}
	
	enum monitoredServiceGroupOptions{
		ADD_SERVICE_LIST,DELETE_SERVICE_LIST, REVERT_MEMBERS, REVERT_ALL_GROUPS;
	}
	enum clientDeviceGroupOptions{
		SET_CLASSES_LIST, SET_VENDORS_LIST, SET_MODELS_LIST, SET_OS_LIST, SET_OS_VERSIONS_LIST;
	}
	enum bgpCommunityOptions {
		BGP_ATTRIBUTE_LIST;
	}
	enum allOptions{
		glob;
	}
	
	enum quotaRuleOptions{
		QUOTA_NAME,SERVICE_PLAN_NAME,CHARGING_APP_NAME;
	}
	enum quotaPlanOptions{
		ADD_ACTION,REMOVE_ACTION;
	}
	enum networkDomainOptions{
		ADD_CONTROL_PLANE_IDENTIFIER,UPDATE_CONTROL_PLANE_IDENTIFIER,DELETE_CONTROL_PLANE_IDENTIFIER,
		ADD_ROUTING_MAP,UPDATE_ROUTING_MAP,DELETE_ROUTING_MAP,
		ADD_IDENTIFIER_TO_DOMAIN,UPDATE_IDENTIFIER_IN_DOMAIN,DELETE_IDENTIFIER_FROM_DOMAIN;
	}
	

	/**
	 * Returns the eagerly built instance; nothing is created lazily here, so the method needs no
	 * locking.
	 */
	public static CatalogsOptionBuilder getInstance() {
		return instance;
	}
	
	public Options getOptions() {
		return options;
	}
	
	/**
	 * Both Option constructor arguments are the lowercased name, so it serves as the short option
	 * name and as the description. The option has no separate long name. An empty array adds
	 * nothing, and a null args fails when unboxed for setArgs.
	 */
	public void addOptions(Enum[] optionsEnum, Class type, Integer args){
		for(Enum enumOption : optionsEnum){
			String optionStr = enumOption.name().toLowerCase();
			Option option = new Option(optionStr,optionStr);
			option.setType(type);
			// With 0 the option is a bare flag. With 1 it takes the single following token. With
			// 1500 it takes up to 1500 following values.
			option.setArgs(args);
			// Adding under an existing key replaces that entry, so registration order decides
			// which definition survives.
			options.addOption(option);
		}
	}
	
	/**
	 * The Options object must exist before the first addOptions call, since that method writes
	 * into the field.
	 */
	private CatalogsOptionBuilder() {
		this.options = new Options();
		// Action and catalog constants take no value: their presence alone selects what to do and
		// which catalog to act on.
		addOptions(CatalogCommand.Actions.values(), ACTION.class, 0);
		// The limit of 1500 lets a bulk or multiple-action switch be followed by a long list of
		// values in one invocation.
		addOptions(CatalogCommand.Bulk.values(), BULK.class, 1500);
		addOptions(CatalogCommand.MultipleActions.values(), MULTIPLE_ACTION.class, 1500);
		addOptions(CatalogCommand.Catalogs.values(), CATALOG.class, 0);
		// From here on every group is a single-valued parameter, so the order of these lines
		// matters only where a key repeats.
		addOptions(globalOptions.values(), PARAMETER.class, 1);
		addOptions(dosOptions.values(), PARAMETER.class, 1);
		addOptions(vlanOptions.values(), PARAMETER.class, 1);
		addOptions(greOptions.values(), PARAMETER.class, 1);
		addOptions(greGroupOptions.values(), PARAMETER.class, 1);
		addOptions(vlanGroupOptions.values(), PARAMETER.class, 1);
		addOptions(tosOptions.values(), PARAMETER.class, 1);
		
		addOptions(hheOptions.values(), PARAMETER.class, 1);
		addOptions(hheDefOptions.values(), PARAMETER.class, 1);
		
		addOptions(alertOptions.values(), PARAMETER.class, 1);
		
		addOptions(qosOptions.values(), PARAMETER.class, 1);
		
		addOptions(hostOptions.values(), PARAMETER.class, 1);
		
		addOptions(hostItemsOptions.values(), PARAMETER.class, 1);
		
		addOptions(hostGroupOptions.values(), PARAMETER.class, 1);
		
		addOptions(eventActionOptions.values(), PARAMETER.class, 1);
		
		addOptions(serviceOptions.values(), PARAMETER.class, 1);
		
		addOptions(serviceOtherIpOptions.values(), PARAMETER.class, 1);
		
		addOptions(serviceNonIpOptions.values(), PARAMETER.class, 1);
		
		addOptions(serviceContentOptions.values(), PARAMETER.class, 1);
		
		addOptions(serviceGroupOptions.values(), PARAMETER.class, 1);
		
		addOptions(timeOptions.values(), PARAMETER.class, 1);
		
		addOptions(serviceActOptions.values(), PARAMETER.class, 1);
		addOptions(serviceActServerOptions.values(), PARAMETER.class, 1);
		addOptions(serviceActVASOptions.values(), PARAMETER.class, 1);
		addOptions(serversOptions.values(), PARAMETER.class, 1);
		
		addOptions(serviceActChainOptions.values(), PARAMETER.class, 1);
		addOptions(servicePlanOptions.values(), PARAMETER.class, 1);
		
		addOptions(mobileOptions.values(), PARAMETER.class, 1);
		addOptions(helpOptions.values(), PARAMETER.class, 1);
		
		addOptions(interfaceOptions.values(), PARAMETER.class, 1);
		
		addOptions(countryClassificationOptions.values(), PARAMETER.class, 1);
		
		addOptions(chargingApplicationOptions.values(), PARAMETER.class, 1);
		addOptions(chargingApp2ServiceOptions.values(), PARAMETER.class, 1);
		addOptions(chargingPlan2AppOptions.values(), PARAMETER.class, 1);
		addOptions(quotaOptions.values(), PARAMETER.class, 1);
		addOptions(vipsOptions.values(), PARAMETER.class, 1);
		addOptions(autonomousSystemOptions.values(), PARAMETER.class, 1);
		addOptions(servicePlanAddOnOptions.values(), PARAMETER.class, 1);
		addOptions(monitoredServiceGroupOptions.values(), PARAMETER.class, 1);
		addOptions(clientDeviceGroupOptions.values(), PARAMETER.class, 1);
		addOptions(quotaRuleOptions.values(), PARAMETER.class, 1);
		addOptions(quotaPlanOptions.values(), PARAMETER.class, 1);
		addOptions(networkDomainOptions.values(), PARAMETER.class, 1);
		// The property enums of the two Websafe client classes are registered the same way, so
		// their constants also become single-value parameter options keyed by their lowercased
		// names.
		addOptions(WebsafeFilterWSClient.FilterProperties.values(), PARAMETER.class, 1);
		addOptions(WebsafeServiceWSClient.ServiceProperties.values(), PARAMETER.class, 1);
		addOptions(bgpCommunityOptions.values(), PARAMETER.class, 1);
	}
}
