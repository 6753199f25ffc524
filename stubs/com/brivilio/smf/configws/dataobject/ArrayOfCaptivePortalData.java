package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfCaptivePortalData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfCaptivePortalData {

    protected List<CaptivePortalData> captivePortalData;

    public List<CaptivePortalData> getCaptivePortalData() {
        if (captivePortalData == null) {
            captivePortalData = new ArrayList<CaptivePortalData>();
        }
        return captivePortalData;
    }
}
