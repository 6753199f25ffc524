/*
 * Holds a charging policy rule's id, name, type, cost, wrapped action and condition list in plain
 * fields, read and set by accessors without checks.
 */
package com.brivilio.smf.configws.dataobject;

import com.brivilio.smf.configws.dataobject.chargingobject.ArrayOfChargingPolicyConditionData;
import com.brivilio.smf.configws.dataobject.chargingobject.ChargingPolicyActionData;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object ChargingPolicyRuleData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class ChargingPolicyRuleData {
    protected JAXBElement<ChargingPolicyActionData> chargingPolicyAction;
    protected JAXBElement<ArrayOfChargingPolicyConditionData> chargingPolicyConditionList;
    protected int cost;
    protected Integer id;
    protected JAXBElement<String> name;
    protected int type;

    public void setChargingPolicyAction(JAXBElement<ChargingPolicyActionData> value) {
        this.chargingPolicyAction = value;
    }

    public void setChargingPolicyConditionList(JAXBElement<ArrayOfChargingPolicyConditionData> value) {
        this.chargingPolicyConditionList = value;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int value) {
        this.cost = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public JAXBElement<String> getName() {
        return name;
    }

    public void setName(JAXBElement<String> value) {
        this.name = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }
}
