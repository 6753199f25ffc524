package com.brivilio.smf.ws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfSubscriberService of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfSubscriberService {

    protected List<SubscriberService> subscriberService;

    public List<SubscriberService> getSubscriberService() {
        if (subscriberService == null) {
            subscriberService = new ArrayList<SubscriberService>();
        }
        return subscriberService;
    }
}
