/*
 * Keys for menus held in MonMenusRepository, such as those looked up in DisplayOptionsMenu; each
 * constant is a distinct instance with no state, so keys compare by identity.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

public class MonMenuType {
    public static MonMenuType SHOW_BY = new MonMenuType();
    public static MonMenuType CHART_STYLE = new MonMenuType();
    public static MonMenuType DRILL_DOWN = new MonMenuType();
    public static MonMenuType DISPLAY_OPTIONS = new MonMenuType();
    public static MonMenuType ORDER_DISPLAY_BY = new MonMenuType();
    public static MonMenuType TAB_GRAPHS_LIST = new MonMenuType();
    public static MonMenuType NAME_CONVENTION = new MonMenuType();
    public static MonMenuType BANDWIDTH_UNIT = new MonMenuType();
    public static MonMenuType SHOW_CHART_VALUES = new MonMenuType();

}
