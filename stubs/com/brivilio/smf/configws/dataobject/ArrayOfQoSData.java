package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfQoSData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfQoSData {

    protected List<QoSData> qoSData;

    public List<QoSData> getQoSData() {
        if (qoSData == null) {
            qoSData = new ArrayList<QoSData>();
        }
        return qoSData;
    }
}
