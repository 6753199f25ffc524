/*
 * Builds the single Apache Commons CLI option set for the GDPR command-line tool when the class
 * loads, and prints its help text. The static block creates the only instance, and its constructor
 * fills the static options field. getOptions hands that set to the parser, and printHelp formats
 * it. The set holds action flags, required user and password values, and single-value parameters
 * such as subscriber id, time, transaction id and file location.
 */
package com.brivilio.nms.webservices.cli.gdpr;

import com.brivilio.nms.common.logging.LogUtils;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class GdprOptionBuilder {
	public static final String HELP_OPTION = "help";
	public static final String USER = "user";
	public static final String PASSWORD = "password";
	public static final String GET_SUBS_DATA_REQUEST_OPTION = "getSubscriberDataRequest";
	public static final String GET_SUBS_DATA_OPTION = "getSubscriberData";
	public static final String GET_SUBS_DATA_STATUS_OPTION = "getSubscriberDataStatus";
	public static final String DELETE_SUBS_DATA_REQUEST_OPTION = "deleteSubscriberDataRequest";
	public static final String DELETE_SUBS_DATA_STATUS_OPTION = "deleteSubscriberDataStatus";
	public static final String TRANSACTIONS_OPTION = "transactions";
	public static final String SUBS_ID_OPTION = "subscriberId";
	public static final String UP_TO_TIME_OPTION = "upToTime";
	public static final String TRANSACTION_ID_OPTION = "transactionId";
	public static final String LOCATION_OPTION = "location";

	private static final int DEFAULT_WIDTH = 100; // characters in the help option
	public static final String HELP_HEADER = "gdprCLI";
	public static final String HELP_FOOTER = "END HELP";

	private static GdprOptionBuilder instance;
	/**
	 * This field is static but filled by the constructor, so getOptions and printHelp both read
	 * the one set built for the eager instance.
	 */
	private static Options options;

	static {
		// A construction failure is logged and rethrown unchecked, so the class fails to load (the
		// JVM wraps the error in ExceptionInInitializerError) and no null instance is left behind.
		try {
			instance = new GdprOptionBuilder();
		} catch (Exception e) {
			String errMsg = "Could Not Initialize Gdpr Option Builder";
			LogUtils.error(GdprOptionBuilder.class, errMsg, e);
			throw new RuntimeException(errMsg);
		}
	}
	
	public static GdprOptionBuilder getInstance() {
		return instance;
	}
	
	public Options getOptions() {
		return options;
	}
	
	private GdprOptionBuilder() {
		options = new Options();

		// options from all context reside in GdprOptionBuilder

		// CLI Utility params
		Option option = new Option(HELP_OPTION, HELP_OPTION);
		// Help is a plain flag with no value, since setArgs is not called.
		option.setRequired(false);
		options.addOption(option);

		// general params
		option = new Option(USER, USER);
		// Because user and password are required, parsing with this set reports a missing option
		// whenever either is absent, even when only help is requested.
		option.setRequired(true);
		option.setArgs(1);
		options.addOption(option);

		option = new Option(PASSWORD, PASSWORD);
		option.setRequired(true);
		option.setArgs(1);
		options.addOption(option);

		// action params - GDPR

		option = new Option(GET_SUBS_DATA_REQUEST_OPTION, "Get subscribers data request");
		// The five action options are flags without values, and the one present picks the GDPR
		// operation; nothing here makes them mutually exclusive.
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(GET_SUBS_DATA_STATUS_OPTION, "Get subscribers data status");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(GET_SUBS_DATA_OPTION, "Get subscriber data (file)");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(DELETE_SUBS_DATA_REQUEST_OPTION, "Delete subscribers data request");
		option.setRequired(false);
		options.addOption(option);
		
		option = new Option(DELETE_SUBS_DATA_STATUS_OPTION, "Delete subscribers data status");
		option.setRequired(false);
		options.addOption(option);
		
		
		// action params - GDPR params

		option = new Option(TRANSACTIONS_OPTION, "List of transaction objects");
		option.setRequired(false);
		// This option accepts up to 1500 values after the single -transactions flag.
		option.setArgs(1500);
		option.setArgName(TRANSACTIONS_OPTION);
		options.addOption(option);
		
		option = new Option(SUBS_ID_OPTION, "Subscriber Id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(SUBS_ID_OPTION);
		options.addOption(option);

		// The format is only stated in the description; this set accepts any single string.
		option = new Option(UP_TO_TIME_OPTION, "Up to time option in the format 'HH:mm:ss dd-MM-yyyy'");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(UP_TO_TIME_OPTION);
		options.addOption(option);
		
		option = new Option(TRANSACTION_ID_OPTION, "Transaction Id");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(TRANSACTION_ID_OPTION);
		options.addOption(option);
		
		option = new Option(LOCATION_OPTION, "RoA Data file location on client side");
		option.setRequired(false);
		option.setArgs(1);
		option.setArgName(LOCATION_OPTION);
		options.addOption(option);
	}

	public void printHelp(String message) {
		HelpFormatter formatter = new HelpFormatter();
		// Help lines wrap at 100 characters instead of the formatter's default width.
		formatter.defaultWidth = DEFAULT_WIDTH;
		// Commons CLI prints the first argument as the usage syntax, so gdprCLI heads the output,
		// the message sits above the option list and END HELP closes it.
		formatter.printHelp(HELP_HEADER, message, options, HELP_FOOTER);
	}

}
