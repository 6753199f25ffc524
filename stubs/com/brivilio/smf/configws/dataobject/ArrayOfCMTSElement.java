package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfCMTSElement of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfCMTSElement {

    protected List<CMTSElement> CMTSElement;

    public List<CMTSElement> getCMTSElement() {
        if (CMTSElement == null) {
            CMTSElement = new ArrayList<CMTSElement>();
        }
        return CMTSElement;
    }
}
