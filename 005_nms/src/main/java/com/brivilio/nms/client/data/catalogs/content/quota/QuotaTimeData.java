/*
 * Mutable holder for a quota's time window: a monthly start, a sliding day count, a monthly peak
 * day range and a daily peak time range, plus two flags. Both flags start true and every number
 * starts at zero. Setters store any int as given, with no range checks, so an hour of 25 is kept.
 */
package com.brivilio.nms.client.data.catalogs.content.quota;

public class QuotaTimeData {
	private int monthlystartAt = 0;
	private int slidingNumOfDays = 0;
	private int monthlyPeakStartDay = 0;
	private int monthlyPeakEndDay = 0;
	private int dailyPeakStartHour = 0;
	private int dailyPeakStartMin = 0;
	private int dailyPeakEndHour = 0;
	private int dailyPeakEndMin = 0;
	private boolean dailyAllDay = true;
	private boolean monthlyAllMonth = true;

	public boolean isDailyAllDay() {
		return dailyAllDay;
	}

	public void setDailyAllDay(boolean dailyAllDay) {
		this.dailyAllDay = dailyAllDay;
	}

	public boolean isMonthlyAllMonth() {
		return monthlyAllMonth;
	}

	public void setMonthlyAllMonth(boolean monthlyAllMonth) {
		this.monthlyAllMonth = monthlyAllMonth;
	}

	public int getDailyPeakEndHour() {
		return dailyPeakEndHour;
	}

	public void setDailyPeakEndHour(int dailyPeakEndHour) {
		this.dailyPeakEndHour = dailyPeakEndHour;
	}

	public int getDailyPeakEndMin() {
		return dailyPeakEndMin;
	}

	public void setDailyPeakEndMin(int dailyPeakEndMin) {
		this.dailyPeakEndMin = dailyPeakEndMin;
	}

	public int getDailyPeakStartHour() {
		return dailyPeakStartHour;
	}

	public void setDailyPeakStartHour(int dailyPeakStartHour) {
		this.dailyPeakStartHour = dailyPeakStartHour;
	}

	public int getDailyPeakStartMin() {
		return dailyPeakStartMin;
	}

	public void setDailyPeakStartMin(int dailyPeakStartMin) {
		this.dailyPeakStartMin = dailyPeakStartMin;
	}

	public int getMonthlyPeakEndDay() {
		return monthlyPeakEndDay;
	}

	public void setMonthlyPeakEndDay(int monthlyPeakEndDay) {
		this.monthlyPeakEndDay = monthlyPeakEndDay;
	}

	public int getMonthlyPeakStartDay() {
		return monthlyPeakStartDay;
	}

	public void setMonthlyPeakStartDay(int monthlyPeakStartDay) {
		this.monthlyPeakStartDay = monthlyPeakStartDay;
	}

	public int getMonthlystartAt() {
		return monthlystartAt;
	}

	public void setMonthlystartAt(int monthlystartAt) {
		this.monthlystartAt = monthlystartAt;
	}

	public int getSlidingNumOfDays() {
		return slidingNumOfDays;
	}

	public void setSlidingNumOfDays(int slidingNumOgDays) {
		this.slidingNumOfDays = slidingNumOgDays;
	}

	@Override
	public String toString() {
		// Prints only the monthly start and the sliding days, so 5 and 30 give
		// QuotaTimeData{5+30}; the peak fields and flags are left out.
		return "QuotaTimeData{" + monthlystartAt + "+" + slidingNumOfDays + "}";
	}
}
