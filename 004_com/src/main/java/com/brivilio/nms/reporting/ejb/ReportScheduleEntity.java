/*
 * Maps one REPORT_SCHEDULE row with its mapping on the getters. A schedule points to its report
 * only by the plain reportDefId number, and ReportSchedule.findDue selects the schedules whose
 * next run has come.
 */
package com.brivilio.nms.reporting.ejb;

import java.io.Serializable;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The schedule of one report definition (REPORT_SCHEDULE): how often it is produced, in which
 * format, to which address, and when it is produced next.
 */
@Entity
@Table(name = "REPORT_SCHEDULE")
@NamedQueries({
	// ReportSchedule.findByReport returns a list, so more than one schedule per report is not
	// ruled out here. ReportSchedule.findDue skips rows whose frequency equals ?1 and keeps those
	// with nextCreate at or before ?2, earliest first. With ?2 at 10:00, a row due at 10:00 is
	// included and one due at 10:01 is not. Rows with a null frequency or nextCreate never match.
	@NamedQuery(name = "ReportSchedule.findByReport", query = "SELECT s FROM ReportScheduleEntity s WHERE s.reportDefId = ?1"),
	@NamedQuery(name = "ReportSchedule.findDue", query = "SELECT s FROM ReportScheduleEntity s WHERE s.frequency <> ?1 AND s.nextCreate <= ?2 ORDER BY s.nextCreate")
})
public class ReportScheduleEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	// This is a plain column, not a relation, so this mapping cascades nothing between a report
	// and its schedules.
	private Integer reportDefId;
	private Integer frequency;
	// java.sql.Timestamp maps directly, which is why these two need no @Temporal.
	private Timestamp lastCreate;
	private Timestamp nextCreate;
	private Integer returnStatus;
	private Integer format;
	private String email;
	// The four init fields are stored as given; nothing here checks their ranges.
	private Integer initMinute;
	private Integer initHour;
	private Integer initDayOfWeek;
	private Integer initDayOfMonth;

	// The database assigns the id on insert; it is null on a new entity until then.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "REPORT_DEF_ID")
	public Integer getReportDefId() {
		return reportDefId;
	}

	public void setReportDefId(Integer reportDefId) {
		this.reportDefId = reportDefId;
	}

	@Column(name = "FREQUENCY")
	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	@Column(name = "LAST_CREATE")
	public Timestamp getLastCreate() {
		return lastCreate;
	}

	public void setLastCreate(Timestamp lastCreate) {
		this.lastCreate = lastCreate;
	}

	@Column(name = "NEXT_CREATE")
	public Timestamp getNextCreate() {
		return nextCreate;
	}

	public void setNextCreate(Timestamp nextCreate) {
		this.nextCreate = nextCreate;
	}

	@Column(name = "RETURN_STATUS")
	public Integer getReturnStatus() {
		return returnStatus;
	}

	public void setReturnStatus(Integer returnStatus) {
		this.returnStatus = returnStatus;
	}

	@Column(name = "FORMAT")
	public Integer getFormat() {
		return format;
	}

	public void setFormat(Integer format) {
		this.format = format;
	}

	@Column(name = "EMAIL")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "INIT_MINUTE")
	public Integer getInitMinute() {
		return initMinute;
	}

	public void setInitMinute(Integer initMinute) {
		this.initMinute = initMinute;
	}

	@Column(name = "INIT_HOUR")
	public Integer getInitHour() {
		return initHour;
	}

	public void setInitHour(Integer initHour) {
		this.initHour = initHour;
	}

	@Column(name = "INIT_DAY_OF_WEEK")
	public Integer getInitDayOfWeek() {
		return initDayOfWeek;
	}

	public void setInitDayOfWeek(Integer initDayOfWeek) {
		this.initDayOfWeek = initDayOfWeek;
	}

	@Column(name = "INIT_DAY_OF_MONTH")
	public Integer getInitDayOfMonth() {
		return initDayOfMonth;
	}

	public void setInitDayOfMonth(Integer initDayOfMonth) {
		this.initDayOfMonth = initDayOfMonth;
	}
}
