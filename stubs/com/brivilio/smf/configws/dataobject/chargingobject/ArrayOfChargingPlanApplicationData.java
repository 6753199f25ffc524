package com.brivilio.smf.configws.dataobject.chargingobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfChargingPlanApplicationData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfChargingPlanApplicationData {

    protected List<ChargingPlanApplicationData> chargingPlanApplicationData;

    public List<ChargingPlanApplicationData> getChargingPlanApplicationData() {
        if (chargingPlanApplicationData == null) {
            chargingPlanApplicationData = new ArrayList<ChargingPlanApplicationData>();
        }
        return chargingPlanApplicationData;
    }
}
