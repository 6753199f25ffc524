/*
 * Describes the columns of two client device tables, a device table and an OS table. Each constant
 * holds its index in both tables and a display label, and -1 marks a column that one table lacks.
 */
package com.brivilio.nms.client.ui.catalogs.views.client_device;

public enum ClientDeviceColumnType {
	ID(0,-1,"Client device id"),
	IDOS (-1,0,"Client device OS id"),
	Class(1,-1,"Class"),
	Vendor(2,-1,"Vendor"),
	Model(3,-1,"Model"),
	OS(-1,1,"OS Name"),
	OsFullVersion(-1,2,"OS Full Version"),
	OsMajorVersion(-1,3,"Os Major Version"),
	GeneralInfo1(4,4,"General Info 1"),
	GeneralInfo2(5,5,"General Info 2");
	
	
	private final int columnNumber;
	private final int columnNumberOs;
	private final String label;
	
	
	private ClientDeviceColumnType(int columnNumber,int columnNumberOs,String label) {
		this.columnNumber = columnNumber;
		this.columnNumberOs=columnNumberOs;
		this.label = label;
	}
	
	public int getColumnNumber(boolean isOs) {
		if(isOs) return columnNumberOs;
		return columnNumber;
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Linear scan in declaration order that returns null when nothing matches. For example,
	 * getByColumnNum(-1, false) returns IDOS, because -1 equals IDOS's device-table index and IDOS
	 * precedes OS.
	 */
	public static ClientDeviceColumnType getByColumnNum(int colNum,boolean isOs) {
		for (ClientDeviceColumnType c : ClientDeviceColumnType.values()) {
			if(c.getColumnNumber(isOs) == colNum) return c;
		}
		return null;
	}
	
	public String toString(){
		return label;
	}
	
	/**
	 * Array order matches the indexes, so position i holds the constant whose
	 * getColumnNumber(isOs) is i, for i from 0 to 5.
	 */
	public static ClientDeviceColumnType[] getColumns(boolean isOs){
		if(isOs){
			return new ClientDeviceColumnType[]{IDOS,OS,OsFullVersion,OsMajorVersion,GeneralInfo1,GeneralInfo2};
		}else{
			return new ClientDeviceColumnType[]{ID,Class,Vendor,Model,GeneralInfo1,GeneralInfo2};
		}
	}

}
