/*
 * Wraps the data-mediation output file formats CSV and BINARY with localized labels. It reuses the
 * ids of OutputFileFormatTypeEnum, so values stored there map onto these UI constants and back.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFileFormatTypeEnum;

public enum OutputFileFormatType {
	CSV(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_FILE_TYPE.CSV"),OutputFileFormatTypeEnum.CSV.getId()), 
	BINARY(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_FILE_TYPE.BINARY"),OutputFileFormatTypeEnum.BINARY.getId());
	
	private final String label;
	private final Integer id;
	
	OutputFileFormatType(String sLabel, Integer id){
    	this.label = sLabel;
		this.id = id;
	}
	
	public String getLabel(){
		return label;
	}
	
	@Override
	public String toString() {
		return label;
	}
	
	public Integer getId(){
		return id;
	}
	/**
	 * Returns the constant's own id. The default branch returns null but is not reached by the two
	 * current constants. A null argument throws NullPointerException in the switch.
	 */
	public static Integer getOutputFileFormatTypeIdByEnum(OutputFileFormatType enumVal){
		Integer res = null;
		switch (enumVal) {
		case CSV:
			return CSV.getId();
		case BINARY:
			return BINARY.getId();
		default:	
			return res;
		}
	}
	
	/**
	 * Unmatched ids return null; a null id throws NullPointerException at equals.
	 */
	public static OutputFileFormatType getOutputFileFormatTypeById(Integer id){
		OutputFileFormatType res = null;
		if(id.equals(CSV.getId())){
			return CSV;
		}else if(id.equals(BINARY.getId())){
			return BINARY;
		}
		return res;
	}

}
