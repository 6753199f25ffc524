package com.brivilio.smf.ws.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfRadiusMessageTriggerTypes of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfRadiusMessageTriggerTypes {

    protected List<RadiusMessageTriggerTypes> radiusMessageTriggerTypes;

    public List<RadiusMessageTriggerTypes> getRadiusMessageTriggerTypes() {
        if (radiusMessageTriggerTypes == null) {
            radiusMessageTriggerTypes = new ArrayList<RadiusMessageTriggerTypes>();
        }
        return radiusMessageTriggerTypes;
    }
}
