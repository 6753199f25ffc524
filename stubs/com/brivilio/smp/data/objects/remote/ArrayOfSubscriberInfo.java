package com.brivilio.smp.data.objects.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfSubscriberInfo of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfSubscriberInfo {

    protected List<SubscriberInfo> subscriberInfo;

    public List<SubscriberInfo> getSubscriberInfo() {
        if (subscriberInfo == null) {
            subscriberInfo = new ArrayList<SubscriberInfo>();
        }
        return subscriberInfo;
    }
}
