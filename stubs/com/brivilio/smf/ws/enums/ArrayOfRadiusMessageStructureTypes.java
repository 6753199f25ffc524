package com.brivilio.smf.ws.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfRadiusMessageStructureTypes of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfRadiusMessageStructureTypes {

    protected List<RadiusMessageStructureTypes> radiusMessageStructureTypes;

    public List<RadiusMessageStructureTypes> getRadiusMessageStructureTypes() {
        if (radiusMessageStructureTypes == null) {
            radiusMessageStructureTypes = new ArrayList<RadiusMessageStructureTypes>();
        }
        return radiusMessageStructureTypes;
    }
}
