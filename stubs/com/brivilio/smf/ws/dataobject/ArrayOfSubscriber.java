package com.brivilio.smf.ws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfSubscriber of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfSubscriber {

    protected List<Subscriber> subscriber;

    public List<Subscriber> getSubscriber() {
        if (subscriber == null) {
            subscriber = new ArrayList<Subscriber>();
        }
        return subscriber;
    }
}
