package com.brivilio.nms.client.ui.report.view.wiz.mgr;

import com.brivilio.nms.client.data.report.RptScheduleDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;

/**
 * Buffers schedule fields for the wizard and writes them all back to the RptScheduleDef at once.
 */
public class ScheduleMgr implements WizMgrI {
	
	private RptScheduleDef def;
	private String sEmailAddr;
	/**
	 * These defaults are overwritten by initVars from the def in the constructor.
	 */
	private int iScheduleMode = 3;
	private int iReportFormat = 3;
	private int iPeriodicUnit = 2;
	private int iHour = 0;
	private int iMinute = 0;
	private int iYear = 0;
	private int iMonth = 1;
	private int iDay = 1;
	private int iDayOfWeek = 1;
	private GraphDef graphDef = null;
		
	public ScheduleMgr(Object def,GraphDef graphDef) {
		this.def = (RptScheduleDef) def;
		this.graphDef = graphDef;
		initVars();
	}
	
	private void initVars() {
		
		iScheduleMode = def.getScheduleMode();
		sEmailAddr = def.getEmail();
		iReportFormat = def.getReportFormat();
		iPeriodicUnit = def.getPeriodicUnit(); 
		iHour = def.getHour();
		iMinute = def.getMinute();
		iYear = def.getYear();
		iMonth = def.getMonth();
		iDay = def.getDay();
		iDayOfWeek = def.getDayOfWeek();
	}
	
	public void mgrToDef() {
		def.setScheduleMode(iScheduleMode);
		def.setEmail(sEmailAddr);
		def.setReportFormat(iReportFormat);
		def.setPeriodicUnit(iPeriodicUnit);
		// Date and time are written together through one setTime call, then the weekday
		// separately.
		def.setTime(iYear,iMonth,iDay,iHour,iMinute);
		def.setDayOfWeek(iDayOfWeek);
	}

	/**
	 * @return the sEmailAddr
	 */
	public String getEmail() {
		return sEmailAddr;
	}

	/**
	 * @param emailAddr the sEmailAddr to set
	 */
	public void setEmail(String emailAddr) {
		sEmailAddr = emailAddr;
	}

	/**
	 * @param iReportFormat the iReportFormat to set
	 */
	public void setReportFormat(int iReportFormat) {
		this.iReportFormat = iReportFormat;
	}

	/**
	 * @return the iReportFormat
	 */
	public int getReportFormat() {
		return iReportFormat;
	}

	/**
	 * @param scheduleMode the iScheduleMode to set
	 */
	public void setScheduleMode(int scheduleMode) {
		iScheduleMode = scheduleMode;
	}
	
	/**
	 * @return the iScheduleMode
	 * USES THE 3 MODE_ CONSTANTS
	 */
	public int getScheduleMode() {
		return iScheduleMode;
	}

	/**
	 * @return the iPeriodicUnit
	 * USES THE 4 UNITS CONSTANTS
	 */
	public int getPeriodicUnit() {
		return iPeriodicUnit;
	}

	/**
	 * @param periodicUnit the iPeriodicUnit to set
	 */
	public void setPeriodicUnit(int periodicUnit) {
		iPeriodicUnit = periodicUnit;
	}
	
	public void setTime(int iYear, int iMonth, int iDay,int iHour,int iMinute) {		
		this.iYear = iYear;
		this.iMonth = iMonth;
		this.iDay = iDay;
		this.iHour = iHour;
		this.iMinute = iMinute;
	}

	/**
	 * @return the iYear
	 */
	public int getYear() {
		return iYear;
	}

	/**
	 * @return the iMonth
	 */
	public int getMonth() {
		return iMonth;
	}

	/**
	 * @return the iDay
	 */
	public int getDay() {
		return iDay;
	}

	/**
	 * @return the iHour
	 */
	public int getHour() {
		return iHour;
	}

	/**
	 * @return the iMinute
	 */
	public int getMinute() {
		return iMinute;
	}

	/**
	 * @return the iDayOfWeek
	 */
	public int getDayOfWeek() {
		return iDayOfWeek;
	}

	/**
	 * @param iDayOfWeek the iDayOfWeek to set
	 */
	public void setDayOfWeek(int iDayOfWeek) {
		this.iDayOfWeek = iDayOfWeek;
	}

	public GraphDef getGraphDef(){
		return graphDef;
	}

	
}
