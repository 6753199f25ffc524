/*
 * Defines the single set of command-line options for the subscriber CLI and prints its usage text.
 * A static initializer builds the one instance, and its private constructor fills the shared
 * static Options. getInstance and getOptions hand these out, and both printHelp methods format the
 * same set. Every option is optional: action switches take no value, and parameter options take
 * exactly one.
 */
package com.brivilio.nms.webservices.cli.subscribeross;

import com.brivilio.nms.common.logging.LogUtils;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class SubscriberOptionBuilder {

    /**
     * Platform line separator that ends each line of the usage text.
     */
    private static String lf = System.getProperty("line.separator");

    /**
     * Each option name is what follows the dash on the command line, e.g. SERVICE_PLAN_NAME is
     * given as -servicePlanName.
     */
    public static final String HELP_OPTION = "help";
    public static final String HELP_HEADER = "subscriberCLI";
    public static final String HELP_FOOTER = "END HELP";
    public static final String SEARCH_SUBSCRIBERS = "searchSubscribers";
    public static final String SUBSCRIBER_NAME = "subscriberName";
    public static final String LIMIT = "limit";
    public static final String SERVICE_PLAN_NAME = "servicePlanName";
    public static final String SERVICE_PLAN_SOURCE = "servicePlanSource";
    public static final String INSTALL_SUBSCRIBERS_ADD_ON = "installSubscribersAddOn";
    public static final String REMOVE_SUBSCRIBERS_ADD_ON = "removeSubscribersAddOn";
    public static final String SERVICE_PLAN_ADD_ON_NAME = "servicePlanAddOnName";
    public static final String FILE = "file";
    
    private static SubscriberOptionBuilder instance;
    /**
     * Static, but assigned in the constructor; the constructor runs once from the static
     * initializer, so this holds the one filled set.
     */
    private static Options options;

    static {
        // Runs at class load. A failure is logged with its cause, then rethrown as a
        // RuntimeException without it, which the JVM reports as an ExceptionInInitializerError to
        // the first caller.
        try {
            instance = new SubscriberOptionBuilder();
        } catch (Exception e) {
            String errMsg = "Could Not Initialize Subscriber Option Builder";
            LogUtils.error(SubscriberOptionBuilder.class, errMsg, e);
            throw new RuntimeException(errMsg);
        }
    }

    public static SubscriberOptionBuilder getInstance() {
        return instance;
    }

    public Options getOptions() {
        return options;
    }

    public void printHelp() {
        StringBuilder helpText = new StringBuilder();
        // Builds the usage text as a syntax line, one example and a blank line, then passes it as
        // the header to the overload below.
        helpText.append(HELP_HEADER + " -action [-option]...").append(lf);
        helpText.append("Example: " + HELP_HEADER + " -searchSubscriber -" + SERVICE_PLAN_NAME + " Gold " + "-" + LIMIT + " 50").append(lf);
        helpText.append(lf);
        printHelp(helpText.toString());
    }

    public void printHelp(String message) {
        HelpFormatter formatter = new HelpFormatter();
        // HelpFormatter takes the syntax first and the header second, so HELP_HEADER becomes the
        // syntax and the message appears above the option list, with HELP_FOOTER below.
        formatter.printHelp(HELP_HEADER, message, options, HELP_FOOTER);
    }

    private SubscriberOptionBuilder() {
        options = new Options();

        // Options added without setArgs take no value; their presence alone selects the action.
        Option option = new Option(HELP_OPTION, "help");
        option.setRequired(false);
        options.addOption(option);

        option = new Option(SEARCH_SUBSCRIBERS, "search subscribers.");
        option.setRequired(false);
        option.setArgName(SEARCH_SUBSCRIBERS);
        options.addOption(option);

        option = new Option(SERVICE_PLAN_NAME, "service plan name.");
        option.setRequired(false);
        // Exactly one value follows the option, e.g. -servicePlanName Gold yields "Gold".
        option.setArgs(1);
        option.setArgName(SERVICE_PLAN_NAME);
        options.addOption(option);

        option = new Option(SUBSCRIBER_NAME, "subscriber name.");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(SUBSCRIBER_NAME);
        options.addOption(option);

        option = new Option(LIMIT, "limit.");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(LIMIT);
        options.addOption(option);

        option = new Option(SERVICE_PLAN_SOURCE, "servicePlanSource.");
        option.setRequired(false);
        option.setArgs(1);
        option.setArgName(SERVICE_PLAN_SOURCE);
        options.addOption(option);

        option = new Option(INSTALL_SUBSCRIBERS_ADD_ON, INSTALL_SUBSCRIBERS_ADD_ON);
        option.setRequired(false);
        options.addOption(option);

        option = new Option(REMOVE_SUBSCRIBERS_ADD_ON, REMOVE_SUBSCRIBERS_ADD_ON);
        option.setRequired(false);
        options.addOption(option);

        // No arg name is set here, so the help shows the formatter's default placeholder for the
        // value.
        option = new Option(SERVICE_PLAN_ADD_ON_NAME, SERVICE_PLAN_ADD_ON_NAME);
        option.setRequired(false);
        option.setArgs(1);
        options.addOption(option);

        option = new Option(FILE, FILE);
        option.setRequired(false);
        option.setArgs(1);
        options.addOption(option);

    }
}
