/*
 * JPA entity for one row of TIME_DEF: a time range of a time catalog entry. A range is described
 * by a type, a whole-day flag, from/to hour and minute, a month, a day of the month and a weekday.
 * Each row points to its parent entry through TIME_ID. Equality and hashing use the id and every
 * range field but not the parent.
 */
package com.brivilio.nms.catalog.time.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * One time range of a time catalog entry.
 */
@Entity
@Table(name = "TIME_DEF")
public class TimeDefinitionEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private Integer type;
	/**
	 * Boolean rather than boolean, so a row can hold null as well as true or false.
	 */
	private Boolean wholeDay;
	private Integer fromHour;
	private Integer fromMinute;
	private Integer toHour;
	private Integer toMinute;
	private Integer month;
	private Integer monthDay;
	private Integer weekDay;
	@NmsWebIgnore
	private TimeCatalogEntryEntity timeCatalogEntryEntity;

	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Column(name = "WHOLE_DAY")
	public Boolean getWholeDay() {
		return wholeDay;
	}

	public void setWholeDay(Boolean wholeDay) {
		this.wholeDay = wholeDay;
	}

	@Column(name = "FROM_HOUR")
	public Integer getFromHour() {
		return fromHour;
	}

	public void setFromHour(Integer fromHour) {
		this.fromHour = fromHour;
	}

	@Column(name = "FROM_MINUTE")
	public Integer getFromMinute() {
		return fromMinute;
	}

	public void setFromMinute(Integer fromMinute) {
		this.fromMinute = fromMinute;
	}

	@Column(name = "TO_HOUR")
	public Integer getToHour() {
		return toHour;
	}

	public void setToHour(Integer toHour) {
		this.toHour = toHour;
	}

	@Column(name = "TO_MINUTE")
	public Integer getToMinute() {
		return toMinute;
	}

	public void setToMinute(Integer toMinute) {
		this.toMinute = toMinute;
	}

	@Column(name = "MONTH")
	public Integer getMonth() {
		return month;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	@Column(name = "MONTH_DAY")
	public Integer getMonthDay() {
		return monthDay;
	}

	public void setMonthDay(Integer monthDay) {
		this.monthDay = monthDay;
	}

	@Column(name = "WEEK_DAY")
	public Integer getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(Integer weekDay) {
		this.weekDay = weekDay;
	}

	@ManyToOne
	@JoinColumn(name = "TIME_ID")
	@IgnoreProperty
	public TimeCatalogEntryEntity getTimeCatalogEntryEntity() {
		return timeCatalogEntryEntity;
	}

	public void setTimeCatalogEntryEntity(TimeCatalogEntryEntity timeCatalogEntryEntity) {
		this.timeCatalogEntryEntity = timeCatalogEntryEntity;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TimeDefinitionEntity)) {
			return false;
		}
		TimeDefinitionEntity other = (TimeDefinitionEntity) obj;
		// The parent link is left out. Because linkChildren sets ids to null, two unsaved
		// definitions with equal fields are then equal. For example, two type-1 ranges from 08:00
		// to 12:00, with the other fields null, are equal, and a HashSet would keep only one of
		// them.
		return Objects.equals(id, other.id) && Objects.equals(type, other.type) && Objects.equals(wholeDay, other.wholeDay) && Objects.equals(fromHour, other.fromHour) && Objects.equals(fromMinute, other.fromMinute) && Objects.equals(toHour, other.toHour) && Objects.equals(toMinute, other.toMinute) && Objects.equals(month, other.month) && Objects.equals(monthDay, other.monthDay) && Objects.equals(weekDay, other.weekDay);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the ten fields equals compares, keeping the two consistent.
		return Objects.hash(id, type, wholeDay, fromHour, fromMinute, toHour, toMinute, month, monthDay, weekDay);
	}
}
