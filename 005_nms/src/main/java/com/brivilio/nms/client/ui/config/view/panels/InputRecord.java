/*
 * Mutable holder for one input-record condition: a record type, a field name, an integer operator
 * code and a value stored either as an int or as a string, with plain getters and setters and no
 * checks.
 */
package com.brivilio.nms.client.ui.config.view.panels;

public class InputRecord {
	private String recordType;
	private String fieldName;
	private int operator;
	private int intValue;
	private String strValue;
	
	public InputRecord () {
		// Defaults are empty strings, operator 0 and int value 0.
		this ("", "", 0, 0);
	}
	
	public InputRecord (String recordType, String fieldName, int operator, int value) {
		this.recordType = recordType;
		this.fieldName = fieldName;
		this.operator = operator;
		intValue = value;
		// In the int form the string slot is set to "".
		strValue = "";
	}
	
	public InputRecord (String recordType, String fieldName, int operator, String value) {
		this.recordType = recordType;
		this.fieldName = fieldName;
		this.operator = operator;
		// In the string form the int slot is set to -1, and no field records which of the two
		// forms was used.
		intValue = -1;
		strValue = value;
	}
	
	public String getRecordType() {
		return recordType;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
	public int getOperator() {
		return operator;
	}
	
	public int getFieldIntValue() {
		return intValue;
	}
	
	public String getFieldStrValue() {
		return strValue;
	}
	
	public void setRecordType(String recType) {
		recordType = recType;
	}
	
	public void setFieldName(String fName) {
		fieldName = fName;
	}
	
	public void setOperator(int op) {
		operator = op;
	}
	
	public void setFieldIntValue(int value) {
		intValue = value;
	}
	
	public void setFieldStrValue(String val) {
		strValue = val;
	}
	
}
