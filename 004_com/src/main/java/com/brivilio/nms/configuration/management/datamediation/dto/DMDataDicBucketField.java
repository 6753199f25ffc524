/*
 * Describes one field of a data-dictionary bucket: its name, data type, formats, default length,
 * allowed operations and usable/deprecated flags. It also has helpers that classify a data-type
 * string as numeric or string. The numeric test is a prefix match on "UINT" or "INT", so "UINT32"
 * and "INT8" count as numeric. The string test is an exact match on "String".
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.beans.Transient;
import java.io.Serializable;
import java.util.List;

public class DMDataDicBucketField implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String defultFormat;
	private String[] allFormats;
	private boolean isUsable;
	private String dataType;
	private List<String> validOperationsList;
	private Integer defaultAttrLength;
	private boolean isDeprecated;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefultFormat() {
		return defultFormat;
	}

	public void setDefultFormat(String defultFormat) {
		this.defultFormat = defultFormat;
	}

	public String[] getAllFormats() {
		return allFormats;
	}

	public void setAllFormats(String[] allFormats) {
		this.allFormats = allFormats;
	}

	public boolean isUsable() {
		return isUsable;
	}

	public void setUsable(boolean isUsable) {
		this.isUsable = isUsable;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	/**
	 * Reads the dataType field, so it throws NullPointerException if the type was never set.
	 * java.beans.Transient flags this derived value so bean encoders skip it.
	 */
	@Transient
	public boolean isNumeric(){
		if(dataType.startsWith("UINT") || dataType.startsWith("INT")){
			return true;
		}else{
			return false;
		}
		
	}
	/**
	 * Static form of isNumeric for a raw type string. The match is case-sensitive, so "uint32"
	 * returns false, and a null argument throws NullPointerException.
	 */
	public static boolean isFieldNumeric(String dataTypeStr){
		if(dataTypeStr.startsWith("UINT") || dataTypeStr.startsWith("INT")){
			return true;
		}else{
			return false;
		}
		
	}
	/**
	 * Exact, case-sensitive comparison: "string" or "String32" both return false. A null argument
	 * throws NullPointerException.
	 */
	public static boolean isFieldString(String dataTypeStr){
		if(dataTypeStr.equals("String")){
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * Paired with getValidOperationsList, but the names differ, so bean introspection treats them
	 * as two separate properties.
	 */
	public void setValidOperations(List<String> validOperationsList) {
		this.validOperationsList = validOperationsList;
	}

	public List<String> getValidOperationsList() {
		return validOperationsList;
	}

	public Integer getDefaultAttrLength() {
		return defaultAttrLength;
	}

	public void setDefaultAttrLength(Integer defaultAttrLength) {
		this.defaultAttrLength = defaultAttrLength;
	}

	public boolean isDeprecated() {
		return isDeprecated;
	}

	public void setDeprecated(boolean isDeprecated) {
		this.isDeprecated = isDeprecated;
	}

}
