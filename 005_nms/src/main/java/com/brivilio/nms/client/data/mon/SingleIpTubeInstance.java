/*
 * Pairs a tube template with one IP address and reports SINGLE_IP, so callers can tell it from
 * compressed and catalog-entry instances; its shown name is the address's IP string.
 */
package com.brivilio.nms.client.data.mon;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.data.topology.Tube;

/**
 * The instance of a tube template for one IP address; named by the address.
 */
public class SingleIpTubeInstance implements TubeInstanceI {
    private final Tube tubeTemplate;
    private final AddressI ip;

    public SingleIpTubeInstance(Tube tubeTemplate, AddressI ip) {
        this.tubeTemplate = tubeTemplate;
        this.ip = ip;
    }

    public AddressI getIp() {
        return ip;
    }

    public TubeInstanceType getTubeInstanceType() {
        return TubeInstanceType.SINGLE_IP;
    }

    public Tube getTubeTemplate() {
        return tubeTemplate;
    }

    /**
     * The name is read from the address on each call, so a null address given to the constructor
     * fails here rather than when the instance is built.
     */
    public String getName() {
        return ip.getIpString();
    }
}
