/*
 * Holds the parsed command: one action and a table of parameter values. The web-service client
 * reads both fields directly.
 */
package com.brivilio.nms.webservices.cli.quotaevents;

import java.util.Hashtable;

public class QuotaEventsCommand {

	public enum Actions {
		LIST,
		HELP
	}
	
	Hashtable params = null;
	Actions action = null;
	
	/******** Setter / Getter *********/
	public void setAction(String actionStr) {
		// Matching ignores case, so "list" maps to LIST. An unknown name makes valueOf throw
		// IllegalArgumentException.
		action = Actions.valueOf( actionStr.toUpperCase());
	}

	public Hashtable getParams() {
		return params;
	}
	public void setParams(Hashtable params) {
		this.params = params;
	}
}
