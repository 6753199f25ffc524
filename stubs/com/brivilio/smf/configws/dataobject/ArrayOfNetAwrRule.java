package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfNetAwrRule of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfNetAwrRule {

    protected List<NetAwrRule> netAwrRule;

    public List<NetAwrRule> getNetAwrRule() {
        if (netAwrRule == null) {
            netAwrRule = new ArrayList<NetAwrRule>();
        }
        return netAwrRule;
    }
}
