package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfChargingPolicyRuleData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfChargingPolicyRuleData {

    protected List<ChargingPolicyRuleData> chargingPolicyRuleData;

    public List<ChargingPolicyRuleData> getChargingPolicyRuleData() {
        if (chargingPolicyRuleData == null) {
            chargingPolicyRuleData = new ArrayList<ChargingPolicyRuleData>();
        }
        return chargingPolicyRuleData;
    }
}
