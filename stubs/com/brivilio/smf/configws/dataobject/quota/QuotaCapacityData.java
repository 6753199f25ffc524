package com.brivilio.smf.configws.dataobject.quota;

import com.brivilio.smf.configws.dataobject.enums.QuotaDataDirection;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object QuotaCapacityData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class QuotaCapacityData {
    protected JAXBElement<QuotaDataDirection> direction;
    protected long amount;

    public JAXBElement<QuotaDataDirection> getDirection() {
        return direction;
    }

    public void setDirection(JAXBElement<QuotaDataDirection> value) {
        this.direction = value;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long value) {
        this.amount = value;
    }
}
