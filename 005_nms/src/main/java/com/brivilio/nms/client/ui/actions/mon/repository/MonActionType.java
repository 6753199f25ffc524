/*
 * Defines identity-only tokens that name each fixed monitor-graph action. Each constant is a
 * distinct instance with no state, and callers tell them apart only by reference (==), as
 * MonActionsRepository.getAction does.
 */
package com.brivilio.nms.client.ui.actions.mon.repository;

public class MonActionType {


    /**
     * A new constant is only useful once MonActionsRepository.getAction has a branch for it.
     * Without that branch, passing it to getAction throws IllegalArgumentException.
     */
    public static MonActionType PRINT_MON = new MonActionType();
    public static MonActionType CLOSE_MON = new MonActionType();
   	public static MonActionType STOP_UPDATE = new MonActionType();
   	public static MonActionType BACKWARD = new MonActionType();
   	public static MonActionType FORWARD = new MonActionType();
   	public static MonActionType SAVE = new MonActionType();
   	public static MonActionType RELOAD = new MonActionType();
   	public static MonActionType ADD_TO_FV = new MonActionType();
   	public static MonActionType ADD_TO_REPORTS = new MonActionType();
   	public static MonActionType EXPORT = new MonActionType();
   	public static MonActionType EXPORT_TO_CLI = new MonActionType();
   	public static MonActionType CHART_TABLE = new MonActionType();
   	public static MonActionType SHOW_ALL_OTHERS = new MonActionType();
   	public static MonActionType SHOW_VALUES_IN_LEGENDS = new MonActionType();
   	public static MonActionType SHOW_FULL_XNAMES_IN_STACK_BARS = new MonActionType();
   	public static MonActionType SHOW_LEGENDS = new MonActionType();
   	public static MonActionType SHOW_GRID = new MonActionType();
   	public static MonActionType FULL_REG_SCREEN = new MonActionType();
   	public static MonActionType PROPERTIES = new MonActionType();
   	public static MonActionType TILE = new MonActionType();
   	public static MonActionType CASCADE = new MonActionType();
   	public static MonActionType PREFERENCES = new MonActionType();
   	public static MonActionType ERRORS_LOG = new MonActionType();
   	public static MonActionType MORE_POINTS = new MonActionType();
	public static MonActionType LESS_POINTS = new MonActionType();

}
