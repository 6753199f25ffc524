package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfCMTSInterfaceData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfCMTSInterfaceData {

    protected List<CMTSInterfaceData> CMTSInterfaceData;

    public List<CMTSInterfaceData> getCMTSInterfaceData() {
        if (CMTSInterfaceData == null) {
            CMTSInterfaceData = new ArrayList<CMTSInterfaceData>();
        }
        return CMTSInterfaceData;
    }
}
