package com.brivilio.nms.client.data.mon;

import com.brivilio.nms.client.data.topology.Tube;

/**
 * One instance of a tube template (a pipe or vc expanded per host), as the monitoring trees show it.
 */
public interface TubeInstanceI {

    /**
     * Says which of the three instance classes this is, and so which getter holds the address,
     * group or entry.
     */
    TubeInstanceType getTubeInstanceType();

    /** The template the instance was expanded from. */
    Tube getTubeTemplate();

    /** The name shown for the instance. */
    String getName();
}
