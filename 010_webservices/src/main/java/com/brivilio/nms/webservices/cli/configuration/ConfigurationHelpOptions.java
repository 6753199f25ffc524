package com.brivilio.nms.webservices.cli.configuration;

import com.brivilio.nms.webservices.cli.help.HelpOptions;

/**
 * The help parts of the configuration CLI ("-help -part DM_GLOBAL_TRIGGER_TIMEOUT/DM_FIELD_EXTENTION"); the option is the constant's name.
 */
public enum ConfigurationHelpOptions implements HelpOptions {
	DM_GLOBAL_TRIGGER_TIMEOUT, DM_FIELD_EXTENTION;

	/**
	 * Starts as the constant's name. Each constant is one shared instance, so setOption changes
	 * the option for every caller.
	 */
	private String option = name();

	@Override
	public String getOption() {
		return option;
	}

	@Override
	public void setOption(String option) {
		this.option = option;
	}
}
