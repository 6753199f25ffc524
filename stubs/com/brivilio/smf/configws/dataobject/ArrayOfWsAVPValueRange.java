package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfWsAVPValueRange of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfWsAVPValueRange {

    protected List<WsAVPValueRange> wsAVPValueRange;

    public List<WsAVPValueRange> getWsAVPValueRange() {
        if (wsAVPValueRange == null) {
            wsAVPValueRange = new ArrayList<WsAVPValueRange>();
        }
        return wsAVPValueRange;
    }
}
