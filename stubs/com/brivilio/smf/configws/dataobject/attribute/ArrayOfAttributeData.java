package com.brivilio.smf.configws.dataobject.attribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfAttributeData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfAttributeData {

    protected List<AttributeData> attributeData;

    public List<AttributeData> getAttributeData() {
        if (attributeData == null) {
            attributeData = new ArrayList<AttributeData>();
        }
        return attributeData;
    }
}
