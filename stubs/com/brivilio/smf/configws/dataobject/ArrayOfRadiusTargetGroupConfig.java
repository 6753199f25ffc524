package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfRadiusTargetGroupConfig of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfRadiusTargetGroupConfig {

    protected List<RadiusTargetGroupConfig> radiusTargetGroupConfig;

    public List<RadiusTargetGroupConfig> getRadiusTargetGroupConfig() {
        if (radiusTargetGroupConfig == null) {
            radiusTargetGroupConfig = new ArrayList<RadiusTargetGroupConfig>();
        }
        return radiusTargetGroupConfig;
    }
}
