/*
 * Routes a help request to the right printer. No part, MAIN or FULL prints the main help, and the
 * NIC/LAG update name prints the configuration builder's help. Any other name that matches a
 * constant of the given HelpOptions enum goes to the subclass's part printer.
 */
package com.brivilio.nms.webservices.cli.help;

import com.brivilio.nms.webservices.cli.configuration.ConfigurationOptionBuilder;

public abstract class HelpManager {

	/**
	 * This is any one constant of an enum that implements HelpOptions; only its class is used, to
	 * reach all sibling constants.
	 */
	private HelpOptions helpOptions = null;
	
	public HelpManager(HelpOptions helpOptions){
		this.helpOptions = helpOptions;
	}
	
	public void printHelp(String part) {
		HelpOptions selectedPart = null;
		if((part != null && part.equals(HelpOptions.MAIN)) || (part == null) || part.equals(HelpOptions.FULL)) {
			printMainHelp();
		} else {	
			HelpOptions[] vals = helpOptions.getClass().getEnumConstants();
			for (HelpOptions val : vals) {
				if(val.getOption().equals(part)) {
					selectedPart = val;
					break;
				}
			}
			// An unmatched name prints the valid choices and ends the process with status 0.
			if(selectedPart == null) {
				System.out.println("Wrong HELP parameter [" + part + "]. Usage CLI -" + 
						"help" + " -part [MAIN/" 
						+ HelpOptions.FULL + "/" + optionsToString((HelpOptions[])helpOptions.getClass().getEnumConstants()) + "]");
				System.exit(0);
			}
			
			if(part != null && (part.equals(HelpOptions.MAIN) || part.equals(HelpOptions.FULL))) {
				printMainHelp();
			} else if(part != null && part.equals(HelpOptions.UPDATE_NIC_LAG_OPTION)) {
                ConfigurationOptionBuilder.getInstance().printNicsLagsHelp("Update NIC Help");				
			} else {
				printPartHelp(selectedPart);
			}
		}
	}

	protected abstract void printPartHelp(HelpOptions selectedPart);

	protected abstract void printMainHelp();
	
	private String optionsToString(HelpOptions[] optionsEnum) {
		StringBuffer optionsStr = new StringBuffer();
		for (HelpOptions enumOption : optionsEnum) {
			optionsStr.append(enumOption.getOption()).append("/");
		}
		// This strips the trailing slash, so constants A and B give A/B/ and then A/B.
		return optionsStr.toString().substring(0, optionsStr.toString().length() - 1);
	}

}
