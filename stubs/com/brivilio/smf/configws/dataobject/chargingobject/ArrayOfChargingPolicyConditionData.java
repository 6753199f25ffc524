package com.brivilio.smf.configws.dataobject.chargingobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfChargingPolicyConditionData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfChargingPolicyConditionData {

    protected List<ChargingPolicyConditionData> chargingPolicyConditionData;

    public List<ChargingPolicyConditionData> getChargingPolicyConditionData() {
        if (chargingPolicyConditionData == null) {
            chargingPolicyConditionData = new ArrayList<ChargingPolicyConditionData>();
        }
        return chargingPolicyConditionData;
    }
}
