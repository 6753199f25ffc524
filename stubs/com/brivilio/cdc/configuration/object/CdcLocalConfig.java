/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

/**
 * The local settings sent to an external CDC.
 */
public class CdcLocalConfig {

    private String location;

    public CdcLocalConfig(String location) {
        this.location = location;
    }
}
