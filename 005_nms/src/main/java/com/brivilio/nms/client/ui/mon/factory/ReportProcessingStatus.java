/*
 * Mutable data-status string, initially "in process"; ReportPanel synchronizes and notifies on it.
 */
package com.brivilio.nms.client.ui.mon.factory;

public class ReportProcessingStatus 
{
	String dataStatus = "in process";

	public String getDataStatus() {
		return dataStatus;
	}

	public void setDataStatus(String dataStatus) {
		this.dataStatus = dataStatus;
	}
	
	
}
