/*
 * Carries a raw ArrayList of reports with no element type, stored by reference; it stays null
 * until setReports is called.
 */
package com.brivilio.nms.reporting.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class CRContentDTO implements Serializable {

	ArrayList reports = null;

	public ArrayList getReports() {
		return reports;
	}

	public void setReports(ArrayList reports) {
		this.reports = reports;
	}

}
