package com.brivilio.nms.webservices.cli.quotaevents;

import java.util.Hashtable;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Parsing CLI arguments
 *
 */
public class QuotaEventsCLIParser {

	private static QuotaEventsOptionBuilder quotaEventsOptionBuilder;
	
	/*
	 * CLI line before any analyze
	 */
    CommandLine commandLine = null;
	
	/**
	 * Parse errors are only printed here, so commandLine stays null and the later parse() call
	 * fails instead.
	 */
	public QuotaEventsCLIParser(String[] args){

		quotaEventsOptionBuilder = QuotaEventsOptionBuilder.getInstance();

		Options options = quotaEventsOptionBuilder.getOptions();
		CommandLineParser parser = new GnuParser();

		try {
			commandLine = parser.parse( options, args);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public QuotaEventsCommand parse() throws ParseException {
	    Hashtable params = new Hashtable();
		
		/*
		 * build command data structure, fill in action/s
		 */
		QuotaEventsCommand command = new QuotaEventsCommand();

		/*
		 * CLI commandLine analyze
		 */
		Option[] all = commandLine.getOptions();
		
   		/* 
		 * take all options of command
		 * if action set command action field, if parameter add vale to table
		 */
		for (Option option : all) {

			// Options are told apart by the marker class set as their type in
			// QuotaEventsOptionBuilder, not by their name.
			if (option.getType() == QuotaEventsOptionBuilder.ACTION.class) {
				command.setAction( option.getOpt());
			}
			else if (option.getType() == QuotaEventsOptionBuilder.PARAMETER.class) {
			    // Keys are upper-cased to match the globalOptions enum names, e.g. "last_days"
			    // becomes "LAST_DAYS"; a repeated parameter keeps its last value.
			    params.put(option.getOpt().toUpperCase(), option.getValue());
			}
		}
		
		// Without any action option the command's action stays null.
		command.setParams( params);
		return command;
	}
}
