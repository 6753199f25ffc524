package com.brivilio.smp.data.objects.remote;

import com.brivilio.smp.data.enums.SubscriberStatus;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object SubscriberInfo of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class SubscriberInfo {
    protected Integer admin;
    protected JAXBElement<com.brivilio.smp.data.objects.remote.ArrayOfInt> allotId;
    protected Integer basicServicePlanId;
    protected Integer billingCycleDay;
    protected Integer currentServicePlanId;
    protected Integer domainId;
    protected JAXBElement<String> extid;
    protected long lastChange;
    protected JAXBElement<com.brivilio.smp.data.objects.remote.ArrayOfInt> servicePlanAddOnIds;
    protected Long subscriberId;
    protected JAXBElement<SubscriberStatus> subscriberStatus;

    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer value) {
        this.admin = value;
    }

    public JAXBElement<com.brivilio.smp.data.objects.remote.ArrayOfInt> getAllotId() {
        return allotId;
    }

    public Integer getBasicServicePlanId() {
        return basicServicePlanId;
    }

    public void setBasicServicePlanId(Integer value) {
        this.basicServicePlanId = value;
    }

    public Integer getBillingCycleDay() {
        return billingCycleDay;
    }

    public void setBillingCycleDay(Integer value) {
        this.billingCycleDay = value;
    }

    public Integer getCurrentServicePlanId() {
        return currentServicePlanId;
    }

    public void setCurrentServicePlanId(Integer value) {
        this.currentServicePlanId = value;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public JAXBElement<String> getExtid() {
        return extid;
    }

    public void setExtid(JAXBElement<String> value) {
        this.extid = value;
    }

    public long getLastChange() {
        return lastChange;
    }

    public void setLastChange(long value) {
        this.lastChange = value;
    }

    public JAXBElement<com.brivilio.smp.data.objects.remote.ArrayOfInt> getServicePlanAddOnIds() {
        return servicePlanAddOnIds;
    }

    public void setServicePlanAddOnIds(JAXBElement<com.brivilio.smp.data.objects.remote.ArrayOfInt> value) {
        this.servicePlanAddOnIds = value;
    }

    public Long getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(Long value) {
        this.subscriberId = value;
    }

    public JAXBElement<SubscriberStatus> getSubscriberStatus() {
        return subscriberStatus;
    }

    public void setSubscriberStatus(JAXBElement<SubscriberStatus> value) {
        this.subscriberStatus = value;
    }
}
