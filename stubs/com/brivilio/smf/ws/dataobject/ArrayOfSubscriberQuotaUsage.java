package com.brivilio.smf.ws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfSubscriberQuotaUsage of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfSubscriberQuotaUsage {

    protected List<SubscriberQuotaUsage> subscriberQuotaUsage;

    public List<SubscriberQuotaUsage> getSubscriberQuotaUsage() {
        if (subscriberQuotaUsage == null) {
            subscriberQuotaUsage = new ArrayList<SubscriberQuotaUsage>();
        }
        return subscriberQuotaUsage;
    }
}
