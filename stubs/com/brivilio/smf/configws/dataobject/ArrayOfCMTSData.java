package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfCMTSData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfCMTSData {

    protected List<CMTSData> CMTSData;

    public List<CMTSData> getCMTSData() {
        if (CMTSData == null) {
            CMTSData = new ArrayList<CMTSData>();
        }
        return CMTSData;
    }
}
