package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfServicePlanData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfServicePlanData {

    protected List<ServicePlanData> servicePlanData;

    public List<ServicePlanData> getServicePlanData() {
        if (servicePlanData == null) {
            servicePlanData = new ArrayList<ServicePlanData>();
        }
        return servicePlanData;
    }
}
