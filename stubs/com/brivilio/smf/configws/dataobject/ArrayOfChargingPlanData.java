package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfChargingPlanData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfChargingPlanData {

    protected List<ChargingPlanData> chargingPlanData;

    public List<ChargingPlanData> getChargingPlanData() {
        if (chargingPlanData == null) {
            chargingPlanData = new ArrayList<ChargingPlanData>();
        }
        return chargingPlanData;
    }
}
