package com.brivilio.smf.configws.dataobject.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfSdAvpUpdates of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfSdAvpUpdates {

    protected List<SdAvpUpdates> sdAvpUpdates;

    public List<SdAvpUpdates> getSdAvpUpdates() {
        if (sdAvpUpdates == null) {
            sdAvpUpdates = new ArrayList<SdAvpUpdates>();
        }
        return sdAvpUpdates;
    }
}
