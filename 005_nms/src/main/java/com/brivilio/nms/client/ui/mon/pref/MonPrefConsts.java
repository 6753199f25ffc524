package com.brivilio.nms.client.ui.mon.pref;

/**
 * Key strings under which MonGuiPref reads and writes each of its eight stored preferences.
 * Changing a value means settings saved under the old key are no longer read.
 */
public class MonPrefConsts {
	public static final String DIST_CHART_STYLE_KEY = "dist_chart_style";
	public static final String MA_CHART_STYLE_KEY = "ma_chart_style";
	public static final String OPEN_GRAPH_ON_KEY = "open_graph_on";
	public static final String OPEN_REPORT_MODE_KEY = "open_report_mode";
	public static final String LEGEND_CONVENTION_KEY = "legend_convention";
	public static final String BANDWIDTH_UNIT_KEY = "bandwidth_unit";
	public static final String SHOW_GRID_KEY = "show_grid";
	public static final String SHOW_ALL_OTHERS_KEY = "show_all_others";

	
}
