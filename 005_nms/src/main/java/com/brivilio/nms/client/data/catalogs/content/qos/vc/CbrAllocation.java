/*
 * Describes a constant-bit-rate connections allocation made of an optional delay and an optional
 * guaranteed bandwidth in bytes. The delay must lie in the inclusive range MIN_DELAY to MAX_DELAY,
 * and getShapingMethod always answers ShapingMethod.CBR.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.vc;

import com.brivilio.nms.client.common.utils.Units;

public final class CbrAllocation implements ConnectionsAllocationI {
    public static final Integer MAX_DELAY = new Integer(1000000);
    public static final Integer MIN_DELAY = new Integer(0);

    private final Integer delay;
    private final Long guaranteedBandwidth; // unit=bytes


    public CbrAllocation
            (Integer delay,
             Long guaranteedBandwidth) {    // unit = bytes

        // A bandwidth whose int value falls below what Units.kbits2bytes returns for 0.0 is stored
        // as null rather than rejected.
        if (guaranteedBandwidth != null) {
            if (guaranteedBandwidth.intValue() < Units.kbits2bytes(0.0)) {
                guaranteedBandwidth = null;
            }
        }

        // A null delay skips both checks; 0 and 1000000 are accepted, while 1000001 or -1 throw
        // IllegalArgumentException.
        if (delay != null) {
            if (delay.compareTo(MAX_DELAY) > 0)
                throw new IllegalArgumentException("delay =" + delay + ">" + MAX_DELAY);

            if (delay.compareTo(MIN_DELAY)<0)
                throw new IllegalArgumentException("delay =" + delay + "<" + MIN_DELAY);
        }


        this.delay = delay;
        this.guaranteedBandwidth = guaranteedBandwidth;
    }



    public ShapingMethod getShapingMethod() {
        return ShapingMethod.CBR;
    }

    public Integer getDelay() {
        return delay;
    }

    public Long getGuaranteedBandwidth() {
        return guaranteedBandwidth;
    }

    public String toString() {
        return "CbrAllocation{" +
                "delay=" + delay +
                ", guaranteedBandwidth=" + guaranteedBandwidth +
                '}';
    }
}
