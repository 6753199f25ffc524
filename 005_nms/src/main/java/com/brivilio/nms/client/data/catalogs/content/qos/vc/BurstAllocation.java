/*
 * Describes a burst-shaped connections allocation with a burst size and optional minimum and
 * maximum bandwidth, exposed through getters. getShapingMethod always answers ShapingMethod.BURST.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.vc;

public final class BurstAllocation implements ConnectionsAllocationI {
    private final Long minumumBandwidth;
    private final Long maximumBandwidth;
    private final Long burstSize;


    public BurstAllocation(Long burstSize, Long maximumBandwidth, Long minumumBandwidth) {
        this.burstSize = burstSize;
        this.maximumBandwidth = maximumBandwidth;
        this.minumumBandwidth = minumumBandwidth;

        // normalize values
        if (minumumBandwidth != null && minumumBandwidth < 1) {
            minumumBandwidth = null;
        }

        if (maximumBandwidth!=null && maximumBandwidth < 1) {
            maximumBandwidth = null;
        }

        // The constructor throws only when both bounds are at least 1 and min exceeds max. For
        // example, min 5 with max 3 throws, while min 5 with max 0 passes because max counts as
        // absent for this check.
        if (minumumBandwidth != null && maximumBandwidth != null) {
            if (minumumBandwidth > maximumBandwidth) {
                throw new IllegalArgumentException("min=" + minumumBandwidth + ", maxBandwidth=" + maximumBandwidth);
            }
        }

    }





    public ShapingMethod getShapingMethod() {
        return ShapingMethod.BURST;
    }

    public Long getBurstSize() {
        return burstSize;
    }



    public Long getMaximumBandwidth() {
        return maximumBandwidth;
    }

    public Long getMinimumBandwidth() {
        return minumumBandwidth;
    }




    public String toString() {
        return "BurstAllocation{" +
                "burstSize=" + burstSize +
                ", minumumBandwidth=" + minumumBandwidth +
                ", maximumBandwidth=" + maximumBandwidth +
                '}';
    }
}
