package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfServicePlanAddOnData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfServicePlanAddOnData {

    protected List<ServicePlanAddOnData> servicePlanAddOnData;

    public List<ServicePlanAddOnData> getServicePlanAddOnData() {
        if (servicePlanAddOnData == null) {
            servicePlanAddOnData = new ArrayList<ServicePlanAddOnData>();
        }
        return servicePlanAddOnData;
    }
}
