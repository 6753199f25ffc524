/*
 * Maps one QUOTA_CAT row with its mapping on the getters, on top of CommonEntity, from which the
 * id and name fields used here are inherited. Type and period are stored as the Integer codes
 * declared below. The limits are stored as time values and BigDecimal byte counts, and the peak
 * window as separate day, hour and minute columns.
 */
package com.brivilio.nms.sms.quota.dto;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A quota catalog entry, persisted in QUOTA_CAT: a volume or time quota with its period
 * (daily, monthly, sliding or none), the byte or time limit, and an optional peak window.
 */
@Entity
@Table(name = "QUOTA_CAT")
@NamedQueries({
    // QuotaEntity.findAll has no ORDER BY, so its row order is up to the database. findByName
    // returns a list rather than one row, and getIDByName returns ids only. getByIds binds a
    // collection to :idList.
    @NamedQuery(name = "QuotaEntity.findAll", query = "SELECT c FROM QuotaEntity c"),
    @NamedQuery(name = "QuotaEntity.findByName", query = "SELECT c FROM QuotaEntity c WHERE c.name = ?1"),
    @NamedQuery(name = "QuotaEntity.getIDByName", query = "SELECT c.id FROM QuotaEntity c WHERE c.name = ?1"),
    @NamedQuery(name = "QuotaEntity.getByIds", query = "SELECT c FROM QuotaEntity c WHERE c.id in (:idList)")
})
public class QuotaEntity extends CommonEntity {

    private static final long serialVersionUID = 1L;

    /** Quota types, as in QuotaTypeEnum. */
    public static final Integer TYPE_VOLUME = 1;
    // TYPE_VOLUME and TYPE_TIMELY, like the period codes below, are Integer objects, so test them
    // with equals, constant first: TYPE_VOLUME.equals(getType()) gives false for a null type
    // instead of throwing.
    public static final Integer TYPE_TIMELY = 2;

    /** Quota periods: the first two as in QuotaPeriodEnum. */
    public static final Integer TIME_TYPE_NO_QUOTA = 0;
    // The four period codes run from 0 to 3; TIME_TYPE_NO_QUOTA is 0, so an unset (null) timeType
    // is not the same as this code.
    public static final Integer TIME_TYPE_MONTHLY = 1;
    public static final Integer TIME_TYPE_DAILY = 2;
    public static final Integer TIME_TYPE_SLIDING = 3;

    private Integer type;
    private Integer timeType;
    private Integer startsAt;
    private Integer numOfDays;
    private Integer duration;
    private Integer timeLimit;
    // Byte limits are BigDecimal, so they hold any size exactly. Compare them with compareTo,
    // since equals also compares scale and finds 1.0 and 1.00 unequal.
    private BigDecimal bytesIn;
    private BigDecimal bytesOut;
    private BigDecimal bytesAll;
    // The peak window is kept in six separate columns: start and end day, hour and minute. Nothing
    // here checks their ranges or that the end follows the start.
    private Integer peakStartDay;
    private Integer peakEndDay;
    private Integer peakStartHour;
    private Integer peakStartMinutes;
    private Integer peakEndHour;
    private Integer peakEndMinutes;
    private Integer timeCatalogId;
    private String description;
    private Integer accessRight;
    private Integer admin;

    // Overridden only to attach the NAME column to the name field inherited from CommonEntity.
    @Override
    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    @Column(name = "TYPE")
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Column(name = "TIME_TYPE")
    public Integer getTimeType() {
        return timeType;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    @Column(name = "STARTS_AT")
    public Integer getStartsAt() {
        return startsAt;
    }

    public void setStartsAt(Integer startsAt) {
        this.startsAt = startsAt;
    }

    @Column(name = "NUM_OF_DAYS")
    public Integer getNumOfDays() {
        return numOfDays;
    }

    public void setNumOfDays(Integer numOfDays) {
        this.numOfDays = numOfDays;
    }

    @Column(name = "DURATION")
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    @Column(name = "TIME_LIMIT")
    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    @Column(name = "BYTES_IN")
    public BigDecimal getBytesIn() {
        return bytesIn;
    }

    public void setBytesIn(BigDecimal bytesIn) {
        this.bytesIn = bytesIn;
    }

    @Column(name = "BYTES_OUT")
    public BigDecimal getBytesOut() {
        return bytesOut;
    }

    public void setBytesOut(BigDecimal bytesOut) {
        this.bytesOut = bytesOut;
    }

    @Column(name = "BYTES_ALL")
    public BigDecimal getBytesAll() {
        return bytesAll;
    }

    public void setBytesAll(BigDecimal bytesAll) {
        this.bytesAll = bytesAll;
    }

    @Column(name = "PEAK_START_DAY")
    public Integer getPeakStartDay() {
        return peakStartDay;
    }

    public void setPeakStartDay(Integer peakStartDay) {
        this.peakStartDay = peakStartDay;
    }

    @Column(name = "PEAK_END_DAY")
    public Integer getPeakEndDay() {
        return peakEndDay;
    }

    public void setPeakEndDay(Integer peakEndDay) {
        this.peakEndDay = peakEndDay;
    }

    @Column(name = "PEAK_START_HOUR")
    public Integer getPeakStartHour() {
        return peakStartHour;
    }

    public void setPeakStartHour(Integer peakStartHour) {
        this.peakStartHour = peakStartHour;
    }

    @Column(name = "PEAK_START_MINUTES")
    public Integer getPeakStartMinutes() {
        return peakStartMinutes;
    }

    public void setPeakStartMinutes(Integer peakStartMinutes) {
        this.peakStartMinutes = peakStartMinutes;
    }

    @Column(name = "PEAK_END_HOUR")
    public Integer getPeakEndHour() {
        return peakEndHour;
    }

    public void setPeakEndHour(Integer peakEndHour) {
        this.peakEndHour = peakEndHour;
    }

    @Column(name = "PEAK_END_MINUTES")
    public Integer getPeakEndMinutes() {
        return peakEndMinutes;
    }

    public void setPeakEndMinutes(Integer peakEndMinutes) {
        this.peakEndMinutes = peakEndMinutes;
    }

    @Column(name = "TIME_CATALOG_ID")
    public Integer getTimeCatalogId() {
        return timeCatalogId;
    }

    public void setTimeCatalogId(Integer timeCatalogId) {
        this.timeCatalogId = timeCatalogId;
    }

    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "A_RIGHT")
    public Integer getAccessRight() {
        return accessRight;
    }

    public void setAccessRight(Integer accessRight) {
        this.accessRight = accessRight;
    }

    @Column(name = "ADMIN")
    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    // Equality needs the exact same class, so an instance of any subclass never equals a plain
    // QuotaEntity, even with the same id and name. Objects.equals lets null match null: two
    // entries with null ids and the name "A" are equal.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        QuotaEntity other = (QuotaEntity) obj;
        return Objects.equals(id, other.id) && Objects.equals(name, other.name);
    }

    // Built from the same id and name as equals, so equal entries hash alike. Changing either
    // while the entity is a HashSet element or HashMap key leaves it in the wrong bucket.
    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
