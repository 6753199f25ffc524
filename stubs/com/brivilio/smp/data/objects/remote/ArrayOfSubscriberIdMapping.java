package com.brivilio.smp.data.objects.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfSubscriberIdMapping of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfSubscriberIdMapping {

    protected List<SubscriberIdMapping> subscriberIdMapping;

    public List<SubscriberIdMapping> getSubscriberIdMapping() {
        if (subscriberIdMapping == null) {
            subscriberIdMapping = new ArrayList<SubscriberIdMapping>();
        }
        return subscriberIdMapping;
    }
}
