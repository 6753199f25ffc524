package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfCongestionSPRule of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfCongestionSPRule {

    protected List<CongestionSPRule> congestionSPRule;

    public List<CongestionSPRule> getCongestionSPRule() {
        if (congestionSPRule == null) {
            congestionSPRule = new ArrayList<CongestionSPRule>();
        }
        return congestionSPRule;
    }
}
