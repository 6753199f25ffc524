/*
 * Immutable, serializable description of one quota attached to one rule: byte limits, time limit,
 * start and duration settings, a peak time window with start and end days, the host group the rule
 * hands off to, an application name and an exclusion value. The full constructor takes every value
 * as given. The other constructor derives the rule ID from a host group and sequence number
 * through NMSUtils.getSmsRuleId and copies the quota fields from a QuotaEntity. In that
 * constructor, peak hours and minutes are combined into Time values by MediatorUtils.getTime.
 * Equality and hashing use only the rule ID and quota ID, so two instances with different limits
 * or names compare equal.
 */
package com.brivilio.nms.sms.serviceplan.utils.mediator;

import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

@SuppressWarnings("deprecation")
public final class QuotaDefSt implements Serializable {

    private final String quotaName;

    /**
     * Total byte limit, copied from the quota entity and written to the bytes_all column.
     */
    private final BigDecimal bytesAll;

    private final BigDecimal bytesIn;

    private final BigDecimal bytesOut;

    private final Integer duration;

    private final Integer endDayOfWeek;

    private final Time endTime;

    /**
     * Host group the rule passes traffic to; the converter fills it with the host group of the
     * block or unlimited service plan and it is written to host_group_id.
     */
    private final Integer actionHostGroupId;

    /**
     * @deprecated This field is never assigned.
     */
    @Deprecated
    private Integer id;

    private final Date lastChange;

    private final Integer numOfDays;

    private final Integer quotaId;

    private final Integer quotaTimeType;

    private final Integer quotaType;

    /**
     * Rule ID, computed from host group and sequence number by the entity-based constructor;
     * together with quotaId it is the whole identity of the object.
     */
    private final Integer ruleId;

    private final Integer startAt;

    private final Integer startDayOfWeek;

    /**
     * Start of the peak window as a time of day, built from the quota's peak start hour and
     * minutes.
     */
    private final Time startTime;

    private final Integer timeLimit;
    
    private final String applName;
    
    /**
     * Exclusion value written to quota_exclude, but only in statements built for the VC exclude
     * capability; the converter sets it from the VC rule's subscriber quota or to 0.
     */
    private final Integer quotaExclude;

    
    /**
     * Bean constructor.
     * 
     * @param quotaId
     * @param quotaName
     * @param ruleId
     * @param quotaTimeType
     * @param quotaType
     * @param bytesIn
     * @param bytesOut
     * @param bytesAll
     * @param timeLimit
     * @param startAt
     * @param numOfDays
     * @param duration
     * @param startTime
     * @param endTime
     * @param startDayOfWeek
     * @param endDayOfWeek
     * @param actionHostGroupId
     * @param applName
     * @param quotaExclude
     * @param lastChange
     */
    QuotaDefSt(Integer quotaId, String quotaName, Integer ruleId, Integer quotaTimeType, Integer quotaType,
                    BigDecimal bytesIn, BigDecimal bytesOut, BigDecimal bytesAll, Integer timeLimit, Integer startAt,
                    Integer numOfDays, Integer duration, Time startTime, Time endTime, Integer startDayOfWeek,
                    Integer endDayOfWeek, Integer actionHostGroupId, String applName, Integer quotaExclude, Date lastChange) {
        // Stores each argument as is, with no null checks, so a null quotaId or ruleId only
        // surfaces later when equals or hashCode unbox it.
        this.quotaId = quotaId;
        this.quotaName = quotaName;
        this.ruleId = ruleId;
        this.quotaTimeType = quotaTimeType;
        this.quotaType = quotaType;
        this.bytesIn = bytesIn;
        this.bytesOut = bytesOut;
        this.bytesAll = bytesAll;
        this.timeLimit = timeLimit;
        this.startAt = startAt;
        this.numOfDays = numOfDays;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startDayOfWeek = startDayOfWeek;
        this.endDayOfWeek = endDayOfWeek;
        this.actionHostGroupId = actionHostGroupId;
        this.applName = applName;
        this.quotaExclude = quotaExclude;
        this.lastChange = lastChange;
    }

    /**
     * Bean constructor.
     * 
     * @param hostGroupId
     * @param seqNumber
     * @param quotaDto
     * @param actionHostGroupId
     * @param applName
     * @param quotaExclude
     */
    @SuppressWarnings("boxing")
    QuotaDefSt(Integer hostGroupId, Integer seqNumber, QuotaEntity quotaDto,
                    Integer actionHostGroupId, String applName, Integer quotaExclude) {
        // The rule ID is derived here rather than passed in, so callers identify the rule by host
        // group plus sequence number; pipe rules use sequence number 0.
        this.ruleId = NMSUtils.getSmsRuleId(hostGroupId, seqNumber);
        this.quotaId = quotaDto.getId();
        this.quotaName = quotaDto.getName();
        this.quotaTimeType = quotaDto.getTimeType();
        this.quotaType = quotaDto.getType();
        this.bytesIn = quotaDto.getBytesIn();
        this.bytesOut = quotaDto.getBytesOut();
        this.bytesAll = quotaDto.getBytesAll();
        this.timeLimit = quotaDto.getTimeLimit();
        this.startAt = quotaDto.getStartsAt();
        this.numOfDays = quotaDto.getNumOfDays();
        this.duration = quotaDto.getDuration();
        // Hour and minutes are kept separately on the entity and merged into one Time per window
        // end.
        this.startTime = MediatorUtils.getTime(quotaDto.getPeakStartHour(), quotaDto.getPeakStartMinutes());
        this.endTime = MediatorUtils.getTime(quotaDto.getPeakEndHour(), quotaDto.getPeakEndMinutes());
        this.startDayOfWeek = quotaDto.getPeakStartDay();
        this.endDayOfWeek = quotaDto.getPeakEndDay();
        this.actionHostGroupId = actionHostGroupId;
        this.applName = applName;
        this.quotaExclude = quotaExclude;
        this.lastChange = quotaDto.getLastChange();
    }

    /**
     * @return the quotaName
     */
    public String getQuotaName() {
        return quotaName;
    }

    /**
     * @return the bytesAll
     */
    public BigDecimal getBytesAll() {
        return bytesAll;
    }

    /**
     * @return the bytesIn
     */
    public BigDecimal getBytesIn() {
        return bytesIn;
    }

    /**
     * @return the bytesOut
     */
    public BigDecimal getBytesOut() {
        return bytesOut;
    }

    /**
     * @return the duration
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * @return the endDayOfWeek
     */
    public Integer getEndDayOfWeek() {
        return endDayOfWeek;
    }

    /**
     * @return the endTime
     */
    public Time getEndTime() {
        return endTime;
    }

    /**
     * @return the actionHostGroupId
     */
    public Integer getActionHostGroupId() {
        return actionHostGroupId;
    }

    /**
     * @deprecated The ID of this object is always null.
     * @return the id
     */
    @Deprecated
    public Integer getId() {
        return id;
    }

    /**
     * @return the lastChange
     */
    public Date getLastChange() {
        return lastChange;
    }

    /**
     * @return the numOfDays
     */
    public Integer getNumOfDays() {
        return numOfDays;
    }

    /**
     * @return the quotaId
     */
    public Integer getQuotaId() {
        return quotaId;
    }

    /**
     * @return the quotaTimeType
     */
    public Integer getQuotaTimeType() {
        return quotaTimeType;
    }

    /**
     * @return the quotaType
     */
    public Integer getQuotaType() {
        return quotaType;
    }

    /**
     * @return the ruleId
     */
    public Integer getRuleId() {
        return ruleId;
    }

    /**
     * @return the startAt
     */
    public Integer getStartAt() {
        return startAt;
    }

    /**
     * @return the startDayOfWeek
     */
    public Integer getStartDayOfWeek() {
        return startDayOfWeek;
    }

    /**
     * @return the startTime
     */
    public Time getStartTime() {
        return startTime;
    }

    /**
     * @return the timeLimit
     */
    public Integer getTimeLimit() {
        return timeLimit;
    }
    
    /**
     * @return the applName
     */
    public String getApplName() {
        return applName;
    }
    
    /**
    * @return the quotaExclude
    */
   public Integer getQuotaExclude() {
       return quotaExclude;
   }

    @Override
    public boolean equals(Object otherObj) {
        if (otherObj == null) {
            return false;
        }
        if (this.getClass() != otherObj.getClass()) {
            return false;
        }
        QuotaDefSt otherQuotaDefSt = (QuotaDefSt) otherObj;
        // Only rule ID and quota ID are compared; a null ID on this instance throws
        // NullPointerException, and the exact class check is equivalent to instanceof because the
        // class is final.
        return getRuleId().equals(otherQuotaDefSt.getRuleId()) && getQuotaId().equals(otherQuotaDefSt.getQuotaId());
    }

    @Override
    public int hashCode() {
        // Unboxes and adds the two IDs, e.g. rule 7 with quota 3 hashes to 10, the same as rule 3
        // with quota 7; this stays consistent with equals, and null IDs throw
        // NullPointerException.
        return getRuleId() + getQuotaId();
    }

    @Override
    public String toString() {
        // Only the identifying fields and the two names are printed, not the limits or time
        // window.
        final StringBuilder strBuild = new StringBuilder("[QuotaDefSt ");
        strBuild.append("Rule ID: ").append(getRuleId()).append(", ");
        strBuild.append("Quota ID: ").append(getQuotaId()).append(", ");
        strBuild.append("Quota name: ").append(getQuotaName()).append(", ");
        strBuild.append("Application name : ").append(getApplName()).append("]");
        return strBuild.toString();
    }
}
