package com.brivilio.smf.configws.dataobject.netdomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfSMP of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfSMP {

    protected List<SMP> SMP;

    public List<SMP> getSMP() {
        if (SMP == null) {
            SMP = new ArrayList<SMP>();
        }
        return SMP;
    }
}
