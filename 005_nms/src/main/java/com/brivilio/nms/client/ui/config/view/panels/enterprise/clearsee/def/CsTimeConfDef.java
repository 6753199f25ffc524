/*
 * Holds one system's time settings for the GUI: weekend days, weekday and weekend busy hours and
 * work hours, each a comma-separated string with its own activation-date string, plus an id and a
 * CsState edit state. Converters such as Dto2CsSystem build it with state CLEAN. toDirty and
 * toDeleted advance the state, and clone copies every field into a new instance.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

public class CsTimeConfDef {

	private Integer id;
	/**
	 * These defaults apply only through the no-arg and id constructors; the full constructor
	 * overwrites every field, including with null.
	 */
	private String weekendDays = "7,1";
	private String weekendActDate = null;
	private String BH_WeekDays = "9,10,11,16,17,18,19,20,21";
	private String BH_Weekend = "11,12,13,14,15,16";
	private String BH_hours_ActDate = null;
	private String WH_hours = "9,10,11,12,13,14,15,16";
	private String WH_hours_ActDate = null;
	
	private CsState state = CsState.NEW;
	
	public CsTimeConfDef() {
		
	}
	public CsTimeConfDef(int id) {
		super();
		this.id = id;
	}
	public CsTimeConfDef(Integer id, String weekendDays,
			String weekendActDate, String BH_WeekDays, String BH_Weekend,
			String BH_hoursActDate, String WH_Hours, String WH_HoursActDate, CsState state) {
		this.id = id;
		this.weekendDays = weekendDays;
		this.weekendActDate = weekendActDate;
		this.BH_WeekDays = BH_WeekDays;
		this.BH_Weekend = BH_Weekend;
		this.BH_hours_ActDate = BH_hoursActDate;
		this.WH_hours = WH_Hours;
		this.WH_hours_ActDate = WH_HoursActDate;
		this.state = state;
	}
	
	/**
	 * Rebuilds through the id constructor, so a null id, as the no-arg constructor leaves it,
	 * throws NullPointerException inside the try and surfaces as CloneNotSupportedException. The
	 * String fields are shared references, and the state is whatever CsState.cloneState returns.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		try {
			
			CsTimeConfDef cloned = new CsTimeConfDef(getId().intValue());
			cloned.weekendDays = getWeekendDays();
			cloned.weekendActDate = getWeekendActDate();
			cloned.BH_WeekDays = getBH_WeekDays();
			cloned.BH_Weekend = getBH_Weekend();
			cloned.BH_hours_ActDate = getBH_hours_ActDate();
			cloned.WH_hours = getWH_hours();
			cloned.WH_hours_ActDate = getWH_hours_ActDate();
			cloned.cloneState(getState().cloneState());
			return cloned;
		} catch (Throwable e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
	}
	
	/**
	 * Replaces the state with the one its toDeleted transition yields and returns this so calls
	 * can chain; toDirty works the same way.
	 */
	public CsTimeConfDef toDeleted(){
		state = state.toDeleted();
		return this;
	}
	public CsTimeConfDef toDirty(){
		state = state.toDirty();
		return this;
	}
	/**
	 * Used only by clone to install the cloned state on the new instance.
	 */
	private void cloneState(CsState state){
		this.state = state;
	}
	
	public Integer getId() {
		return id;
	}
	public String getWeekendDays() {
		return weekendDays;
	}
	public String getWeekendActDate() {
		return weekendActDate;
	}
	public String getBH_WeekDays() {
		return BH_WeekDays;
	}
	public String getBH_Weekend() {
		return BH_Weekend;
	}
	public String getBH_hours_ActDate() {
		return BH_hours_ActDate;
	}
	public String getWH_hours() {
		return WH_hours;
	}
	public String getWH_hours_ActDate() {
		return WH_hours_ActDate;
	}
	public CsState getState() {
		return state;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setWeekendDays(String weekendDays) {
		this.weekendDays = weekendDays;
	}
	public void setWeekendActDate(String weekendActDate) {
		this.weekendActDate = weekendActDate;
	}
	public void setBH_WeekDays(String BH_WeekDays) {
		this.BH_WeekDays = BH_WeekDays;
	}
	public void setBH_Weekend(String BH_Weekend) {
		this.BH_Weekend = BH_Weekend;
	}
	public void setBH_hours_ActDate(String BH_hours_ActDate) {
		this.BH_hours_ActDate = BH_hours_ActDate;
	}
	public void setWH_hours(String WH_hours) {
		this.WH_hours = WH_hours;
	}
	public void setWH_hours_ActDate(String WH_hours_ActDate) {
		this.WH_hours_ActDate = WH_hours_ActDate;
	}
	public void setState(CsState state) {
		this.state = state;
	}
}
