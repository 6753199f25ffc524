/*
 * Holds one quota's settings for the monitor. The constructor fixes the id, name, type, direction
 * and limit, which have no setters. The peak window fields are set afterwards and matter only when
 * fullPeriod is false. clone is Object's field-by-field copy, so a clone shares the limit, which
 * is an immutable BigDecimal, as well as the type and direction objects.
 */
package com.brivilio.nms.monitor.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A quota as the monitor sees it: its period type, direction and limit, and the peak window it
 * counts in when it does not cover the full period (hours of the day for a daily quota, days of
 * the week for a monthly one).
 */
public class QuotaDefiner implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private QuotaType quotaType;
	private QuotaDirection quotaDirection;
	private BigDecimal quotaLimit;
	/**
	 * Defaults to true, so a new quota covers its whole period until setFullPeriod(false) is
	 * called.
	 */
	private boolean fullPeriod = true;
	/**
	 * The four daily peak fields default to 0 and are not range-checked here; start and end times
	 * are kept as separate hour and minute values.
	 */
	private int dailyPeakStartHour;
	private int dailyPeakEndHour;
	private int dailyPeakStartMin;
	private int dailyPeakEndMin;
	/**
	 * Defaults to 1, while the monthly peak start and end days default to 0; no setter checks
	 * these values.
	 */
	private int monthlyStartAt = 1;
	private int monthlyPeakStartDay;
	private int monthlyPeakEndDay;

	public QuotaDefiner(int id, String name, QuotaType quotaType, QuotaDirection quotaDirection, BigDecimal quotaLimit) {
		this.id = id;
		this.name = name;
		this.quotaType = quotaType;
		this.quotaDirection = quotaDirection;
		this.quotaLimit = quotaLimit;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public QuotaType getQuotaType() {
		return quotaType;
	}

	public QuotaDirection getQuotaDirection() {
		return quotaDirection;
	}

	public BigDecimal getQuotaLimit() {
		return quotaLimit;
	}

	public boolean isFullPeriod() {
		return fullPeriod;
	}

	public void setFullPeriod(boolean fullPeriod) {
		this.fullPeriod = fullPeriod;
	}

	public int getDailyPeakStartHour() {
		return dailyPeakStartHour;
	}

	public void setDailyPeakStartHour(int dailyPeakStartHour) {
		this.dailyPeakStartHour = dailyPeakStartHour;
	}

	public int getDailyPeakEndHour() {
		return dailyPeakEndHour;
	}

	public void setDailyPeakEndHour(int dailyPeakEndHour) {
		this.dailyPeakEndHour = dailyPeakEndHour;
	}

	public int getDailyPeakStartMin() {
		return dailyPeakStartMin;
	}

	public void setDailyPeakStartMin(int dailyPeakStartMin) {
		this.dailyPeakStartMin = dailyPeakStartMin;
	}

	public int getDailyPeakEndMin() {
		return dailyPeakEndMin;
	}

	public void setDailyPeakEndMin(int dailyPeakEndMin) {
		this.dailyPeakEndMin = dailyPeakEndMin;
	}

	public int getMonthlyStartAt() {
		return monthlyStartAt;
	}

	public void setMonthlyStartAt(int monthlyStartAt) {
		this.monthlyStartAt = monthlyStartAt;
	}

	public int getMonthlyPeakStartDay() {
		return monthlyPeakStartDay;
	}

	public void setMonthlyPeakStartDay(int monthlyPeakStartDay) {
		this.monthlyPeakStartDay = monthlyPeakStartDay;
	}

	public int getMonthlyPeakEndDay() {
		return monthlyPeakEndDay;
	}

	public void setMonthlyPeakEndDay(int monthlyPeakEndDay) {
		this.monthlyPeakEndDay = monthlyPeakEndDay;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
