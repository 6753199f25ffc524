/*
 * Carries a data-export configuration string plus a flag recording whether it changed.
 * setDataExportConfig does not touch the flag, so the flag must be set explicitly.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;

public class DataMediationGenTopicDTO implements Serializable{
	
	private static final long serialVersionUID = 8998725605709115109L;
	private String dataExportConfig;
	private boolean isDataExportConfigChanged;
	
	/**
	 * Calls resetChanges so a new instance starts as unchanged.
	 */
	public DataMediationGenTopicDTO() {
		resetChanges();
	}
	
	public void resetChanges(){
		isDataExportConfigChanged = false;
	
	}
	
	/**
	 * Aggregate change check; the export-config flag is the only input.
	 */
	public boolean hasChanged(){
		return  isDataExportConfigChanged();
	}
	
	public boolean isDataExportConfigChanged() {
		return isDataExportConfigChanged;
	}

	public void setDataExportConfigChanged(boolean isDataExportConfigChanged) {
		this.isDataExportConfigChanged = isDataExportConfigChanged;
	}
	
	public String getDataExportConfig() {
		return dataExportConfig;
	}

	public void setDataExportConfig(String dataExportConfig) {
		this.dataExportConfig = dataExportConfig;
	}

	
	@Override
	public String toString() {
		// Produces text such as DataMediationGenTopicDTO [dataExportConfig=[x,
		// isDataExportConfigChanged=false]]; a null config prints as null.
		StringBuilder builder = new StringBuilder();
		builder.append("DataMediationGenTopicDTO [dataExportConfig=[");
		builder.append(dataExportConfig);
		builder.append(", isDataExportConfigChanged=");
		builder.append(isDataExportConfigChanged);
		builder.append("]]");
		return builder.toString();
	}

	

	
}
