package com.brivilio.smf.configws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object ServicePlanData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class ServicePlanData {
    protected Integer gxSessionExcludeGroupId;
    protected Integer id;
    protected JAXBElement<String> name;
    protected Integer quotaPlanId;

    public void setGxSessionExcludeGroupId(Integer value) {
        this.gxSessionExcludeGroupId = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public JAXBElement<String> getName() {
        return name;
    }

    public void setName(JAXBElement<String> value) {
        this.name = value;
    }

    public Integer getQuotaPlanId() {
        return quotaPlanId;
    }

    public void setQuotaPlanId(Integer value) {
        this.quotaPlanId = value;
    }
}
