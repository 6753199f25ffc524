/*
 * Setters store values as passed and the period getter returns its field, with no JAXB mapping
 * annotations, unlike an xjc-generated class.
 */
package com.brivilio.smf.configws.dataobject.quota;

import com.brivilio.smf.configws.dataobject.enums.QuotaPeriod;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object QuotaTimeCoverageData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class QuotaTimeCoverageData {
    protected JAXBElement<QuotaPeriod> period;
    protected boolean quotaCoversFull;
    protected Integer monthlyStartDay;
    protected Integer quotaCoverStartDay;
    protected Integer quotaCoverEndDay;
    protected Integer quotaCoverStartHour;
    protected Integer quotaCoverEndHour;

    public JAXBElement<QuotaPeriod> getPeriod() {
        return period;
    }

    public void setPeriod(JAXBElement<QuotaPeriod> value) {
        this.period = value;
    }

    public void setQuotaCoversFull(boolean value) {
        this.quotaCoversFull = value;
    }

    public void setMonthlyStartDay(Integer value) {
        this.monthlyStartDay = value;
    }

    public void setQuotaCoverStartDay(Integer value) {
        this.quotaCoverStartDay = value;
    }

    public void setQuotaCoverEndDay(Integer value) {
        this.quotaCoverEndDay = value;
    }

    public void setQuotaCoverStartHour(Integer value) {
        this.quotaCoverStartHour = value;
    }

    public void setQuotaCoverEndHour(Integer value) {
        this.quotaCoverEndHour = value;
    }
}
