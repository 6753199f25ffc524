package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfNetAwareUnitBW of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfNetAwareUnitBW {

    protected List<NetAwareUnitBW> netAwareUnitBW;

    public List<NetAwareUnitBW> getNetAwareUnitBW() {
        if (netAwareUnitBW == null) {
            netAwareUnitBW = new ArrayList<NetAwareUnitBW>();
        }
        return netAwareUnitBW;
    }
}
