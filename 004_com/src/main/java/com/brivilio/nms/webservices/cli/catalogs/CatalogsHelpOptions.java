package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.webservices.cli.help.HelpOptions;

/**
 * The help parts of the catalogs CLI ("-help -part IFC/SRV_ACT/SP"); the option is the constant's name.
 */
public enum CatalogsHelpOptions implements HelpOptions {
	IFC, SRV_ACT, SP;

	/**
	 * Starts as the constant's name. setOption changes it on the one shared enum constant, for
	 * every user in the process.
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
