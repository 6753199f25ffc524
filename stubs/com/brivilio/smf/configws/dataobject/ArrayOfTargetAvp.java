package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfTargetAvp of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfTargetAvp {

    protected List<TargetAvp> targetAvp;

    public List<TargetAvp> getTargetAvp() {
        if (targetAvp == null) {
            targetAvp = new ArrayList<TargetAvp>();
        }
        return targetAvp;
    }
}
