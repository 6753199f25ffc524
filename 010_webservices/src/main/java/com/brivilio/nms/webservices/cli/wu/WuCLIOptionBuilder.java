/*
 * Holds the option set used to print the tool's help text, built once when the class loads and
 * shared through getInstance. The private constructor fills the static options field, and
 * printHelp formats those options under a message from the caller. Argument parsing uses its own
 * option set in WuCLIParser, so both lists must name the same flags.
 */
package com.brivilio.nms.webservices.cli.wu;

import com.brivilio.nms.common.logging.LogUtils;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

public class WuCLIOptionBuilder {
  public static final String HELP_OPTION = "help";
  public static final String UPDATE_SERVER = "updateServer";
  public static final String UPDATE_DEVICE = "updateDevice";
  public static final String ROLLBACK_SERVER = "rollbackServer";
  public static final String ROLLBACK_DEVICE = "rollbackDevice";
  public static final String UPDATE_FROM_FILE = "updateFromFile";
  public static final String DEVICE_NAME = "deviceName";
  public static final String UPDATE_NUMBER = "updateNumber";
  public static final String FILE_PATH = "filePath";
  /**
   * Users type exactly this string as the flag, -redistributeSignaturs.
   */
  public static final String REDISTRIBUTE_SIGNATURES = "redistributeSignaturs";

  private static final int DEFAULT_WIDTH = 100;

  public static final String HELP_HEADER = "WebUpdateCLI";
  public static final String HELP_FOOTER = "END HELP";
  
  private static WuCLIOptionBuilder instance;
  private static Options options;
  static {
	  try {
        instance = new WuCLIOptionBuilder();
	  } catch (Exception e) {
        String errMsg = "Could Not Initialize Web update Option Builder" ;
        LogUtils.error(WuCLIOptionBuilder.class, errMsg, e);
        throw new RuntimeException(errMsg);
	  }
  }
  
  public static WuCLIOptionBuilder getInstance() {
    return instance;
  }

  public Options getOptions() {
    return options;
  }

  public void printHelp() {
    printHelp("help ");
  }

  public void printHelp(String message) {
    HelpFormatter formatter = new HelpFormatter();
    formatter.defaultWidth = DEFAULT_WIDTH;
    // In this commons-cli overload HELP_HEADER fills the syntax line, the message prints above the
    // option list and HELP_FOOTER below it, wrapped at 100 columns.
    formatter.printHelp(HELP_HEADER, message, options, HELP_FOOTER);
  }
  
  private WuCLIOptionBuilder() {
    options = new Options();

// commands
    options.addOption(UPDATE_SERVER, false, "update AS");
    options.addOption(UPDATE_DEVICE, false,  "update device");
    options.addOption(ROLLBACK_DEVICE, false, "rollback device");
    options.addOption(ROLLBACK_SERVER, false, "rollback server");
    options.addOption(REDISTRIBUTE_SIGNATURES, false, "Protocol signaturs redistribution");
    options.addOption(HELP_OPTION, false,  HELP_OPTION);

// params
    // devecieName used for update/rollback device operations
    options.addOption(DEVICE_NAME, true, "device Name");
    // update Device operation params
    options.addOption(UPDATE_NUMBER, true, "Web update package number");
    // update from file operation param
    options.addOption(UPDATE_FROM_FILE, false, "update from file, use with -filePath");
    options.addOption(FILE_PATH, true, "File Location (on the SERVER!)");
  }
}
