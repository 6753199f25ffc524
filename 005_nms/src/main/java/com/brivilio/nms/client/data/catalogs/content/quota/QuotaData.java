/*
 * Holds one quota catalog entry's settings: quota kind, period type with its time details,
 * capacity direction and amount, and a time limit. It reports itself to the catalog as type QUOTA
 * with the "quota" icon and no sub type. It is a plain mutable bean whose setters accept any
 * value, nulls included.
 */
package com.brivilio.nms.client.data.catalogs.content.quota;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

import java.math.BigDecimal;

public class QuotaData implements EntryDataI {

	private QuotaType type = null;
	private TimeType timeType = null;
	private CapacityType capacityType = null;
	/**
	 * Zero with the no-argument constructor; the full constructor may store null.
	 */
	private BigDecimal capacityValue = new BigDecimal(0);
	private QuotaTimeData timeData = null;
	private Integer timeLimit = 0;

	public QuotaData() {
	}

	public QuotaData(QuotaType type, TimeType timeType,
			CapacityType capacityType, BigDecimal capacityValue,
			Integer timeLimit, QuotaTimeData timeData) {

		this.type = type;
		this.timeType = timeType;
		this.capacityType = capacityType;
		this.capacityValue = capacityValue;
		this.timeLimit = timeLimit;
		this.timeData = timeData;
	}

	@Override
	public String getIconIdentifier() {
		return "quota";
	}

	@Override
	public CatalogType getCatalogType() {
		return CatalogType.QUOTA;
	}

	@Override
	public CatalogSubType getCatalogSubType() {
		// Quota entries have no sub type, so callers get null.
		return null;
	}

	@Override
	public EntryDataI asNew() {
		// Returns this same instance, so changes made to the "new" entry also change this one.
		return this;
	}

	@Override
	public String toString() {
		// Leaves out type and timeLimit.
		return "QuotaData{" + "timeType=" + timeType + ", timeData=" + timeData + ", capacityType=" + capacityType + ", capacityValue=" + capacityValue + '}';
	}

	public CapacityType getCapacityType() {
		return capacityType;
	}

	public void setCapacityType(CapacityType capacityType) {
		this.capacityType = capacityType;
	}

	public BigDecimal getCapacityValue() {
		return capacityValue;
	}

	public void setCapacityValue(BigDecimal capacityValue) {
		this.capacityValue = capacityValue;
	}

	public QuotaTimeData getTimeData() {
		return timeData;
	}

	public void setTimeData(QuotaTimeData timeData) {
		this.timeData = timeData;
	}

	public TimeType getTimeType() {
		return timeType;
	}

	public void setTimeType(TimeType timeType) {
		this.timeType = timeType;
	}

	public Integer getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(Integer timeLimit) {
		this.timeLimit = timeLimit;
	}

	public QuotaType getType() {
		return type;
	}

	public void setType(QuotaType type) {
		this.type = type;
	}

}
