package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfUsageDataApplication of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfUsageDataApplication {

    protected List<UsageDataApplication> usageDataApplication;

    public List<UsageDataApplication> getUsageDataApplication() {
        if (usageDataApplication == null) {
            usageDataApplication = new ArrayList<UsageDataApplication>();
        }
        return usageDataApplication;
    }
}
