/*
 * Holds values as set and returns them unchanged, lacking the JAXB mapping annotations that an
 * xjc-generated class would carry.
 */
package com.brivilio.smf.configws.dataobject.quota;

import com.brivilio.smf.configws.dataobject.enums.QuotaType;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object QuotaDefData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class QuotaDefData {
    protected JAXBElement<QuotaCapacityData> capacity;
    protected JAXBElement<String> quotaName;
    protected JAXBElement<QuotaType> quotaType;
    protected JAXBElement<QuotaTimeCoverageData> timeCoverage;
    protected Integer quotaId;
    protected long lastUpdated;
    protected Integer timeLimit;

    public JAXBElement<QuotaCapacityData> getCapacity() {
        return capacity;
    }

    public void setCapacity(JAXBElement<QuotaCapacityData> value) {
        this.capacity = value;
    }

    public void setQuotaName(JAXBElement<String> value) {
        this.quotaName = value;
    }

    public JAXBElement<QuotaType> getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(JAXBElement<QuotaType> value) {
        this.quotaType = value;
    }

    public JAXBElement<QuotaTimeCoverageData> getTimeCoverage() {
        return timeCoverage;
    }

    public void setTimeCoverage(JAXBElement<QuotaTimeCoverageData> value) {
        this.timeCoverage = value;
    }

    public Integer getQuotaId() {
        return quotaId;
    }

    public void setQuotaId(Integer value) {
        this.quotaId = value;
    }

    public void setLastUpdated(long value) {
        this.lastUpdated = value;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer value) {
        this.timeLimit = value;
    }
}
