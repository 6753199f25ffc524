package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfNetAwareUnit of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfNetAwareUnit {

    protected List<NetAwareUnit> netAwareUnit;

    public List<NetAwareUnit> getNetAwareUnit() {
        if (netAwareUnit == null) {
            netAwareUnit = new ArrayList<NetAwareUnit>();
        }
        return netAwareUnit;
    }
}
