package com.brivilio.smf.ws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfSubscriberSessionData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfSubscriberSessionData {

    protected List<SubscriberSessionData> subscriberSessionData;

    public List<SubscriberSessionData> getSubscriberSessionData() {
        if (subscriberSessionData == null) {
            subscriberSessionData = new ArrayList<SubscriberSessionData>();
        }
        return subscriberSessionData;
    }
}
