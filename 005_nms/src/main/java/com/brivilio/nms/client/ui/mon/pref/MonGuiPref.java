/*
 * Holds the monitoring UI preferences as one lazily created shared instance. The constructor loads
 * eight values from the "ui/mon/" node of PreferencesHandler, using the MonPrefConsts keys and the
 * default fields below when a key is absent. Setters change only the in-memory values; nothing is
 * stored until saveUserPreferences writes all eight back and flushes. clone is refused so the
 * single instance cannot be copied.
 */
package com.brivilio.nms.client.ui.mon.pref;

import com.brivilio.nms.client.common.preferences.PreferencesHandler;

public class MonGuiPref {

	/**
	 * Defaults are instance fields, read only by initVariables while the instance is being built.
	 */
	String DIST_CHART_STYLE_DEFAULT = "area";
	String MA_CHART_STYLE_DEFAULT  = "bar";
	String OPEN_GRAPH_ON_DEFAULT = "inBandwidthView";
	String OPEN_REPORT_MODE_DEFAULT = "chart";
	String LEGEND_CONVENTION_DEFAULT = "simple_names";
	String BANDWIDTH_UNIT_DEFAULT = "bytes";
	boolean SHOW_GRID_DEFAULT = false ;
	boolean SHOW_ALL_OTHERS_DEFAULT = false;

	String distChartStyle;
	String maChartStyle;
	String openGraphOn;
	String openReportMode;
	String legendConvention;
	String bandwidthUnit;
	boolean showGrid;
	boolean showAllOthers;

	/**
	 * Assigned once, inside the synchronized getInstance.
	 */
	private static MonGuiPref monPrefObj = null;

	private MonGuiPref() {
		initVariables();
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized MonGuiPref getInstance() {
		if (monPrefObj == null) {
			monPrefObj = new MonGuiPref();
		}
		return monPrefObj;
	}

	/**
	 * Overridden to throw, so a public clone can never produce a second preferences object.
	 */
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	private void initVariables() {
		// A new handler is made on each load and save; both must use the same "ui/mon/" node, or
		// saved values will not be read back.
		PreferencesHandler monPref = new PreferencesHandler("ui/mon/");
		distChartStyle = monPref.getString(MonPrefConsts.DIST_CHART_STYLE_KEY, DIST_CHART_STYLE_DEFAULT);
		maChartStyle = monPref.getString(MonPrefConsts.MA_CHART_STYLE_KEY, MA_CHART_STYLE_DEFAULT);
		openGraphOn = monPref.getString(MonPrefConsts.OPEN_GRAPH_ON_KEY, OPEN_GRAPH_ON_DEFAULT);
		openReportMode = monPref.getString(MonPrefConsts.OPEN_REPORT_MODE_KEY, OPEN_REPORT_MODE_DEFAULT);
		legendConvention = monPref.getString(MonPrefConsts.LEGEND_CONVENTION_KEY, LEGEND_CONVENTION_DEFAULT);
		bandwidthUnit = monPref.getString(MonPrefConsts.BANDWIDTH_UNIT_KEY, BANDWIDTH_UNIT_DEFAULT);
		showGrid = monPref.getBoolean(MonPrefConsts.SHOW_GRID_KEY, SHOW_GRID_DEFAULT);
		showAllOthers = monPref.getBoolean(MonPrefConsts.SHOW_ALL_OTHERS_KEY, SHOW_ALL_OTHERS_DEFAULT);
	}

	/**
	 * Writes every field, changed or not, and calls flushSavings only after all puts.
	 */
	public void saveUserPreferences() {

		PreferencesHandler monPref = new PreferencesHandler("ui/mon/");
		monPref.putString(MonPrefConsts.DIST_CHART_STYLE_KEY, distChartStyle);
		monPref.putString(MonPrefConsts.MA_CHART_STYLE_KEY, maChartStyle);
		monPref.putString(MonPrefConsts.OPEN_GRAPH_ON_KEY, openGraphOn);
		monPref.putString(MonPrefConsts.OPEN_REPORT_MODE_KEY, openReportMode);
		monPref.putString(MonPrefConsts.LEGEND_CONVENTION_KEY, legendConvention);
		monPref.putString(MonPrefConsts.BANDWIDTH_UNIT_KEY, bandwidthUnit);
		monPref.putBoolean(MonPrefConsts.SHOW_GRID_KEY, showGrid);
		monPref.putBoolean(MonPrefConsts.SHOW_ALL_OTHERS_KEY, showAllOthers);
		monPref.flushSavings();
	}

	public String getBandwidthUnit() {
		return bandwidthUnit;
	}

	public String getDistChartStyle() {
		return distChartStyle;
	}

	public String getLegendConvention() {
		return legendConvention;
	}

	public String getMAChartSyle() {
		return maChartStyle;
	}

	public String getOpenGraphOn() {
		return openGraphOn;
	}

	public String getOpenReportMode() {
		return openReportMode;
	}

	public boolean isShowAllOthers() {
		return showAllOthers;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setBandwidthUnit(String bandwidthUnit) {
		this.bandwidthUnit = bandwidthUnit;
	}

	public void setDistChartStyle(String distChartStyle) {
		this.distChartStyle = distChartStyle;
	}

	public void setLegendConvention(String legendConvention) {
		this.legendConvention = legendConvention;
	}

	public void setMaChartStyle(String maChartStyle) {
		this.maChartStyle = maChartStyle;
	}

	public void setOpenGraphOn(String openGraphOn) {
		this.openGraphOn = openGraphOn;
	}

	public void setOpenReportMode(String openReportMode) {
		this.openReportMode = openReportMode;
	}

	public void setShowAllOthers(boolean showAllOthers) {
		this.showAllOthers = showAllOthers;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}
}
