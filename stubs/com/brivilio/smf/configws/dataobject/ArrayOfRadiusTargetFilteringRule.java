package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfRadiusTargetFilteringRule of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfRadiusTargetFilteringRule {

    protected List<RadiusTargetFilteringRule> radiusTargetFilteringRule;

    public List<RadiusTargetFilteringRule> getRadiusTargetFilteringRule() {
        if (radiusTargetFilteringRule == null) {
            radiusTargetFilteringRule = new ArrayList<RadiusTargetFilteringRule>();
        }
        return radiusTargetFilteringRule;
    }
}
