/*
 * Lists the column kinds as a closed set of constants: each one is a distinct instance with no
 * state, and ColumnType compares them by reference with ==. The class has no access modifier, so
 * only this package can name it. REF marks columns that carry a RefType, and ColumnType's
 * constructor enforces that pairing.
 */
package com.brivilio.nms.client.ui.policy;

/**
* Column type type. 
*/
final class ColumnTypeType {
    public final static ColumnTypeType NAME = new ColumnTypeType();
    public final static ColumnTypeType ASSIGNED_ALARMS = new ColumnTypeType();
    public final static ColumnTypeType REF = new ColumnTypeType();
    public final static ColumnTypeType STATUS = new ColumnTypeType();
    public final static ColumnTypeType DIRECTION = new ColumnTypeType();
	public final static ColumnTypeType ACCESS = new ColumnTypeType();
    public final static ColumnTypeType SERVICE_PLAN = new ColumnTypeType();
    public final static ColumnTypeType TETHERING = new ColumnTypeType();
    public final static ColumnTypeType NEXT_HOP_AS = new ColumnTypeType();
    public final static ColumnTypeType DESTINATION_AS = new ColumnTypeType();
    public final static ColumnTypeType SRC_AS_PATH = new ColumnTypeType();
    public final static ColumnTypeType REPORTING = new ColumnTypeType();
    public final static ColumnTypeType CONGESTION_STATE = new ColumnTypeType();
}
