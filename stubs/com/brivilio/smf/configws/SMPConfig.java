package com.brivilio.smf.configws;

import com.brivilio.smf.SmfUnits;

import java.net.URL;

/**
 * Stand-in for the SMPConfig web service of the outside subscriber-management server: the port it
 * hands out works on the in-memory unit found at the service URL's address (this machine only).
 */
public class SMPConfig {

    private final URL wsdlLocation;
    private final SmfUnits.Unit unit;

    public SMPConfig(URL wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
        // Unlike a generated JAX-WS service, this never reads a WSDL from the URL; it only uses
        // the URL to pick the in-memory unit.
        this.unit = SmfUnits.reach(wsdlLocation);
    }

    public SMPConfigPortType getSMPConfigHttpPort() {
        String address = wsdlLocation.toString();
        int query = address.indexOf('?');
        return new SMPConfigMemoryPort(unit, query < 0 ? address : address.substring(0, query));
    }
}
