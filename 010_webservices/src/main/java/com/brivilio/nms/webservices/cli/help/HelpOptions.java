/*
 * Declares the reserved help part names and the option accessors that each help enum constant
 * implements.
 */
package com.brivilio.nms.webservices.cli.help;

public interface HelpOptions {
	
	public String MAIN = "MAIN";
	
	public String FULL = "FULL";
	
	public String UPDATE_NIC_LAG_OPTION = "UPDATE_NIC_LAG_OPTION";
	
	public String getOption();
	public void setOption(String option);
	
}
