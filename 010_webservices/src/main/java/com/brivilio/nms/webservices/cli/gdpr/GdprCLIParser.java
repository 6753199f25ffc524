/*
 * Wraps an Apache Commons CLI GnuParser around the option set from GdprOptionBuilder. The
 * constructor parses the arguments at once and collects option values into a table, and it exits
 * the process on a lone help argument or a parse error. The resolve methods then read from the
 * parsed command line, and the check variants exit with code 1 when an option is absent. The
 * two-argument form lets GdprCLI parse each quoted transaction string against an option set
 * without user and password.
 */
package com.brivilio.nms.webservices.cli.gdpr;

import com.brivilio.nms.webservices.services.WsGdpr;

import java.util.Hashtable;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class GdprCLIParser {
    private Options options;
    /**
     * Static and reassigned by every constructor, so all instances share the one builder instance.
     */
    private static GdprOptionBuilder gdprOptionBuilder;

    private String command = null;

    CommandLineParser parser;
    CommandLine commandLine;

    /**
     * Filled by parseAllParams, mapping short option names to their first value for getParam,
     * which returns null for absent names.
     */
    Hashtable params = null;

    WsGdpr binding;

    public GdprCLIParser(String[] args){
        GdprCLIParser.gdprOptionBuilder = GdprOptionBuilder.getInstance();
        this.options = gdprOptionBuilder.getOptions();
        this.parser = new GnuParser();
        try {
            // A single argument ending in help prints the help text and exits with code 1 before
            // any parsing.
            if (args.length == 1 && args[0].endsWith("help")) {
                GdprOptionBuilder.getInstance().printHelp("Print HELP");
                System.exit(1);
            }
            this.commandLine = parser.parse( options,args);

            parseAllParams();
        }
        catch (ParseException e){
            printAndExit("GdprCLIParser init failed: " + e.getMessage());
        }
    }

    /**
     * With isUserPswd true, this parses against the full option set like the other constructor.
     * With false, it copies only options that have an argument name other than user and password,
     * so those two, and any option without an argument name, fail to parse.
     */
    public GdprCLIParser(String[] args, boolean isUserPswd){
        GdprCLIParser.gdprOptionBuilder = GdprOptionBuilder.getInstance();
        this.options = gdprOptionBuilder.getOptions();
        Options curOptions = isUserPswd ? options : new Options();
        if (!isUserPswd)
            for(Option option: options.getOptions())
                if (option.hasArgName() && (!option.getArgName().equals("user") && !option.getArgName().equals("password")))
                    curOptions.addOption(option);

        this.parser = new GnuParser();
        try {
            if (args.length == 1 && args[0].endsWith("help")) {
                GdprOptionBuilder.getInstance().printHelp("Print HELP");
                System.exit(1);
            }
            this.commandLine = parser.parse( curOptions,args);

            parseAllParams();
        }
        catch (ParseException e){
            printAndExit("GdprCLIParser init failed: " + e.getMessage());
        }
    }

    public void setBinding(WsGdpr binding) {
        this.binding = binding;
    }

    /**
     * Options are checked in this fixed order and the first one present wins. With none present
     * the process exits, so the value returned is always one of the five names.
     */
    public String parseCommand(String[] args) throws ParseException
    {
        if(commandLine.hasOption("getSubscriberDataRequest")){
            command = "getSubscriberDataRequest";
        }
        else if(commandLine.hasOption("getSubscriberData")){
            command = "getSubscriberData";
        }
        else if(commandLine.hasOption("deleteSubscriberDataStatus")){
            command = "deleteSubscriberDataStatus";
        }
        else if(commandLine.hasOption("getSubscriberDataStatus")){
            command = "getSubscriberDataStatus";
        }
        else if(commandLine.hasOption("deleteSubscriberDataRequest")){
            command = "deleteSubscriberDataRequest";
        } else {
            printAndExit("Parsing failed.  Reason: Gdpr command missing");
        }
        return command;
    }

    /**
     * Skips options whose short name starts with help, get or delete, which covers the five
     * command options, and stores the first value of every other option given.
     */
    private Hashtable parseAllParams() throws ParseException {

        params = new Hashtable();

        Option[] all = commandLine.getOptions();

        for (Option option : all) {
            String opt = option.getOpt();
            if ((opt.startsWith("help") || (opt.startsWith("get") || opt.startsWith("delete"))))
                continue;
            String value = commandLine.getOptionValue(opt);
            params.put(opt, value);
        }

        return params;
    }

    public String getParam(String param){
        return (String) params.get(param);
    }

    /**
     * True if any option present on the command line has a short name that starts with prefix.
     */
    public boolean hasFieldsWithPrefix(String prefix) {
        Option[] all = commandLine.getOptions();

        for (Option option : all) {

            if (option.getOpt().startsWith(prefix))
                return true;
        }
        return false;
    }

    /**
     * Returns an empty array instead of null when the option is absent.
     */
    public String[] resolveStringArrayParam(String param) throws ParseException {
        if (!commandLine.hasOption(param))
            return new String[0];
        return commandLine.getOptionValues(param);
    }

    /**
     * printAndExit does not return, so getOptionValues is reached only for an option that is
     * present.
     */
    public String[] checkAndResolveStringArrayParam(String param) throws ParseException {
        if (!commandLine.hasOption(param))
            printAndExit(param + " must be specified");
        return commandLine.getOptionValues(param);
    }

    public String checkAndResolveStringParam(String param) throws ParseException {
        if (!commandLine.hasOption(param))
            printAndExit(param + " must be specified");
        return commandLine.getOptionValue(param);
    }

    /**
     * A non-numeric value throws NumberFormatException from Integer.parseInt.
     */
    public int checkAndResolveIntParam(String param) throws ParseException {
        if (!commandLine.hasOption(param))
            printAndExit(param + " must be specified");
        return Integer.parseInt(commandLine.getOptionValue(param));
    }

    /**
     * Returns -1 when the option is absent instead of exiting; a given value is parsed as in
     * checkAndResolveIntParam.
     */
    public int checkAndResolveIntParamWithoutReturn(String param) throws ParseException {
        if (!commandLine.hasOption(param))
            return -1;
        return Integer.parseInt(commandLine.getOptionValue(param));
    }

    /**
     * Unlike GdprCLI.printAndExit, this puts "Failed.  Reason:" before the message on both the
     * help line and the plain line, then exits with code 1.
     */
    private void printAndExit(String message) {
        GdprOptionBuilder.getInstance().printHelp("Failed.  Reason: " + message);
        System.out.println("\n\nFailed.  Reason: " + message);

        System.exit(1);
    }
}
