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

    public boolean isQuotaCoversFull() {
        return quotaCoversFull;
    }

    public void setQuotaCoversFull(boolean value) {
        this.quotaCoversFull = value;
    }

    public Integer getMonthlyStartDay() {
        return monthlyStartDay;
    }

    public void setMonthlyStartDay(Integer value) {
        this.monthlyStartDay = value;
    }

    public Integer getQuotaCoverStartDay() {
        return quotaCoverStartDay;
    }

    public void setQuotaCoverStartDay(Integer value) {
        this.quotaCoverStartDay = value;
    }

    public Integer getQuotaCoverEndDay() {
        return quotaCoverEndDay;
    }

    public void setQuotaCoverEndDay(Integer value) {
        this.quotaCoverEndDay = value;
    }

    public Integer getQuotaCoverStartHour() {
        return quotaCoverStartHour;
    }

    public void setQuotaCoverStartHour(Integer value) {
        this.quotaCoverStartHour = value;
    }

    public Integer getQuotaCoverEndHour() {
        return quotaCoverEndHour;
    }

    public void setQuotaCoverEndHour(Integer value) {
        this.quotaCoverEndHour = value;
    }
}
