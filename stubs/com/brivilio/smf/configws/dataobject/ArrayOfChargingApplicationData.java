package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfChargingApplicationData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfChargingApplicationData {

    protected List<ChargingApplicationData> chargingApplicationData;

    public List<ChargingApplicationData> getChargingApplicationData() {
        if (chargingApplicationData == null) {
            chargingApplicationData = new ArrayList<ChargingApplicationData>();
        }
        return chargingApplicationData;
    }
}
