/*
 * Command-line tool that records a database backup failure event. main first tries to load custom
 * client certificates, and if that fails it only prints a notice and goes on. It then parses the
 * -eventType and -message options, maps the type name to an ASEventDTO type id, attaches the
 * message and submits the event through EventHelper. Parsing must run before insertion, because
 * insertEvent reads the fields that parsing sets. A missing option or an unknown type ends in an
 * exception that leaves main.
 */
package com.brivilio.nms.events.client.cli;

import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class EventCLIHelper {

    /** parser options */
    private Options options;

    /**
     * Both stay null until initializeEventVars succeeds, and insertEvent dereferences eventType
     * without a null check.
     */
    private String eventType = null;
    private String message = null;

    /** default width */
    private static final int DEFAULT_WIDTH = 100;
    /** CLI header */
    private static final String HELP_HEADER = "EventHelperCLI: ";

    /** Event types for CLI */
    private static final String EVENT_TYPE_DB_INCREMENTAL_BACKUP_FAILED = "IncrementalBackupfailed";
    private static final String EVENT_TYPE_DB_FULL_BACKUP_FAILED = "FullBackupfailed";

    /**
     * Only main creates instances.
     */
    private EventCLIHelper() {
    }

    public static void main(String[] args) throws Exception {
        try {
            // A failure here is not fatal; the program still goes on to parse the arguments and
            // insert the event.
            SecurityUtils.getClientSecurityManager().loadCustomCertificates();
        } catch (Exception e) {
            System.out.println("Cannot load local trust store for SSL comunication");
        }
        EventCLIHelper cli = new EventCLIHelper();
        cli.executeInsertEvent(args);
    }
    
    //********************** ********************** Parsing Options ********************** **********************

    private void executeInsertEvent(String[] args) throws Exception {
    	// Parsing fills eventType and message, and insertion reads them, so this order is
    	// required.
    	initializeEventVars(args);
    	insertEvent();    	
	}
    
    private void initializeEventVars(String[] args) throws Exception {
    	//-eventType 
        options = new Options();
        // The true argument means the option takes a value, as in -eventType FullBackupfailed.
        options.addOption("eventType", true, 
        				  "Type of the event,[" + EVENT_TYPE_DB_INCREMENTAL_BACKUP_FAILED + ", " + EVENT_TYPE_DB_FULL_BACKUP_FAILED + " ]");
        options.addOption("message", true, "Message of the event <\"message\">");

        CommandLineParser parser = new GnuParser();
        CommandLine commandLine = null;

        try {
            // For example, -eventType IncrementalBackupfailed -message "disk full" sets both
            // options; if either one is missing, a ParseException follows.
            commandLine = parser.parse(options, args);
            
            if (commandLine.hasOption("eventType")) {
            	eventType = commandLine.getOptionValue("eventType");
            } else {
                // A missing option is raised as a ParseException so that the same catch block
                // prints the usage text.
                throw new ParseException("option <eventType> was not inserted ");
            }
            
            if (commandLine.hasOption("message")) {
            	message = commandLine.getOptionValue("message");
            } else {
                throw new ParseException("option <message> was not inserted ");
            }

        } catch (ParseException exp) {
            // oops, something went wrong
            printHelp("Parsing failed.  Reason: " + exp.getMessage());
            // The help text has already been printed; the new exception does not carry the
            // ParseException, so its reason appears only in that output.
            throw new Exception("Parsing failed ");
        }
    }    
    //********************** ********************** Insert Event ********************** **********************

	private void insertEvent()throws Exception{
		ASEventDTO eventDTO = new ASEventDTO();
		
		// The match is exact and case-sensitive, so "IncrementalBackupFailed" with a capital F
		// goes to the error branch.
		if(eventType.equals(EVENT_TYPE_DB_INCREMENTAL_BACKUP_FAILED))
			eventDTO.setEventTypeId(ASEventDTO.DB_INCREMENTAL_BACKUP_FAILED);
		else if (eventType.equals(EVENT_TYPE_DB_FULL_BACKUP_FAILED))
			eventDTO.setEventTypeId(ASEventDTO.DB_FULL_BACKUP_FAILED);
		else {
			String msg = "Wrong type of Event was inserted, ignoring request";
			System.out.println(msg);
			throw new Exception(msg);
		}
		
		// The message is stored under PARAM_MESSAGE, which is key 25 in the event parameter map.
		eventDTO.addVarToMap(ASEventDTO.PARAM_MESSAGE, message);
        EventHelper eventHelper = new EventHelper();
		eventHelper.insertASEvent(eventDTO);		
	}

	 /**
	 * Prints out the help
	 * @param msg 
	 */
	public void printHelp(String msg) {
	        HelpFormatter formatter = new HelpFormatter();
	        // The width is set before printing so the usage text wraps at 100 characters.
	        formatter.defaultWidth = DEFAULT_WIDTH;
	        // This prints the options built in initializeEventVars, so the usage lists both
	        // eventType and message with their descriptions.
	        formatter.printHelp(HELP_HEADER, msg, options, "");
	}
	   	
}
