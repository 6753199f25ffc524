package com.brivilio.nms.client.data.mon;

import com.brivilio.nms.client.common.address.IpGroup;
import com.brivilio.nms.client.data.topology.Tube;

/**
 * The instance of a tube template for a group of addresses (a subnet or an IPv6 range) that is
 * not expanded further; TubeTemplateExpander can expand it into its addresses later.
 */
public class CompressedTubeInstance implements TubeInstanceI {
    private final Tube tubeTemplate;
    private final IpGroup ipGroup;

    public CompressedTubeInstance(Tube tubeTemplate, IpGroup ipGroup) {
        this.tubeTemplate = tubeTemplate;
        this.ipGroup = ipGroup;
    }

    public IpGroup getIpGroup() {
        return ipGroup;
    }

    public TubeInstanceType getTubeInstanceType() {
        // Always COMPRESSED_IPS, which tells callers that getIpGroup holds the addresses.
        return TubeInstanceType.COMPRESSED_IPS;
    }

    public Tube getTubeTemplate() {
        return tubeTemplate;
    }

    public String getName() {
        // Named by the whole group's text, such as a subnet, not by any single address.
        return ipGroup.toString();
    }
}
