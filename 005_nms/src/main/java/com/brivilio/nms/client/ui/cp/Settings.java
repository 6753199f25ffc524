/*
 * Fixed set of four column types, with static checks sorting them into groups: SP is a condition
 * type, CP an action type, and NAME and DESCR are id types.
 */
package com.brivilio.nms.client.ui.cp;

/**
 * Column types and their categories.
 */

final class Settings {
	private static final ColumnType[] COLUMN_TYPES = {ColumnType.NAME, ColumnType.DESCR, ColumnType.SP, ColumnType.CP};

	/**
	 * Returns the shared array itself, so callers must not modify it.
	 */
	public static ColumnType[] getColumnTypes(){
		return COLUMN_TYPES;
	}
	
	public static boolean isConditionType(ColumnType t){
		return t.equals(ColumnType.SP);
	}
	
	public static boolean isActionType(ColumnType t){
		return t.equals(ColumnType.CP);
	}

	public static boolean isIdType(ColumnType t){
		return (t.equals(ColumnType.NAME) || t.equals(ColumnType.DESCR));
	}
}
