package com.brivilio.smf.configws.dataobject.netdomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfFUP of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfFUP {

    protected List<FUP> FUP;

    public List<FUP> getFUP() {
        if (FUP == null) {
            FUP = new ArrayList<FUP>();
        }
        return FUP;
    }
}
