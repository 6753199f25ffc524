/*
 * Builds, once, the set of command-line options shared by the parser and the help text. Each
 * action becomes a flag with no argument, typed ACTION. Each global option takes one argument and
 * is typed PARAMETER. The parser tells the two kinds apart by that type class.
 */
package com.brivilio.nms.webservices.cli.quotaevents;

import com.brivilio.nms.common.logging.LogUtils;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class QuotaEventsOptionBuilder {

	private static QuotaEventsOptionBuilder instance;

	/*
	 * Commandline options
	 */
	private Options options = new Options();

	/*
	 * Actions has be defined in QuotaEventsCommand, add here
	 */
	class ACTION{}
	/**
	 * Marker classes used only as option types, so the parser can compare option.getType() against
	 * them.
	 */
	class PARAMETER{}
	/**
	 * Each name is registered in lower case, so SERVICE_PLAN becomes "-service_plan". The parser
	 * upper-cases it back to "SERVICE_PLAN" as its table key, which the client compares against
	 * name().
	 */
	enum globalOptions {LAST_HOURS,LAST_MINUTES,LAST_DAYS,LAST_WEEKS,FROM,TO,SERVICE_PLAN,SUBSCRIBERS_LIST}
	
	static {
		try {
			// Runs on class load. A construction failure is logged and turned into a
			// RuntimeException, which makes the class fail to initialise.
			instance = new QuotaEventsOptionBuilder();
		} catch (Exception ex) {
			String errMsg = "Could Not Initialize Quota Events Option Builder";
			LogUtils.error(QuotaEventsOptionBuilder.class, errMsg, ex);
			throw new RuntimeException(errMsg);
		}
	}

	public static QuotaEventsOptionBuilder getInstance() {
		return instance;
	}

	public Options getOptions(){
		return options;
	}

	public void addOptions(Enum[] optionsEnum, Class type,Integer args) {

		for (Enum enumOption : optionsEnum) {

			// The lower-cased enum name serves as both the short and the long option name.
			String optionStr = enumOption.name().toLowerCase();
			Option option = new Option(optionStr,optionStr);
			option.setType(type);
			option.setArgs(args);
			options.addOption(option);
		}	
	}

	/*
	 * Private constructor inserting options into Options
	 */
	private QuotaEventsOptionBuilder(){
		// Actions must be registered before they can be recognised. A value added to
		// QuotaEventsCommand.Actions becomes a flag automatically.
		addOptions(QuotaEventsCommand.Actions.values(),ACTION.class, 0);
		addOptions(globalOptions.values(),PARAMETER.class, 1);
	}
}
