/*
 * Builds, once per class load, the commons-cli Options that the alarms parser uses. Actions become
 * flag options. Global options, geoType values and the send-event and assign-alarm names become
 * one-argument options. Each option is tagged with a marker class so the parser can tell actions
 * from parameters.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.common.logging.LogUtils;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class AlarmsOptionBuilder {

	private Options options = new Options();
	/**
	 * Empty marker classes, used only as option types.
	 */
	class ACTION {};
	class PARAMETER {};

	static {
		// Runs during class initialization; a failure is logged and rethrown as a
		// RuntimeException, which the JVM reports as ExceptionInInitializerError.
		try {
			instance = new AlarmsOptionBuilder();
		}
		catch(Exception e) {
			String errMsg = "Could Not Initialize Alarms Option Builder"; 
			LogUtils.error(AlarmsOptionBuilder.class, errMsg, e);
			throw new RuntimeException(errMsg);
		}
	}
	
	public static AlarmsOptionBuilder getInstance() {
		return instance;
	}
	
	public Options getOptions() {
		return options;
	}
	/* adds one option per enum constant, named by the lower-cased constant */
	public void addOptions(Enum[] optionsEnum, Class type, Integer args) {
		// The short and long names are both the lower-cased constant, so DEVICE_NAME gives
		// device_name; args is how many values each option takes, 0 for a flag.
		String optionStr;
		for(Enum enumOption : optionsEnum ) {
			optionStr = enumOption.name().toLowerCase();
			Option option = new Option(optionStr, optionStr);
			option.setType(type);
			option.setArgs(args);
			options.addOption(option);
		}
	}
	
	enum globalOptions {
		DEVICE_NAME,
		EVENT_TYPE_ID,
		SEVERITY
	}
	
	enum geoType {
		FAILED, SUCCEED
	};
	
	//send event
	
	public static final String SEND_EVENT = "sendEvent";
			
	public static final String SEND_EVENT_TYPE_PARAM = "type"; 
	public static final String SEND_EVENT_IP_PARAM = "ipAddress";
	public static final String SEND_EVENT_MSG_PARAM = "message";
	
	// assign alarm
	public static final String ASSIGN_ALARM_DEVICE_PARAM = "device";
	public static final String ASSIGN_ALARM_ALARM_PARAM = "alarm";
	public static final String ASSIGN_ALARM_ACTION_PARAM = "action";
	
	
	
	
	/**
	 * Declared without an initializer, so the value set by the earlier static block is kept; an
	 * initializer here would run after that block and overwrite it.
	 */
	private static AlarmsOptionBuilder instance;
	
	
	/* to construct options */
	private AlarmsOptionBuilder() {
		
		Option option;
		
		// Actions take no value; every other option takes exactly one.
		addOptions(AlarmCommand.Actions.values(), ACTION.class, 0);
		addOptions(globalOptions.values(), PARAMETER.class, 1);
		addOptions(geoType.values(), PARAMETER.class, 1);
		
		// These options keep their camel-case names as written, unlike the lower-cased enum
		// options.
		option = new Option(SEND_EVENT_TYPE_PARAM, SEND_EVENT_TYPE_PARAM);
		option.setType(PARAMETER.class);
		option.setArgs(1);				
		options.addOption(option);
		option = new Option(SEND_EVENT_IP_PARAM, SEND_EVENT_IP_PARAM);
		option.setType(PARAMETER.class);
		option.setArgs(1);				
		options.addOption(option);
		option = new Option(SEND_EVENT_MSG_PARAM, SEND_EVENT_MSG_PARAM);
		option.setType(PARAMETER.class);
		option.setArgs(1);				
		options.addOption(option);
		
		option = new Option(ASSIGN_ALARM_DEVICE_PARAM, ASSIGN_ALARM_DEVICE_PARAM);
		option.setType(PARAMETER.class);
		option.setArgs(1);				
		options.addOption(option);
		
		option = new Option(ASSIGN_ALARM_ALARM_PARAM, ASSIGN_ALARM_ALARM_PARAM);
		option.setType(PARAMETER.class);
		option.setArgs(1);				
		options.addOption(option);
		
		option = new Option(ASSIGN_ALARM_ACTION_PARAM, ASSIGN_ALARM_ACTION_PARAM);
		option.setType(PARAMETER.class);
		option.setArgs(1);				
		options.addOption(option);
	}		
}
