package com.brivilio.smf.ws;

import com.brivilio.smf.SmfUnits;

import java.net.URL;

/**
 * Stand-in for the SMFAdmin web service of the outside subscriber-management server: the port it
 * hands out works on the in-memory unit found at the service URL's address (this machine only).
 */
public class SMFAdmin {

    private final URL wsdlLocation;
    private final SmfUnits.Unit unit;

    public SMFAdmin(URL wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
        // Unlike a JAX-WS service, this never fetches the WSDL from this URL.
        this.unit = SmfUnits.reach(wsdlLocation);
    }

    public SMFAdminPortType getSMFAdminHttpPort() {
        String address = wsdlLocation.toString();
        int query = address.indexOf('?');
        return new SMFAdminMemoryPort(unit, query < 0 ? address : address.substring(0, query));
    }
}
