/*
 * Parses the tool's arguments with commons-cli once, in the constructor, against an option set of
 * its own, and answers later questions from the resulting CommandLine. parseCommand maps the first
 * present command flag, in a fixed order, to its name; the other methods fetch value options,
 * either requiring them or returning null. Parse errors, a missing command and a missing required
 * option print the shared help and exit with status 1.
 */
package com.brivilio.nms.webservices.cli.wu;

import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.util.Hashtable;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class WuCLIParser {
  private Options options;
  private static WuCLIOptionBuilder wuCliOptionBuilder;
  private String command = null; 

  CommandLineParser parser;
  CommandLine cl;
  Hashtable<String, String> params = null;

  CatalogIdentifier[] identifiers = null;

  WsNxServices binding;

  public WuCLIParser(String[] args, WsNxServices binding) {
    initOptions();
    parser = new GnuParser();
    try {
      // An unknown flag, or a value option given without its value, makes parse throw, which ends
      // the process through printAndExit.
      cl = parser.parse(options, args);
      parseAllParams();
    } catch(Exception e){
      printAndExit("WuCLIParser init failed");
    }
  }

  /**
   * Flags are checked in the order below, so with both -updateServer and -rollbackDevice given,
   * updateServer wins; the answer comes from the line parsed in the constructor.
   */
  public String parseCommand(String[] args) throws ParseException{
    if (cl.hasOption(WuCLIOptionBuilder.UPDATE_SERVER)) {
      command = WuCLIOptionBuilder.UPDATE_SERVER;
    } else if (cl.hasOption(WuCLIOptionBuilder.UPDATE_DEVICE)) {
      command = WuCLIOptionBuilder.UPDATE_DEVICE;
    } else if (cl.hasOption(WuCLIOptionBuilder.ROLLBACK_SERVER)) {
      command = WuCLIOptionBuilder.ROLLBACK_SERVER;
    } else if (cl.hasOption(WuCLIOptionBuilder.ROLLBACK_DEVICE)) {
      command = WuCLIOptionBuilder.ROLLBACK_DEVICE;
    } else if (cl.hasOption(WuCLIOptionBuilder.UPDATE_FROM_FILE)) {
      command = WuCLIOptionBuilder.UPDATE_FROM_FILE;
    } else if (cl.hasOption(WuCLIOptionBuilder.REDISTRIBUTE_SIGNATURES)) {
      command = WuCLIOptionBuilder.REDISTRIBUTE_SIGNATURES;
    } else {
      printAndExit("Parsing failed.  Reason: web update commad missing");
    }
    return command; 
  }

  private Hashtable parseAllParams() throws ParseException {
    params = new Hashtable<String, String>();
    Option[] all = cl.getOptions();
    for(Option option : all){
      String opt = option.getOpt();
      // Command and help flags take no value, so getOptionValue would give null, which Hashtable
      // rejects with NullPointerException; prefix matching skips them, leaving value options such
      // as filePath.
      if (opt.startsWith(WuCLIOptionBuilder.UPDATE_SERVER) || opt.startsWith(WuCLIOptionBuilder.UPDATE_DEVICE) || opt.startsWith(WuCLIOptionBuilder.ROLLBACK_DEVICE)
              || opt.startsWith(WuCLIOptionBuilder.UPDATE_FROM_FILE)|| opt.startsWith(WuCLIOptionBuilder.ROLLBACK_SERVER) || opt.startsWith(WuCLIOptionBuilder.REDISTRIBUTE_SIGNATURES)
              || opt.startsWith(WuCLIOptionBuilder.HELP_OPTION)){
        continue;
      }
      String value = cl.getOptionValue(opt);
      // A value option repeated on the line is stored once under its name, with its first value.
      params.put(opt, value);
    }
    return params;
  }

  public String getParam(String param){
    return params.get(param);
  }
  
  public String checkAndResolveStringParam(String param) throws ParseException{
    // A missing option ends the process, so callers go on only when the option was given.
    if (! cl.hasOption(param)){
      printAndExit(param+" must be specified");
    }
    return cl.getOptionValue(param);
  }

  public String getParamIfExist(String param) {
    String value = null;
    if (cl.hasOption(param)) {
      value = cl.getOptionValue(param);
    }
    return value;
  }
  
  /**
   * Only flags registered here are accepted by parse; a new command must also go into
   * WuCLIOptionBuilder for help, parseCommand, the skip list in parseAllParams and WuCLI's
   * dispatch.
   */
  private void initOptions(){
    this.options = new Options();

// commands
    options.addOption(WuCLIOptionBuilder.UPDATE_SERVER, false, "update AS");
    options.addOption(WuCLIOptionBuilder.UPDATE_DEVICE, false,  "update device");
    options.addOption(WuCLIOptionBuilder.ROLLBACK_DEVICE, false, "rollback device");
    options.addOption(WuCLIOptionBuilder.ROLLBACK_SERVER, false, "rollback server");
    options.addOption(WuCLIOptionBuilder.FILE_PATH, true, "file Path");
    options.addOption(WuCLIOptionBuilder.UPDATE_FROM_FILE, false, "update from file (on the server)");
    options.addOption(WuCLIOptionBuilder.HELP_OPTION, false,  WuCLIOptionBuilder.HELP_OPTION);

// params
    // devecieName used for update/rollback device operations
    options.addOption(WuCLIOptionBuilder.DEVICE_NAME, true, "device Name");
    // update Device operation params
    options.addOption(WuCLIOptionBuilder.UPDATE_NUMBER, true, "Web update package number");
    options.addOption(WuCLIOptionBuilder.REDISTRIBUTE_SIGNATURES, false, "protocols signaturs redistribution");
  }

  /**
   * Same behaviour as WuCLI's helper: help from the shared builder, then exit status 1.
   */
  private void printAndExit(String message){
      WuCLIOptionBuilder.getInstance().printHelp( "Failed.  Reason: " + message);
      System.exit(1);
  }

}
