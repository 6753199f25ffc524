package com.brivilio.smf.configws.dataobject.netdomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfRoutingMap of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfRoutingMap {

    protected List<RoutingMap> routingMap;

    public List<RoutingMap> getRoutingMap() {
        if (routingMap == null) {
            routingMap = new ArrayList<RoutingMap>();
        }
        return routingMap;
    }
}
