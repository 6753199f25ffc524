/*
 * Parses command-line arguments against the shared AlarmsOptionBuilder options and sorts the
 * recognised options into one action and a table of parameter values. Parsing happens in the
 * constructor; parse() only splits the result.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import java.util.Hashtable;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class AlarmsCLIParser  {
	CommandLine commandLine = null;
	private static AlarmsOptionBuilder alarmsOptionBuilder;
	
	public AlarmsCLIParser(String[] args) {
		// create the command line parser
		alarmsOptionBuilder = AlarmsOptionBuilder.getInstance();
		Options options = alarmsOptionBuilder.getOptions();
	    CommandLineParser parser = new GnuParser();
	    // On a ParseException the trace is printed and commandLine stays null; parse() needs it
	    // set.
	    try {
	        // parse the command line arguments
	        commandLine =parser.parse( options, args );
	    }
	    catch( ParseException e ) {
	        e.printStackTrace();
	    }
	}
	
    public AlarmCommand parse()  throws ParseException {
    	
    	Hashtable params = new Hashtable();
    	AlarmCommand command = new AlarmCommand();
    	
    	// split options into the action and its parameters
        Option[] all = commandLine.getOptions();
        for(Option option : all) {
        	
        	// The option type is the marker class assigned by AlarmsOptionBuilder; if several
        	// actions are given, the last one processed wins.
        	if(option.getType() == AlarmsOptionBuilder.ACTION.class) {
        		command.setAction(option.getOpt());
        	}
        	else if(option.getType() == AlarmsOptionBuilder.PARAMETER.class) {
        			// Keys are upper-cased, so device_name is stored as DEVICE_NAME and ipAddress
        			// as IPADDRESS.
        			params.put(option.getOpt().toUpperCase(), option.getValue());
        	}
        }
        command.setParams(params);
        return command;
    }    
}
