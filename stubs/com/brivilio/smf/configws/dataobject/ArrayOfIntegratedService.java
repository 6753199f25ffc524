package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfIntegratedService of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfIntegratedService {

    protected List<IntegratedService> integratedService;

    public List<IntegratedService> getIntegratedService() {
        if (integratedService == null) {
            integratedService = new ArrayList<IntegratedService>();
        }
        return integratedService;
    }
}
