/*
 * Parses the tool's arguments with the Apache Commons CLI GnuParser against the shared option set,
 * then splits each quoted value of the multi-catalog and bulk options into its own argument list.
 * Multi add and update turn each value into a hashtable that maps upper-cased option names to
 * values. Multi delete turns a comma-separated name list into one hashtable per name, and bulk
 * keeps each value as a raw String[] in catCommands for the caller to parse again. The constructor
 * must run first, because parse() later folds the top-level options into a CatalogCommand and
 * attaches hashList for multi actions. Parse errors in the constructor are printed and leave
 * commandLine null.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class CatalogsCLIParser {

    /**
     * Static, so every instance shares it; each constructor reassigns it from the builder's
     * getInstance.
     */
    private static CatalogsOptionBuilder catalogsOptionBuilder;
    CommandLine commandLine = null;
    CommandLineParser parser;
    Hashtable hash = null;
    /**
     * Built only for the multi-catalog options; parse() attaches it to the command.
     */
    List<Hashtable> hashList = null;
    /**
     * Filled only for the bulk option; CatalogsCLI parses each entry again as a separate command.
     */
    List<String[]> catCommands = null;

    public CatalogsCLIParser(String[] args) {
        catalogsOptionBuilder = CatalogsOptionBuilder.getInstance();
        Options options = catalogsOptionBuilder.getOptions();
        CommandLineParser parser = new GnuParser();
        try {
            commandLine = parser.parse(options, args);
            // Option names are the lower-cased enum names, so ADDCATALOGS is matched as
            // "addcatalogs".
            if (commandLine.hasOption(CatalogCommand.MultipleActions.ADDCATALOGS.name().toLowerCase())) {
                hashList = new ArrayList<Hashtable>();
                // Takes the values of the first option whose name does not start with "qos".
                String[] values = parseAllMultiParams();
                if ((values!=null)&&(values.length>0)){
                	buildCatalogsStrArray(values, options);
                }else{
                	System.out.println("Wrong input arguments received. Cannot proceed.");
                }
            } else if (commandLine.hasOption(CatalogCommand.MultipleActions.DELETECATALOGS.name().toLowerCase())) {
                hashList = new ArrayList<Hashtable>();
                // Only the first value is used, read as one comma-separated list of names.
                String[] qosNames = checkAndResolveStringArrayParam(CatalogCommand.MultipleActions.DELETECATALOGS.name().toLowerCase());
                String[] parsedNames = qosNames[0].split(",");
                if ((qosNames[0]!=null)&&(!qosNames[0].isEmpty())){
                	parsedNames = qosNames[0].split(",");
                } else {
                	System.out.println("Wrong input arguments received. Cannot proceed.");
                }
                for (String name : parsedNames) {
                    // Quotes are stripped after the split, so a value 'gold','silver' gives the
                    // names gold and silver; spaces after commas are kept.
                    name = name.replaceAll("'", "");
                    Hashtable hashLocal = new Hashtable();
                    // NAME is the key that CatalogWSClient reads the catalog name from.
                    hashLocal.put(CatalogsOptionBuilder.globalOptions.NAME.name(), name);
                    hashList.add(hashLocal);
                }
            } else if (commandLine.hasOption(CatalogCommand.MultipleActions.UPDATECATALOGS.name().toLowerCase())) {
                hashList = new ArrayList<Hashtable>();
                String[] values = parseAllMultiParams();
                if ((values!=null)&&(values.length>0)){
                	buildCatalogsStrArray(values, options);
                }else{
                	System.out.println("Wrong input arguments received. Cannot proceed.");
                }
            } else if (commandLine.hasOption(CatalogCommand.Bulk.BULKCOMMAND.name().toLowerCase())) {
                String[] values = parseBulkMultiParams();
                if ((values!=null)&&(values.length>0)){
                	buildBulkCatalogsStrArray(values, options);
                }else{
                	System.out.println("Wrong input arguments received. Cannot proceed.");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value holds one catalog's options and is turned into an argument list before parsing.
     * For example, -n 'gold' -d 'fast plan' becomes -n, gold, -d, fast plan: pieces starting with
     * "-" are split on spaces, while quoted text stays whole.
     */
    private void buildCatalogsStrArray(String[] values, Options options) {
        Hashtable<String, String> hashLocal = new Hashtable<String, String>();
        for (String catArgs : values) {
            String catArgsLocal = catArgs.replaceAll("'", "\"");
            // Turning single quotes into double quotes first lets either kind of quote delimit a
            // value.
            String[] catParams = catArgsLocal.split("\"");
            List<String> paramsList = new ArrayList<String>();
            for (int i = 0; i < catParams.length; i++) {
                // A quoted piece that itself begins with "-" is also split on spaces.
                if (catParams[i].trim().startsWith("-")) {
                    paramsList.addAll(Arrays.asList(catParams[i].trim().split(" ")));
                } else {
                    paramsList.add(catParams[i]);
                }
            }
            // The parse runs once all fragments are gathered, so each value adds one hashtable.
            CommandLineParser parser = new GnuParser();
            try {
                CommandLine commandLineLocal = parser.parse(options, paramsList.toArray(new String[paramsList.size()]));
                hashLocal = parseMultiParam(commandLineLocal);
                hashList.add(hashLocal);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Commons CLI returns null from getOptionValues when the option was not given.
     */
    public String[] checkAndResolveStringArrayParam(String param) {

        if (!commandLine.hasOption(param)) {
        }
        return commandLine.getOptionValues(param);
    }

    /**
     * Follows the order of options in commandLine and returns at the first match, or null when
     * every option name starts with "qos".
     */
    private String[] parseAllMultiParams() throws ParseException {
        String[] values = null;
        Option[] all = commandLine.getOptions();
        Option[] options = all;
        int length = options.length;
        for (int i = 0; i < length; i++) {
            Option option = options[i];
            String opt = option.getOpt();
            if (!opt.startsWith("qos")) {
                values = commandLine.getOptionValues(opt);
                return values;
            }

        }
        return null;
    }

    /**
     * Returns the values of the first parsed option only, or null when none were parsed.
     */
    private String[] parseBulkMultiParams() throws ParseException {
        String[] values = null;
        Option[] all = commandLine.getOptions();
        Option[] options = all;
        int length = options.length;
        for (int i = 0; i < length; i++) {
            Option option = options[i];
            String opt = option.getOpt();
            values = commandLine.getOptionValues(opt);
            return values;
        }

        return null;
    }

    /**
     * Stores each option's first value under its upper-cased name, so an option called name lands
     * under the key NAME; every option must carry a value, since a Hashtable rejects null.
     */
    private Hashtable<String, String> parseMultiParam(CommandLine cll) throws ParseException {
        Hashtable<String, String> prms = new Hashtable<String, String>();
        Option[] all = cll.getOptions();
        Option[] options = all;
        int length = options.length;
        for (int i = 0; i < length; i++) {
            Option option = options[i];
            String opt = option.getOpt();
            String value = cll.getOptionValue(opt);
            prms.put(opt.toUpperCase(), value);
        }
        return prms;
    }

    /**
     * Splits values the same way as buildCatalogsStrArray but keeps the raw arrays unparsed, so
     * each command is parsed later on its own.
     */
    private void buildBulkCatalogsStrArray(String[] values, Options options) {
        List<String[]> multiArr = new ArrayList<String[]>();
        for (String catArgs : values) {
            String catArgsLocal = catArgs.replaceAll("'", "\"");
            String[] catParams = catArgsLocal.split("\"");
            List<String> paramsList = new ArrayList<String>();
            // As in buildCatalogsStrArray, the command is added once all fragments are gathered,
            // so each value becomes one command.
            for (int i = 0; i < catParams.length; i++) {
                if (catParams[i].trim().startsWith("-")) {
                    paramsList.addAll(Arrays.asList(catParams[i].trim().split(" ")));
                } else {
                    paramsList.add(catParams[i]);
                }
            }
            String[] arr = paramsList.toArray(new String[paramsList.size()]);
            multiArr.add(arr);
        }

        this.catCommands = multiArr;
    }

    /**
     * Returns null when no option was recognized; otherwise each option is sorted into the command
     * by its marker type.
     */
    public CatalogCommand parse() throws ParseException {

        Option[] all = commandLine.getOptions();
        if (all.length == 0) return null;

        Hashtable<String, String> params = new Hashtable<String, String>();

        CatalogCommand command = new CatalogCommand();
        for (Option option : all) {
            // This check stands apart from the chain below; an ACTION option matches none of those
            // types, so it sets only the action.
            if (option.getType() == CatalogsOptionBuilder.ACTION.class) {
                command.setAction(option.getOpt());
            }
            if (option.getType() == CatalogsOptionBuilder.MULTIPLE_ACTION.class) {
                command.setMultiAction(option.getOpt());
                // Attaches the hashList built in the constructor, which stays null unless a multi
                // option was seen there.
                command.setMultiParamsHash(this.hashList);
            } else if (option.getType() == CatalogsOptionBuilder.BULK.class) {
                command.setBulkAction(option.getOpt());
            } else if (option.getType() == CatalogsOptionBuilder.CATALOG.class) {
                command.setCatalog(option.getOpt());
            } else if (option.getType() == CatalogsOptionBuilder.PARAMETER.class) {
                // Only PARAMETER options become params, keyed by upper-cased name and holding
                // their first value.
                params.put(option.getOpt().toUpperCase(), option.getValue());
            }
        }

        command.setParams(params);

        // Printed on every parse, including each bulk sub-command.
        System.out.println("command=<action=" + (command.getAction() != null ? command.getAction().name() : "null") +
                ", catalog=" + (command.getCatalog() != null ? command.getCatalog().name() : "null") +
                ", params=" + (params != null && !params.isEmpty() ? params.toString() : "empty") + ">");

        return command;
    }

}
