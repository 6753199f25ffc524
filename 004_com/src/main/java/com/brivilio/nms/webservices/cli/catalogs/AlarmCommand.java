/*
 * Holds one parsed alarm command: the chosen action and its table of parameter values.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import java.util.Hashtable;

public class AlarmCommand {

	public enum Actions							{ 	
		LIST_ALL, 
		ALARMS, 
		LICENSE_ALARMS,
		SEND_EVENT,
		ASSIGN_ALARM,
		UNASSIGN_ALARM,
				 	 
		HELP			
	};
	
	Hashtable params = null;
	Actions  action = null;

	/**
	 * The name is upper-cased first, so "list_all" becomes LIST_ALL; a name matching no constant
	 * makes valueOf throw IllegalArgumentException.
	 */
	public void setAction(String actionStr) {
		action =  Actions.valueOf(actionStr.toUpperCase());
	}
	public Hashtable getParams() {
		return params;
	}

	public void setParams(Hashtable params) {
		this.params = params;
	}
}
