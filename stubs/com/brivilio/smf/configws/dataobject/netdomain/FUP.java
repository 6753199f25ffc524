/*
 * Plain value holder whose setters store their argument as given and whose getters return it,
 * without the JAXB mapping annotations an xjc-generated class carries.
 */
package com.brivilio.smf.configws.dataobject.netdomain;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object FUP of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class FUP {
    protected Integer aosID;
    protected Integer ID;
    protected int mobileReports;
    protected int statisticsExport;
    protected JAXBElement<String> aosIP;
    protected JAXBElement<String> aosName;
    protected Integer fupVersion;

    public Integer getAosID() {
        return aosID;
    }

    public void setAosID(Integer value) {
        this.aosID = value;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer value) {
        this.ID = value;
    }

    public int getMobileReports() {
        return mobileReports;
    }

    public void setMobileReports(int value) {
        this.mobileReports = value;
    }

    public int getStatisticsExport() {
        return statisticsExport;
    }

    public void setStatisticsExport(int value) {
        this.statisticsExport = value;
    }

    public JAXBElement<String> getAosIP() {
        return aosIP;
    }

    public void setAosIP(JAXBElement<String> value) {
        this.aosIP = value;
    }

    public JAXBElement<String> getAosName() {
        return aosName;
    }

    public void setAosName(JAXBElement<String> value) {
        this.aosName = value;
    }

    public Integer getFupVersion() {
        return fupVersion;
    }

    public void setFupVersion(Integer value) {
        this.fupVersion = value;
    }
}
