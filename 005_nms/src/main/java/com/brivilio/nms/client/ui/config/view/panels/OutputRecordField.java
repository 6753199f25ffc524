package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.DM14ObfuscationEnum;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.DM14OutputFieldOperatorEnum;

public class OutputRecordField {
	private String fieldName;
	private DM14OutputFieldOperatorEnum operator;
	private String inputRecordType;
	/**
	 * Name of the chosen input field, read and written through getFieldNameSelected and
	 * setFieldNameSelected.
	 */
	private String fieldSelected; 
	private String outputFormat;
	private DM14ObfuscationEnum obfuscation;		
	private boolean enableExport;
	private boolean fieldPersistent;

	public OutputRecordField () {
		// Starts with an empty name and the defaults of the one-argument constructor.
		this (new String ());
	}
	
	public OutputRecordField (String name) {
		this (name, DM14OutputFieldOperatorEnum.COPY, "", "", " ", DM14ObfuscationEnum.HASH, true, false);
	}
	
	public OutputRecordField (String fieldName, DM14OutputFieldOperatorEnum operator, String inputRecordType, 	
			String fieldSelected, String outputFormat, DM14ObfuscationEnum obfuscation,
			boolean enableExport, boolean fieldPersistent) {
		this.fieldName = fieldName;
		this.operator = operator;
		this.inputRecordType = inputRecordType;
		this.fieldSelected = fieldSelected;
		this.outputFormat = outputFormat;
		this.obfuscation = obfuscation;
		this.enableExport = enableExport;
		this.fieldPersistent = fieldPersistent;
	}
	
	public String getName () {
		return fieldName;
	}
	
	public void setName (String fieldName) {
		this.fieldName = fieldName;
	}
	
	public DM14OutputFieldOperatorEnum getOperator () {
		return operator;
	}
	
	public void setOperator (DM14OutputFieldOperatorEnum operator) {
		this.operator = operator;
	}
	
	public String getInputRecordType () {
		return inputRecordType;
	}
	
	public void setInputRecordType (String inputRecordType) {
		this.inputRecordType = inputRecordType;
	}
	
	public String getFieldNameSelected () {
		return fieldSelected;
	}
	
	public void setFieldNameSelected (String fieldSelected) {
		this.fieldSelected = fieldSelected;
	}
	
	public String getOutputFormat () {
		return outputFormat;
	}
	
	public void setOutputFormat (String outputFormat) {
		this.outputFormat = outputFormat;
	}
	
	public DM14ObfuscationEnum getObfuscation () {
		return obfuscation;
	}
	
	public void setObfuscation (DM14ObfuscationEnum obfuscation) {
		this.obfuscation = obfuscation;
	}
	
	/**
	 * Boxes the primitive flag, so the result is never null.
	 */
	public Boolean getEnableExport () {
		return enableExport;
	}
	
	public void setEnableExport (boolean enableExport) {
		this.enableExport = enableExport;
	}
	
	 /**
	  * Boxes the primitive flag, so the result is never null.
	  */
	 public Boolean getFieldPersistent () {
		 return fieldPersistent;
	 }
	 
	 public void setFieldPersistent (boolean fieldPersistent) {
		 this.fieldPersistent = fieldPersistent;
	 }
	
}
