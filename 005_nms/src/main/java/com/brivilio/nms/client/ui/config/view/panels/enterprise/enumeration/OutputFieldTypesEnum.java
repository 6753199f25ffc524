/*
 * Labels data-mediation output field types by how many source fields they draw on, with ids 0, 1
 * and 2. It converts between constant, localized label and id.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum OutputFieldTypesEnum {
	NO_SOURCE_FIELD(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_FIELD_TYPE.NO_SOURCE"), 0), 
	SINGLE_SOURCE_FIELD(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_FIELD_TYPE.SINGLE_SOURCE"), 1), 
	MULTI_SOURCE_FIELD(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_FIELD_TYPE.MULTI_SOURCE"), 2);
	
	private final String label;
	private final Integer id;

	OutputFieldTypesEnum(String label, Integer id)
	{
		this.label = label;
		this.id = id;
	}
	
	public String getLabel(){
		return label;
	}
	
	@Override
	public String toString(){
		return label;
	}

	public Integer getId(){
		return id;
	}

	/**
	 * Unboxes the constant's id to int; a null argument throws NullPointerException.
	 */
	public static int getOutputFieldTypeIdByEnum(OutputFieldTypesEnum enumN){
		return enumN.getId();
	}

	/**
	 * Matches against the localized labels, so the input must come from getLabel or toString in
	 * the same locale. An unmatched label returns 0, the same id as NO_SOURCE_FIELD, so the two
	 * cases cannot be told apart. A null label throws NullPointerException.
	 */
	public static int getOutputFieldTypeIdByName(String label){
		if (label.equals(NO_SOURCE_FIELD.getLabel())){
			return NO_SOURCE_FIELD.getId();
		} else if (label.equals(SINGLE_SOURCE_FIELD.getLabel())){
			return SINGLE_SOURCE_FIELD.getId();
		} else if (label.equals(MULTI_SOURCE_FIELD.getLabel())){
			return MULTI_SOURCE_FIELD.getId();
		}
		return 0;
	}
	
	/**
	 * Ids outside 0 to 2 return null; a null id throws NullPointerException at intValue.
	 */
	public static OutputFieldTypesEnum getOutputFieldTypeById(Integer id){
		if(id.intValue() == 0)return NO_SOURCE_FIELD;
		if(id.intValue() == 1)return SINGLE_SOURCE_FIELD;
		if(id.intValue() == 2)return MULTI_SOURCE_FIELD;
		return null;
	}
}
